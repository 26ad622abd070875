package com.valnevo.note8;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric attaches no engine to the system, so it answers isPreview itself.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
  static boolean preview;

  @Implementation
  protected boolean isPreview() {
    return preview;
  }
}
