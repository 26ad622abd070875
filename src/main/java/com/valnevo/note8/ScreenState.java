/*
 * Shared singleton holding the latest touch point, action label, orientation, preview flag and the
 * horizontal offset that swipes move within 0 to 1.
 */
package com.valnevo.note8;

public class ScreenState
{
private static ScreenState instance = null;
int touchX;
int touchY; 
String action = "";
boolean landscape;
boolean preview;
float offset = 0.5f, deltaX, previousX, currentX;

public static ScreenState getInstance() 
{
	if(instance == null)
	{
		instance = new ScreenState();
	}
	
	return instance;
}

public void invertY()
{
	// Flips y to a bottom-left origin: height 1280 and touch 100 give 1180.
	touchY = LiveWallpaper.screenHeight - touchY;
}
}
