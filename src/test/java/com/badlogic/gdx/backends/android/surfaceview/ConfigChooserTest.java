/*
 * Checks ConfigChooser's selection rules without a device. Egl answers eglChooseConfig with its
 * own Config list and eglGetConfigAttrib from each Config's size map, so chooseConfig(egl,
 * display) runs its count-then-fill calls and its matching loop on known data. One test requires
 * the first config in list order with exact colour and alpha and enough depth and stencil, and
 * requires null when none fits. The other requires an IllegalArgumentException when the reported
 * count is zero. The display is passed as null because Egl never reads it.
 */
package com.badlogic.gdx.backends.android.surfaceview;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.junit.Test;

public class ConfigChooserTest {
  /**
   * An EGLConfig that carries fixed sizes for the six attributes ConfigChooser queries, keyed by
   * their EGL10 constants.
   */
  private static class Config extends EGLConfig {
    final Map<Integer, Integer> sizes;

    Config(int r, int g, int b, int a, int depth, int stencil) {
      sizes = Map.of(EGL10.EGL_RED_SIZE, r, EGL10.EGL_GREEN_SIZE, g, EGL10.EGL_BLUE_SIZE, b,
          EGL10.EGL_ALPHA_SIZE, a, EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil);
    }
  }

  /**
   * An EGL10 that offers its configs as the minimal matches; a class, not a Proxy, since loading
   * EGL10's constants calls into the platform's EGL.
   */
  private static class Egl implements EGL10 {
    final Config[] configs;

    Egl(Config... configs) {
      this.configs = configs;
    }

    /**
     * Reports configs.length as the count. On the fill call it copies size entries, which matches
     * that count because ConfigChooser sizes its array from it. With no configs the count is 0,
     * which makes the chooser throw before any fill call.
     */
    public boolean eglChooseConfig(EGLDisplay d, int[] spec, EGLConfig[] out, int size, int[] count) {
      if (out != null)
        System.arraycopy(configs, 0, out, 0, size);
      count[0] = configs.length;
      return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value) {
      // Unboxes the stored size, so only the six attributes put into the map may be queried; any
      // other key would give null and fail on unboxing.
      value[0] = ((Config) config).sizes.get(attribute);
      return true;
    }

    /**
     * ConfigChooser calls only the two methods above, so the rest just return false, null or 0.
     */
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int s, int[] n) { return false; }
    public EGLContext eglGetCurrentContext() { return null; }
    public EGLDisplay eglGetCurrentDisplay() { return null; }
    public EGLSurface eglGetCurrentSurface(int r) { return null; }
    public EGLDisplay eglGetDisplay(Object d) { return null; }
    public int eglGetError() { return 0; }
    public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
    public String eglQueryString(EGLDisplay d, int n) { return null; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
    public boolean eglReleaseThread() { return false; }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
    public boolean eglTerminate(EGLDisplay d) { return false; }
    public boolean eglWaitGL() { return false; }
    public boolean eglWaitNative(int e, Object b) { return false; }
  }

  /**
   * Asks for 5-6-5 colour with no alpha, at least 16 depth bits and no stencil minimum.
   */
  private final ConfigChooser chooser = new ConfigChooser(5, 6, 5, 0, 16, 0);

  @Test
  public void choosesFirstExactColourWithEnoughDepthAndStencil() {
    // Trace: shallow fails on depth, since 8 < 16. alpha passes depth and stencil but its colour
    // and alpha sizes differ. exact passes both checks and is returned before later, which would
    // also match.
    Config shallow = new Config(5, 6, 5, 0, 8, 0);
    Config alpha = new Config(8, 8, 8, 8, 24, 8);
    Config exact = new Config(5, 6, 5, 0, 24, 8);
    Config later = new Config(5, 6, 5, 0, 16, 0);
    assertSame(exact, chooser.chooseConfig(new Egl(shallow, alpha, exact, later), null));
    // Without exact, neither candidate qualifies, so the chooser gives null rather than a nearest
    // fit.
    assertNull(chooser.chooseConfig(new Egl(shallow, alpha), null));
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusesWhenNoConfigMeetsMinimalSpec() {
    chooser.chooseConfig(new Egl(), null);
  }
}
