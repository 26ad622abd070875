/*
 * Gives libGDX an internal-type file handle that reads through the owning Context's AssetManager
 * instead of the default file lookup, and turns an IOException into a GdxRuntimeException.
 */
package com.valnevo.note8;

import android.content.Context;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;

/**
 * An internal file handle that reads its asset through the Context's AssetManager.
 */
class AssetFileHandle extends FileHandle
{
private final Context context;

AssetFileHandle(String fileName, Context owner)
{
	super(fileName, FileType.Internal);
	context = owner;
}

@Override
public InputStream read()
{
	try
	{
		// Every call opens a fresh stream on path(), and the caller must close it.
		return context.getAssets().open(path());
	}
	catch(IOException e)
	{
		// The path and cause are kept, so a missing asset names itself in the error.
		throw new GdxRuntimeException("Error reading asset: " + path(), e);
	}
}
}
