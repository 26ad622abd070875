/*
 * Simulates ripples on a 121 by 121 height grid and shows them on a flat mesh whose texture
 * coordinates are shifted by the local slope, so waves bend the image without moving any vertex.
 * init must run first to allocate the grids and mesh. Each update steps the grid in fixed 27 ms
 * ticks, swapping the current and previous arrays, blends the two latest states by the leftover
 * time and rebuilds the vertices; disturb presses a dent into the grid at a point on the z = 0
 * plane.
 */
package com.valnevo.note8;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

public class WaterSimulation
{
Mesh mesh;
float accumulator;
/**
 * Static and shared by every instance; limit is both the dent depth and, negated, the clamp bound,
 * and damping scales each height on every step.
 */
static float limit = -5, damping = 0.90f;
float[][] current, previous, blended;
float[] vertexData;
boolean ready = false;
/**
 * The plane through the origin spanned by x and y, that is z = 0; pick rays meet it in grid units
 * because vertices sit at integer x and y.
 */
Plane plane = new Plane(new Vector3(), new Vector3(1, 0, 0), new Vector3(0, 1, 0));
Vector3 hitPoint = new Vector3();
long startTime = System.nanoTime();
Random random = new Random();

public void init()
{
	current = new float[121][121];
	previous = new float[121][121];
	blended = new float[121][121];
	vertexData = new float[121 * 121 * 5];
	mesh = new Mesh(false, 121 * 121, 120 * 120 * 6,
			new VertexAttribute(Usage.Position, 3, "a_Position"),
			new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));
	buildIndices();
	buildVertices(previous);
	ready = true;
}

// Wave propagation: half the sum of the neighbours minus the older height, then damped
void step()
{
	for(int y = 0; y < 121; y++) 
	{
		for(int x = 0; x < 121; x++) 
		{
			if(x > 0 && x < 120 && y > 0 && y < 120) 
			{
				// Writes the new height over the older one: neighbours 1, 1, 1, 1 with an older
				// 0.5 give 2 - 0.5 = 1.5, then 1.35 after damping 0.9. Border cells are only
				// damped.
				previous[x][y] = (current[x - 1][y] + current[x + 1][y] + current[x][y + 1] + current[x][y - 1]) / 2.0f 
						- previous[x][y];
			}

			previous[x][y] *= damping;
		}
	}
}

void interpolate(float alpha) 
{
	for(int y = 0; y < 120; y++) 
	{
		for(int x = 0; x < 120; x++) 
			blended[x][y] = current[x][y] * alpha + previous[x][y] * (1 - alpha);
	}
}

public void disturb(Vector3 whereAt)
{
	// A box of at most 6 by 6 cells around the hit point, clipped to the grid; the upper bounds
	// are exclusive.
	int minX = Math.max(0, (int) whereAt.x - 3);
	int maxX = Math.min(120, (int) whereAt.x + 3);
	int minY = Math.max(0, (int) whereAt.y - 3);
	int maxY = Math.min(120, (int) whereAt.y + 3);

	for(int y = minY; y < maxY; y++)
	{
		for(int x = minX; x < maxX; x++) 
		{ 
			float distance = whereAt.dst2(x, y, 0);
			// dst2 is the squared distance, hence the sqrt; the cosine of (pi/2)(d/3) adds the
			// full limit at the centre and nothing from d = 3 out, so limit -21 at d 1.5 adds
			// about -14.85.
			float val = previous[x][y] + limit * Math.max(0, (float) Math.cos(1.57079632679 * Math.sqrt(distance) / 3));

			// With a negative limit, as both defaults are, this keeps each height between limit
			// and -limit.
			if(val < limit) 
				val = limit; 
			else if(val > -limit)
				val = -limit;
			
			previous[x][y] = val;
		}
	}
}	

public void buildVertices(float[][] field)
{
	int ptr = 0;

	for(int y = 0; y <= 120; y++)
	{
		for(int x = 0; x <= 120; x++) 
		{
			float dx0, dy0;
			dx0 = dy0 = 0;

			if(x > 0 && x < 120 && y > 0 && y < 120)
			{
				// Central differences of the field: left 2 and right -1 give 3, shifting u by
				// 3/120 = 0.025.
				dx0 = field[x - 1][y] - field[x + 1][y];
				dy0 = field[x][y - 1] - field[x][y + 1];
			}
	
			vertexData[ptr++] = x;
			vertexData[ptr++] = y;
			vertexData[ptr++] = 0;
			// Texture coordinates run 0 to 1 over the 120 cells, offset by the slope.
			vertexData[ptr++] = (dx0 + x) * (1 / 120f);
			vertexData[ptr++] = (dy0 + y) * (1 / 120f);
		}
	}

	mesh.setVertices(vertexData);
}

private void buildIndices()
{
	short[] indices = new short[120 * 120 * 6];
	int count = 0;

	for(int y = 0; y < 120; y++)
	{
		// Vertex index of the cell's first corner; row y starts at y * 121.
		short base = (short) (y * 121);

		for(int x = 0; x < 120; x++) 
		{
			// Two triangles per cell: (base, base+1, base+121) and (base+1, base+122, base+121).
			// The largest index, 14640, fits in a short.
			indices[count++] = base; 
			indices[count++] = (short) (base + 1);
			indices[count++] = (short) (base + 1 + 120);
			indices[count++] = (short) (base + 1); 
			indices[count++] = (short) (base + 2 + 120); 
			indices[count++] = (short) (base + 1 + 120);
			base++;
		}
	}

	mesh.setIndices(indices);
}		
	
// Advances the simulation in fixed steps and blends the last two states
public void update()
{
	accumulator += Gdx.graphics.getDeltaTime();

	// For example, 0.06 s of frame time runs two steps and leaves 0.006, so alpha is about 0.22.
	while(accumulator > 0.027f)
	{
		step();

		// After the swap current holds the newest heights and previous the ones before.
		float[][] tmp = previous;
		previous = current;
		current = tmp;

		accumulator -= 0.027f;

	}

	float alpha = accumulator / 0.027f;
	// blended is current * alpha plus previous * (1 - alpha), over indices 0 to 119.
	interpolate(alpha);
	buildVertices(blended);		
}
}
