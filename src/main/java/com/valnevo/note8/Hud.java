/*
 * Keeps one shared heads-up layer, a settings shortcut button and a label, drawn in screen pixels
 * over the scene. initSprites must run first, because update, draw and layout use the sprites it
 * builds from the first two loaded atlas regions. layout places the button for the current
 * orientation, update animates it and raises the static settingsRequested flag on release, and the
 * render loop reads that flag after calling update.
 */
package com.valnevo.note8;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

public class Hud
{
private static Hud instance = null;
public ButtonSprite shortcutButton;
private VisibleSprite label;
private float scale = 1f;
private int scaleDirection = 1;
/**
 * Read by the render loop after update; true only for the frame in which the button was released.
 */
static boolean settingsRequested;

public static Hud getInstance()
{
	if(instance == null)
	{
		instance = new Hud();
	}

	return instance;
}

private void pulse(float deltaTime)
{
	// Bounces the scale between about 0.9 and 1.1, changing it by deltaTime each frame, so one 0.2
	// sweep takes about 0.2 seconds.
	if(scale > 1.1f)
		scaleDirection = -1;
	if(scale < 0.9f)
		scaleDirection = 1;

	scale += scaleDirection * deltaTime;
	shortcutButton.setScale(scale);
}

public void update(float deltaTime)
{
	// Cleared each frame, so one release requests the settings once.
	settingsRequested = false;
	
	if(Settings.appVersion != LiveWallpaper.appVersion)
		pulse(deltaTime);

	if(shortcutButton.checkRelease())
		settingsRequested = true;

	label.setVisible(false);

	if(Settings.settingsShortcut && Settings.appVersion != LiveWallpaper.appVersion)
		label.setVisible(true);
}

public void draw(SpriteBatch spriteBatch, PerspectiveCamera camera)
{
	// The copy leaves the camera's own matrix untouched; the ortho projection maps one unit to one
	// pixel with the origin at the bottom left.
	Matrix4 pixelView = camera.combined.cpy();
	pixelView.setToOrtho2D(0, 0, LiveWallpaper.screenWidth, LiveWallpaper.screenHeight);

	spriteBatch.setProjectionMatrix(pixelView);
	spriteBatch.begin();
	shortcutButton.draw(spriteBatch, 0.8f);
	spriteBatch.end();
	spriteBatch.begin();
	label.draw(spriteBatch);
	spriteBatch.end();
}

public void initSprites()
{
	shortcutButton = new ButtonSprite(0.01f * LiveWallpaper.screenWidth, 
			0.83f * LiveWallpaper.screenHeight,
			LiveWallpaper.entities.get(0));
	label = new VisibleSprite(LiveWallpaper.entities.get(1));
	label.setPosition(1f, 635);
	label.setSize(label.getWidth() * 1.6f, label.getHeight() * 1.6f);
}

public void layout()
{
	shortcutButton.setVisible(Settings.settingsShortcut);

	if(!shortcutButton.touch.landscape)
	{
		// Portrait: with screen height 1280 and buttonPlacement 0.075, y is 1177.6 minus 96, so
		// 1081.6.
		shortcutButton.setBasePosition(0.01f * LiveWallpaper.screenWidth, 
				0.92f * LiveWallpaper.screenHeight - 
				LiveWallpaper.screenHeight * Settings.buttonPlacement);
		shortcutButton.setSize(0.125f * LiveWallpaper.screenWidth, 0.125f * LiveWallpaper.screenWidth);
	}

	if(shortcutButton.touch.landscape)
	{
		shortcutButton.setBasePosition(0.01f * LiveWallpaper.screenWidth, 
				0.87f * LiveWallpaper.screenHeight - 
				LiveWallpaper.screenWidth * Settings.buttonPlacement);
		shortcutButton.setSize(0.125f * LiveWallpaper.screenHeight, 0.125f * LiveWallpaper.screenHeight);
	}

	// The label sits 45 pixels below wherever layout has just put the button.
	label.setPosition(shortcutButton.getX(), shortcutButton.getY() - 45);
}
}
