/*
 * Reads a text asset line by line and turns the integers after each line's first '=' into
 * RegionRect entries, four numbers per rectangle in the order x, y, width, height. load fills the
 * list, size and get read it back, and clear empties it. The field counter is kept on the instance
 * and is not reset per line, so a group of four can continue onto the next line.
 */
package com.valnevo.note8;

import android.content.Context;

import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class AtlasLoader
{

private Array regions = new Array();
private int lineCount = 0;
private int fieldIndex = 0;
private int parsedCount = 0;

// Reads space separated numbers; every four of them form one region
private void parseFields(int start, int end, String line)
{
	int fieldStart = start;
	
	for(int i = start; i < end; ++i)
	{
		if(line.charAt(i) == ' ')
		{
			// A new rectangle starts only at field 0, so the following numbers fill the last entry
			// until four have been read.
			if(fieldIndex == 0)
				regions.add(new RegionRect(this));

			((RegionRect) regions.get(regions.size - 1)).
				set(fieldIndex, Integer.parseInt((String) line.subSequence(fieldStart, i)));
			++fieldIndex;
			
			if(fieldIndex > 3)
				fieldIndex = 0;

			fieldStart = i + 1;
		}
	}
}

public int size()
{
	return regions.size;
}

public RegionRect get(int index)
{
	return (RegionRect) regions.get(index);
}

public void load(Context ctx, String atlasFile)
{
	BufferedReader reader = null;

	try
	{
		reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(atlasFile), "UTF-8"));

		for(String nextLine; (nextLine = reader.readLine()) != null;)
		{
			// The appended space ends the last number, since parseFields converts a field only
			// when it reaches a space.
			nextLine += ' ';
			
			for(int i = 0; i < nextLine.length(); ++i)
			{
				if(nextLine.charAt(i) == '=')
				{
					// Skips the '=' and the character after it; for "name = 10 20 30 40" the '='
					// is at 5, so parsing starts at 7, on the 1.
					i += 2;
					parseFields(i, nextLine.length(), nextLine);
					break;
				}
			}
		}
	}
	catch(UnsupportedEncodingException e)
	{
		e.printStackTrace();
	}
	catch(IOException e)
	{
		e.printStackTrace();
	}
	finally
	{
		try
		{
			if(reader != null)
				reader.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}

public void clear()
{
	regions.clear();
}
}
