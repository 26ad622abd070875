/*
 * Runs the whole live wallpaper under Robolectric through WallpaperHost. It checks start-up
 * loading, layout for each orientation, the fixed-step water simulation, rain, sound, touches,
 * drags, swipes, the shortcut button and the hand-off from the Settings screen. Tests share static
 * state: ScreenState, Hud, the Settings fields, WaterSimulation limits and LiveWallpaper.entities.
 * So start disposes any earlier host before creating a new one, and stop disposes the last host
 * and resets the preview flag. Internals such as the water field and the sound pool are reached by
 * reflection through WallpaperHost.field. Rain is turned off at start, so only the test's touches
 * move the water.
 */
package com.valnevo.note8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final ScreenState touch = ScreenState.getInstance();
  private WallpaperHost host;

  /**
   * Opens the preference file that Settings writes on pause, so values put here are the ones the
   * wallpaper reads at start.
   */
  private SharedPreferences stored() {
    return app.getSharedPreferences(app.getString(R.string.pref_file), 0);
  }

  /** Starts the wallpaper and draws a first frame with rain off, so that only touches move the water. */
  private WaterSimulation start(int width, int height) throws Exception {
    // A second start in one test, as in the orientation test, first frees the earlier listener's
    // resources.
    if (host != null)
      host.listener.dispose();
    host = new WallpaperHost(width, height);
    // Rain is switched off after the stored settings are loaded and before the first frame, so no
    // frame adds random drops unless a test turns it back on.
    Settings.rainDrops = false;
    host.gpu.frame(0);
    return host.water();
  }

  /**
   * Copies each row on its own, so later simulation steps that change the live rows leave the
   * snapshot untouched.
   */
  private static float[][] copy(float[][] field) {
    float[][] copy = new float[field.length][];
    for (int i = 0; i < field.length; i++)
      copy[i] = field[i].clone();
    return copy;
  }

  private int soundsPlayed() throws Exception {
    // Reaches the SoundPool inside the listener's sound field and counts the playbacks of
    // R.raw.lock recorded by the shadow.
    Object pool = WallpaperHost.field(WallpaperHost.field(host.listener, "sound"), "soundPool");
    return shadowOf((SoundPool) pool).getResourcePlaybacks(R.raw.lock).size();
  }

  @After
  public void stop() {
    if (host != null)
      host.listener.dispose();
    ShadowWallpaperEngine.preview = false;
  }

  @Test
  public void startLoadsAssetsRegionsAndStoredSettings() throws Exception {
    // These stored values must reach the static fields at start: touch off, 10 fps, placement
    // 0.25, and a version of 0 that differs from the app's version of 1.
    stored().edit().putBoolean("sTouch", false).putInt("sFps", 10).putFloat("sButtonPlacement", 0.25f)
        .putInt("sCurAppVersion", 0).putBoolean("sSettingsShortcut", false).commit();
    WaterSimulation water = start(720, 1280);
    assertEquals(1, LiveWallpaper.appVersion);
    assertEquals(app.getString(R.string.pref_file), LiveWallpaper.prefsName);
    // The loaded textures must be 128 and 64 pixels wide. The atlas yields two regions, the second
    // at 64,0 and 64 x 32 in size.
    assertEquals(128, host.service.backgroundTexture.getWidth());
    assertEquals(64, host.service.waterTexture.getWidth());
    assertEquals(2, LiveWallpaper.entities.size);
    TextureRegion label = LiveWallpaper.entities.get(1);
    assertEquals(64, label.getRegionX());
    assertEquals(0, label.getRegionY());
    assertEquals(64, label.getRegionWidth());
    assertEquals(32, label.getRegionHeight());
    assertNotNull(water.mesh);
    assertNotNull(WallpaperHost.field(WallpaperHost.field(host.listener, "sound"), "soundPool"));
    assertFalse(Settings.touch);
    assertEquals(10, Settings.fps);
    // A stored version of 0 differs from appVersion 1, so the stored false shortcut flag is
    // overridden.
    assertTrue("a stored version that differs turns the shortcut on", Settings.settingsShortcut);
    assertTrue(Hud.getInstance().shortcutButton.isVisible());
    // The button's y is 0.92 of the height, less the height times the placement: 0.92 * 1280 -
    // 1280 * 0.25 = 1177.6 - 320 = 857.6.
    assertEquals(0.92f * 1280 - 1280 * 0.25f, Hud.getInstance().shortcutButton.getY(), 1e-3f);
    // No sWaterDisp is stored in this test, so the limit must be -21.
    assertEquals(-21, WaterSimulation.limit, 0);
  }

  @Test
  public void resizePlacesCameraAndShortcutForEachOrientation() throws Exception {
    start(720, 1280);
    ButtonSprite button = Hud.getInstance().shortcutButton;
    VisibleSprite label = (VisibleSprite) WallpaperHost.field(Hud.getInstance(), "label");
    assertFalse(touch.landscape);
    // In portrait, camera z is 60. The button's x is 7.2, a hundredth of 720, and its y is 1177.6
    // - 1280 * 0.075 = 1081.6. It is 90 wide, and the label sits 45 below it.
    assertEquals(60, host.service.camera.position.z, 1e-4f);
    assertEquals(7.2f, button.getX(), 1e-4f);
    assertEquals(0.92f * 1280 - 1280 * 0.075f, button.getY(), 1e-3f);
    assertEquals(90, button.getWidth(), 1e-4f);
    assertEquals(button.getY() - 45, label.getY(), 1e-3f);

    // In landscape, z is scaled by 720/1280 to 33.75, and x becomes 12.8. The y factor drops to
    // 0.87 while the placement term still uses 1280: 626.4 - 96 = 530.4.
    start(1280, 720);
    button = Hud.getInstance().shortcutButton;
    assertTrue(touch.landscape);
    assertEquals(60 * 720 / 1280f, host.service.camera.position.z, 1e-4f);
    assertEquals(12.8f, button.getX(), 1e-4f);
    assertEquals(0.87f * 720 - 1280 * 0.075f, button.getY(), 1e-3f);
    assertEquals(90, button.getHeight(), 1e-4f);
  }

  @Test
  public void renderStepsWaterAtFixedRateAndBlendsIntoMesh() throws Exception {
    WaterSimulation water = start(720, 1280);
    host.touch(MotionEvent.ACTION_DOWN, 360, 640);
    // A 0.06 s frame runs two 0.027 s steps, 0.054 s in all, and leaves 0.006 s in the
    // accumulator.
    host.gpu.frame(0.06f);
    assertEquals("two 27 ms steps", 0.006f, water.accumulator, 1e-5f);
    // alpha = 0.006 / 0.027 ≈ 0.222, which weights current against previous when the blended grid
    // is formed.
    float alpha = water.accumulator / 0.027f;
    assertEquals(water.current[61][60] * alpha + water.previous[61][60] * (1 - alpha), water.blended[61][60], 1e-5f);
    float[] vertices = new float[water.vertexData.length];
    water.mesh.getVertices(vertices);
    // The mesh is a 121 x 121 grid of five floats per vertex. Vertex 60,60 starts at (60 * 121 +
    // 60) * 5 = 36600. Its fourth float must hold the blended height difference between rows 59
    // and 61, plus 60, divided by 120.
    int vertex = (60 * 121 + 60) * 5;
    assertEquals((water.blended[59][60] - water.blended[61][60] + 60) / 120f, vertices[vertex + 3], 1e-6f);
  }

  @Test
  public void rainDisturbsWaterOnlyWhenOn() throws Exception {
    WaterSimulation water = start(720, 1280);
    // With rain off, a frame leaves the grid all zero. Turning rain on must disturb it within a
    // single frame.
    host.gpu.frame(0);
    assertTrue(Arrays.deepEquals(new float[121][121], water.previous));
    Settings.rainDrops = true;
    host.gpu.frame(0);
    assertFalse(Arrays.deepEquals(new float[121][121], water.previous));
  }

  @Test
  public void shortcutPulsesAndLabelShowsWhileStoredVersionDiffers() throws Exception {
    stored().edit().putInt("sCurAppVersion", 0).commit();
    start(720, 1280);
    ButtonSprite button = Hud.getInstance().shortcutButton;
    VisibleSprite label = (VisibleSprite) WallpaperHost.field(Hud.getInstance(), "label");
    host.gpu.frame(0.05f);
    // After 0.05 s the button's scale is 1.05 in both phases. The label shows only while
    // Settings.appVersion differs from LiveWallpaper.appVersion.
    assertEquals(1.05f, button.getScaleX(), 1e-5f);
    assertTrue(label.isVisible());

    Settings.appVersion = LiveWallpaper.appVersion;
    host.gpu.frame(0.05f);
    assertEquals(1.05f, button.getScaleX(), 1e-5f);
    assertFalse(label.isVisible());
  }

  @Test
  public void fpsSettingSleepsEachFrame() throws Exception {
    start(720, 1280);
    Settings.fps = 40;
    // The time is measured with System.nanoTime around one real frame, so this test relies on an
    // actual sleep at the 40 fps setting.
    long began = System.nanoTime();
    host.gpu.frame(0);
    assertTrue(System.nanoTime() - began >= 40_000_000L);
  }

  @Test
  public void touchDownPushesWaterAndPlaysSoundOncePerClip() throws Exception {
    WaterSimulation water = start(720, 1280);
    Settings.sound = true;
    host.touch(MotionEvent.ACTION_DOWN, 360, 640);
    // A press at the centre pulls grid point 60,60 to about the -21 limit and plays the lock sound
    // once.
    assertEquals(-21, water.previous[60][60], 0.1f);
    assertEquals(1, soundsPlayed());
    host.touch(MotionEvent.ACTION_UP, 360, 640);
    // A second press while the clip plays adds no playback. WallpaperHost sets the media duration
    // to 1000 ms, so after sleeping 1010 ms and drawing a frame, the next press plays again.
    host.touch(MotionEvent.ACTION_DOWN, 360, 640);
    assertEquals("still playing", 1, soundsPlayed());
    Thread.sleep(1010);
    host.gpu.frame(0);
    host.touch(MotionEvent.ACTION_DOWN, 360, 640);
    assertEquals(2, soundsPlayed());

    // With touch off, a press changes neither the water nor the sound count, but it still records
    // the coordinates, with y flipped to 1280 - 300 = 980.
    Settings.touch = false;
    float[][] before = copy(water.previous);
    host.touch(MotionEvent.ACTION_DOWN, 100, 300);
    assertTrue(Arrays.deepEquals(before, water.previous));
    assertEquals(100, touch.touchX);
    assertEquals(1280 - 300, touch.touchY);
    assertEquals(2, soundsPlayed());
  }

  @Test
  public void dragRipplesBeyondThirtyPixelsWithOneFinger() throws Exception {
    WaterSimulation water = start(720, 1280);
    host.touch(MotionEvent.ACTION_DOWN, 360, 640);
    // The small moves to 365 and 380 stay within 30 px and leave the water as it was. The move to
    // 420 goes past that distance and ripples.
    host.touch(MotionEvent.ACTION_MOVE, 365, 640);
    float[][] before = copy(water.previous);
    host.touch(MotionEvent.ACTION_MOVE, 380, 640);
    assertTrue("within 30 px of the anchor", Arrays.deepEquals(before, water.previous));
    host.touch(MotionEvent.ACTION_MOVE, 420, 640);
    assertFalse(Arrays.deepEquals(before, water.previous));

    // A second pointer goes down at index 1. While two fingers are down, even a 180 px move must
    // not ripple.
    twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 420, 200);
    before = copy(water.previous);
    twoFingers(MotionEvent.ACTION_MOVE, 600, 200);
    assertTrue(Arrays.deepEquals(before, water.previous));
  }

  /**
   * Builds a two-pointer event with both pointers at x, the first at y 640 and the second at
   * secondY, then draws a frame to deliver it.
   */
  private void twoFingers(int action, float x, float secondY) {
    MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
    MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
    for (int i = 0; i < 2; i++) {
      properties[i].id = i;
      coords[i].x = x;
    }
    coords[0].y = 640;
    coords[1].y = secondY;
    long now = SystemClock.uptimeMillis();
    host.engine.onTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    host.gpu.frame(0);
  }

  @Test
  public void swipeMovesOffsetWithinZeroToOne() throws Exception {
    start(720, 1280);
    // The three swipes fit a half-step per full-width drag, clamped to 0..1. A right drag from 0.2
    // ends at 0, a left drag from 0 gives 0.5, and a left drag from 0.7 stops at 1.
    touch.offset = 0.2f;
    host.touch(MotionEvent.ACTION_DOWN, 0, 640);
    host.touch(MotionEvent.ACTION_UP, 720, 640);
    assertEquals(0, touch.offset, 0);
    host.touch(MotionEvent.ACTION_DOWN, 720, 640);
    host.touch(MotionEvent.ACTION_UP, 0, 640);
    assertEquals(0.5f, touch.offset, 1e-6f);
    touch.offset = 0.7f;
    host.touch(MotionEvent.ACTION_DOWN, 720, 640);
    host.touch(MotionEvent.ACTION_UP, 0, 640);
    assertEquals(1, touch.offset, 0);
  }

  @Test
  public void shortcutOpensSettingsOnce() throws Exception {
    start(720, 1280);
    // Screen y 160 flips to 1120, inside the portrait button that starts at 1081.6. The press
    // alone starts nothing, and the release opens Settings as a new task. A frame after that must
    // not open it again.
    host.touch(MotionEvent.ACTION_DOWN, 50, 1280 - 1120);
    assertNull(shadowOf(app).getNextStartedActivity());
    host.touch(MotionEvent.ACTION_UP, 50, 1280 - 1120);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    host.gpu.frame(0);
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void leavingSettingsRelaysOutHudAndWater() throws Exception {
    // The wallpaper starts with displacement -9 and damping 0.5. Pausing Settings must then
    // rewrite them to -21 and 0.9, and move the button to placement 0.25, without restarting the
    // host.
    stored().edit().putInt("sWaterDisp", -9).putFloat("sWaterDump", 0.5f).commit();
    start(720, 1280);
    assertEquals(-9, WaterSimulation.limit, 0);
    ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class).setup();
    ((ListPreference) settings.get().findPreference("lp_buttons")).setValue("0.25");
    settings.pause();
    assertEquals(0.92f * 1280 - 1280 * 0.25f, Hud.getInstance().shortcutButton.getY(), 1e-3f);
    assertEquals(-21, WaterSimulation.limit, 0);
    assertEquals(0.9f, WaterSimulation.damping, 1e-6f);
  }

  @Test
  public void previewReachesTouchStateResumeShowsShortcutDisposeFrees() throws Exception {
    // The preview answer set on the shadow engine must reach ScreenState.preview during start.
    ShadowWallpaperEngine.preview = true;
    start(720, 1280);
    assertTrue(touch.preview);

    // resume() with a stored version of 0 that differs from the app's must turn the shortcut flag
    // on and show the hidden button again.
    Settings.appVersion = 0;
    Settings.settingsShortcut = false;
    Hud.getInstance().shortcutButton.setVisible(false);
    host.listener.resume();
    assertTrue(Settings.settingsShortcut);
    assertTrue(Hud.getInstance().shortcutButton.isVisible());

    // host is cleared before disposing so that the @After method does not dispose the same
    // listener twice. Disposal must empty the regions and the atlas and drop the sound pool.
    WallpaperHost started = host;
    host = null;
    started.listener.dispose();
    assertEquals(0, LiveWallpaper.entities.size);
    assertEquals(0, started.service.atlas.size());
    assertNull(WallpaperHost.field(WallpaperHost.field(started.listener, "sound"), "soundPool"));
  }
}
