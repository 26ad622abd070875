/*
 * Drives the live wallpaper through the libGDX lifecycle and its input callbacks. create loads the
 * textures and atlas regions, builds the HUD, water grid and sound, then reads stored preferences
 * into the static Settings fields; resize builds the camera that render and the touch handlers
 * use. Each frame draws the water mesh, then the HUD, advances ripples, HUD and sound, and opens
 * the settings screen when the HUD asks. Touch events record their position in the shared
 * ScreenState, disturb the water where the pick ray meets its plane and, on release, slide the
 * horizontal offset.
 */
package com.valnevo.note8;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.backends.android.InputProcessorLW;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;

class WallpaperListener implements ApplicationListener, AndroidWallpaperListener, InputProcessorLW
{

final LiveWallpaper wallpaper;
private Hud hud;
private RippleSpawner ripples;
private WaterSimulation water;
private SoundPlayer sound;

WallpaperListener(LiveWallpaper owner)
{
	wallpaper = owner;
	// Replaced in create by the shared Hud instance, which is the one initSprites and layout act
	// on.
	hud = new Hud();
    ripples = new RippleSpawner();
    water = new WaterSimulation();
	sound = new SoundPlayer();
}

@Override
public void create()
{
	LiveWallpaper.appVersion = wallpaper.getVersionCode();
	LiveWallpaper.prefsName = wallpaper.getString(R.string.pref_file);
	LiveWallpaper.screenWidth = Gdx.graphics.getWidth();
	LiveWallpaper.screenHeight = Gdx.graphics.getHeight();
	
	wallpaper.backgroundTexture = new Texture(new AssetFileHandle(wallpaper.uiKey + ".png", wallpaper));
	wallpaper.backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

	wallpaper.waterTexture = new Texture(new AssetFileHandle("bg.png", wallpaper));
	wallpaper.waterTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	
	wallpaper.spriteBatch = new SpriteBatch();

	// Atlas entry i becomes entities index i; Hud takes index 0 for the button and 1 for the
	// label, so these must be added before initSprites.
	wallpaper.atlas.load(wallpaper, wallpaper.uiKey + ".txt");
	
	for(int i = 0; i < wallpaper.atlas.size(); ++i)
	{
		RegionRect r = wallpaper.atlas.get(i);
		LiveWallpaper.entities.add(new TextureRegion(wallpaper.backgroundTexture, r.x, r.y, r.width, r.height));
	}

    hud = Hud.getInstance();
    hud.initSprites();
    water.init();
    sound.load(wallpaper);
	// From here on the touch and key callbacks below receive input.
	Gdx.input.setInputProcessor(this);

	wallpaper.touch = ScreenState.getInstance();

	// The defaults apply on first run or when a key is missing, e.g. touch ripples on, sound off,
	// at most 0.46 seconds between raindrops.
	SharedPreferences prefs = wallpaper.getSharedPreferences(LiveWallpaper.prefsName, Context.MODE_PRIVATE);
	Settings.touch = prefs.getBoolean("sTouch", true);
	Settings.sound = prefs.getBoolean("sSound", false);
	Settings.settingsShortcut = prefs.getBoolean("sSettingsShortcut", true);
	Settings.appVersion = prefs.getInt("sCurAppVersion", 1);
	Settings.buttonPlacement = prefs.getFloat("sButtonPlacement", 0.075f);
	Settings.fps = prefs.getInt("sFps", 0);
	Settings.waterDisplacement = prefs.getInt("sWaterDisp", -21);
	Settings.waterDamping = prefs.getFloat("sWaterDump", 0.9f);
	Settings.rainDrops = prefs.getBoolean("sRainDrops", true);
	Settings.dropsIntensity = prefs.getFloat("sDropsIntensity", 0.46f);
	
	// A stored version that differs from the running one forces the shortcut on; Hud also pulses
	// the button and shows the label in that state.
	if(Settings.appVersion != LiveWallpaper.appVersion)
		Settings.settingsShortcut = true;

	// Runs after the preferences are read because button visibility comes from settingsShortcut.
	hud.layout();
	
	// limit and damping are static on WaterSimulation, so these set the values for every instance.
	water.limit = Settings.waterDisplacement;
	water.damping = Settings.waterDamping;
}

@Override
public void dispose()
{
	wallpaper.spriteBatch.dispose();
	wallpaper.backgroundTexture.dispose();
	wallpaper.waterTexture.dispose();
	// Clearing the entities lets a later create add fresh regions at indices 0 and 1 instead of
	// after ones tied to the disposed texture.
	LiveWallpaper.entities.clear();
	wallpaper.atlas.clear();
	sound.release();
}

@Override
public boolean keyDown(int keycode)
{
	return false;
}

@Override
public boolean keyTyped(char character)
{
	return false;
}

@Override
public boolean keyUp(int keycode)
{
	return false;
}

@Override
public boolean mouseMoved(int screenX, int screenY)
{
	return false;
}

@Override
public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
{
}

@Override
public void pause()
{
}

@Override
public void previewStateChange(boolean isPreview)
{
	wallpaper.touch.preview = isPreview;
}

@Override
public void render()
{
	final GL10 gl = Gdx.graphics.getGL10();

	gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

	wallpaper.camera.update();

	// GL10 fixed-function setup: the camera's combined matrix goes into the projection stack and
	// the modelview is identity, so the mesh is drawn in grid units.
	gl.glMatrixMode(GL10.GL_PROJECTION);
	gl.glLoadMatrixf(wallpaper.camera.combined.val, 0);
	gl.glMatrixMode(GL10.GL_MODELVIEW);
	gl.glLoadIdentity();
	
	// The simulation advances and rebuilds its vertices before the mesh is drawn with the water
	// texture.
	water.update();
	gl.glEnable(GL10.GL_TEXTURE_2D);
	wallpaper.waterTexture.bind();
	water.mesh.render(GL10.GL_TRIANGLES);
	// Depth testing is off for the HUD sprites drawn next.
	gl.glDisable(GL10.GL_DEPTH_TEST);

	// The HUD is drawn before it is updated, so each frame shows the state left by the previous
	// update.
	hud.draw(wallpaper.spriteBatch, wallpaper.camera);
	ripples.update(Gdx.graphics.getDeltaTime(), water, wallpaper.camera);
	hud.update(Gdx.graphics.getDeltaTime());

    sound.update();

	// settingsRequested was set by hud.update just above and is cleared again at the next update.
	if(Hud.settingsRequested)
		wallpaper.openSettings(Settings.class);

	// Resetting the action means later frames see only events that arrive after this one.
	wallpaper.touch.action = "none";

	// Settings.fps is a sleep in milliseconds added to each frame; 0 skips it and 20 adds 20 ms.
	if(Settings.fps != 0)
		try
		{
			Thread.sleep(Settings.fps);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
}

@Override
public void resize(int width, int height)
{

	// 90 is the vertical field of view in degrees; the viewport takes the new surface size.
	wallpaper.camera = new PerspectiveCamera(90, width, height);
	wallpaper.camera.near = 0.1f;
	wallpaper.camera.far = 1000.0f;
	wallpaper.aspectRatio = (float) height / width;
	
	LiveWallpaper.screenWidth = Gdx.graphics.getWidth();
	LiveWallpaper.screenHeight = Gdx.graphics.getHeight();

	// With a 90 degree view the visible half-height equals the distance, so portrait at z 60 shows
	// the grid's full 120 rows; landscape at z 33.75 on 1280 by 720 shows 67.5 rows, which the
	// wider aspect spreads over all 120 columns.
	if(width > height)
	{
		wallpaper.touch.landscape = true;
		// Pulls the camera closer in landscape: z = 120 * aspectRatio / 2, e.g. 720 / 1280 = 0.5625
		// gives z 33.75 instead of 60.
		wallpaper.camera.position.set(120f / 2f, 120f / 2f, 120f / (2f / wallpaper.aspectRatio));
	}
	else
	{
		wallpaper.touch.landscape = false;
		wallpaper.camera.position.set(120f / 2f, 120f / 2f, 120f / 2f);
	}
	// Layout runs after the new screen size is stored because button positions and sizes are
	// fractions of it.
	hud.layout();
}

@Override
public void resume()
{
	// Repeats create's version check on return, forcing the shortcut on and laying out again.
	if(Settings.appVersion != LiveWallpaper.appVersion)
	{
		Settings.settingsShortcut = true;
		hud.layout();
	}
}

@Override
public boolean scrolled(int amount)
{
	return false;
}

@Override
public boolean touchDown(int screenX, int screenY, int pointer, int button)
{
	wallpaper.touch.touchX = screenX;
	wallpaper.touch.touchY = screenY;
	// ScreenState keeps a bottom-left origin, while getPickRay below is given the raw top-left
	// coordinates.
	wallpaper.touch.invertY();
	wallpaper.touch.action = "down";
	// Start point of the swipe that touchUp measures.
	wallpaper.touch.previousX = screenX;
	
	// The position is recorded even with touch ripples off; only the ripple and the sound depend
	// on Settings.touch.
	if(!Settings.touch)
		return false;
	
	for(int i = 0; i < 1; ++i)
	{
		Intersector.intersectRayPlane(wallpaper.camera.getPickRay(screenX, screenY), water.plane, water.hitPoint);	
		water.disturb(water.hitPoint);
	}
	
	// SoundPlayer ignores this while the previous tap's sound is still within its length.
	sound.play(0);
	
	return false;
}

@Override
public boolean touchDragged(int screenX, int screenY, int pointer)
{
	wallpaper.touch.touchX = screenX;
	wallpaper.touch.touchY = screenY;
	wallpaper.touch.invertY();
	wallpaper.touch.action = "move";

	if(!Settings.touch)
		return false;
	// Drags are ignored while a second finger is down.
	if(Gdx.input.isTouched(1))
		return false;
	
	// The anchor point moves at most every 200 ms.
	if(System.currentTimeMillis() - wallpaper.lastTouchTime > 200L)
	{
		wallpaper.lastTouchTime = System.currentTimeMillis();
		wallpaper.anchorX = wallpaper.touch.touchX;
		wallpaper.anchorY = wallpaper.touch.touchY;
	}
	
	// A drag ripples only when its distance from the anchor exceeds 30 pixels, so small movements
	// near the anchor add no ripple.
	if(LiveWallpaper.distance(wallpaper.anchorX, wallpaper.anchorY, wallpaper.touch.touchX, wallpaper.touch.touchY) > 30.0f)
	{
		Intersector.intersectRayPlane(wallpaper.camera.getPickRay(screenX, screenY), water.plane, water.hitPoint);	
		water.disturb(water.hitPoint);
	}
	
	return false;
}

@Override
public void touchDrop(int x, int y)
{
}

@Override
public boolean touchUp(int screenX, int screenY, int pointer, int button)
{
	wallpaper.touch.touchX = screenX;
	wallpaper.touch.touchY = screenY;
	wallpaper.touch.invertY();
	wallpaper.touch.action = "up";

	// In preview every release moves the offset; otherwise only on API level 14 and above.
	if(wallpaper.touch.preview)
	{
		wallpaper.touch.currentX = screenX;
		// Pixels are divided by 1440: a swipe from 600 to 312 gives 288 / 1440 = 0.2, moving
		// offset 0.5 to 0.7, which the clamp then keeps within 0 to 1.
		wallpaper.touch.deltaX = (wallpaper.touch.previousX - wallpaper.touch.currentX) / 480.0f / 3.0f;
		wallpaper.touch.previousX = wallpaper.touch.currentX;
		wallpaper.touch.offset = Math.max(Math.min(wallpaper.touch.offset + wallpaper.touch.deltaX, 1), 0);
	}
	else
	{
		// Build.VERSION.SDK is the API level as a string, hence the parse.
		if(Integer.parseInt(Build.VERSION.SDK) >= 14)
		{
			wallpaper.touch.currentX = screenX;
			wallpaper.touch.deltaX = (wallpaper.touch.previousX - wallpaper.touch.currentX) / 480.0f / 3.0f;
			wallpaper.touch.previousX = wallpaper.touch.currentX;
			wallpaper.touch.offset = Math.max(Math.min(wallpaper.touch.offset + wallpaper.touch.deltaX, 1), 0);
		}
	}

	return false;
}
}
