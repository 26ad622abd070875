/*
 * Holds one atlas rectangle; set maps field index 0 to 3 onto x, y, width and height and ignores
 * any other index.
 */
package com.valnevo.note8;

public class RegionRect
{
final AtlasLoader owner;
int x, y, width, height;

public RegionRect(AtlasLoader owner) 
{
	this.owner = owner;
	
	x = 0;
	y = 0;
	width = 0;
	height = 0;
}

public void set(int i, int v)
{
	if(i == 0)
		x = v;
	if(i == 1)
		y = v;
	if(i == 2)
		width = v;
	if(i == 3)
		height = v;
}
}
