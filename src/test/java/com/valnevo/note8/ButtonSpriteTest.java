/*
 * Checks the shortcut button's hit test and its press and release cycle by writing coordinates and
 * action strings into the shared ScreenState singleton, then polling Hud's button. Each test
 * instance starts a WallpaperHost, and the host's listener is disposed after each test.
 */
package com.valnevo.note8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the wallpaper's shortcut button, moved to 10, 20 and sized 50 x 50. */
@RunWith(RobolectricTestRunner.class)
public class ButtonSpriteTest {
  private final WallpaperHost host = new WallpaperHost(720, 1280);
  private final ButtonSprite button = Hud.getInstance().shortcutButton;
  private final ScreenState touch = ScreenState.getInstance();

  {
    // The instance initialiser runs after the field initialisers, so the button is placed and
    // sized once the host exists.
    button.setBasePosition(10, 20);
    button.setSize(50, 50);
  }

  @After
  public void stop() {
    host.listener.dispose();
  }

  private boolean touchedAt(int x, int y) {
    touch.touchX = x;
    touch.touchY = y;
    return button.isTouched();
  }

  @Test
  public void boundsAreStrictAndIgnoreHiddenButton() {
    // Bounds are exclusive. The button spans 10..60 and 20..70, so 11,21 and 59,69 hit, while the
    // edge values 10, 60, 20 and 70 miss.
    assertTrue(touchedAt(11, 21));
    assertTrue(touchedAt(59, 69));
    assertFalse(touchedAt(10, 40));
    assertFalse(touchedAt(60, 40));
    assertFalse(touchedAt(30, 20));
    assertFalse(touchedAt(30, 70));
    button.setVisible(false);
    assertFalse(touchedAt(30, 40));
  }

  @Test
  public void releaseCountsOnlyAfterPressAndRestoresPosition() {
    touchedAt(30, 40);
    touch.action = "up";
    assertFalse("no press yet", button.checkRelease());

    // A press over the button nudges it two pixels, to 12,18. The release moves it back to 10,20
    // and reports true only once.
    touch.action = "down";
    assertFalse(button.checkRelease());
    assertEquals(12, button.getX(), 0);
    assertEquals(18, button.getY(), 0);

    touch.action = "up";
    assertTrue(button.checkRelease());
    assertEquals(10, button.getX(), 0);
    assertEquals(20, button.getY(), 0);
    assertFalse("one release per press", button.checkRelease());

    // Away from the button, a down action does not count as a press.
    touchedAt(200, 200);
    touch.action = "down";
    assertFalse(button.checkPress());
  }
}
