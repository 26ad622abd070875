package com.valnevo.note8;

import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.GpuStandIn;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for the wallpaper: Robolectric creates the service, asks it for its engine and
 * tells the engine its surface was created; GpuStandIn then plays the GPU and its GL thread.
 */
class WallpaperHost {
  final LiveWallpaper service;
  final WallpaperService.Engine engine;
  final GpuStandIn gpu;
  final WallpaperListener listener;

  WallpaperHost(int width, int height) {
    // SoundPlayer measures raw/lock (a 0.25 s clip) with MediaPlayer, which Robolectric can't decode.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    service = Robolectric.setupService(LiveWallpaper.class);
    engine = service.onCreateEngine();
    engine.onSurfaceCreated(engine.getSurfaceHolder());
    gpu = new GpuStandIn(service, width, height);
    listener = (WallpaperListener) service.getLiveWallpaper().getListener();
  }

  /** Sends a one-finger touch to the engine, then draws a frame that delivers it. */
  void touch(int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    gpu.frame(0);
  }

  WaterSimulation water() throws ReflectiveOperationException {
    return (WaterSimulation) field(listener, "water");
  }

  static Object field(Object owner, String name) throws ReflectiveOperationException {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }
}
