package com.badlogic.gdx.backends.android.surfaceview;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Choose a configuration with exactly the specified r,g,b,a sizes, and at least
 * the specified depth and stencil sizes.
 */
class x implements GLSurfaceView.EGLConfigChooser {
  protected int a;
  protected int b;
  protected int c;
  protected int d;
  protected int e;
  protected int f;
  /**
   * Reused output buffer for eglGetConfigAttrib, so one instance must not be queried from two
   * threads at once.
   */
  private int[] i = new int[1];

  public x(int r, int g, int b, int a, int depth, int stencil) {
	this.a = r;
	this.b = g;
	this.c = b;
	this.d = a;
	this.e = depth;
	this.f = stencil;
  }

  /*
   * Minimal specification: at least 4 bits per color channel, with the
   * renderable type set to g.
   */
  private static int g = 0x0004;
  private static int[] h = { EGL10.EGL_RED_SIZE, 4,
	  EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
	  EGL10.EGL_RENDERABLE_TYPE, g, EGL10.EGL_NONE };

  private int a(EGL10 egl, EGLDisplay display, EGLConfig config,
	  int attribute, int defaultValue) {
	// A failed attribute query yields defaultValue; with 0 that config fails the r,g,b,a match
	// unless a requested size is 0, and passes a depth or stencil minimum of 0.
	return egl.eglGetConfigAttrib(display, config, attribute, i) ? i[0]
		: defaultValue;
  }

  /**
   * Returns the first config in array order whose depth and stencil are at least the requested
   * sizes and whose color and alpha sizes are equal to them, or null if none qualifies.
   */
  public EGLConfig a(EGL10 egl, EGLDisplay display,
	  EGLConfig configs[]) {

	for (EGLConfig config : configs) {
	  int d = a(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
	  int s = a(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
	  // Depth and stencil are read first so color sizes are only queried for configs that pass the
	  // minimums.
	  if ((d >= this.e) && (s >= this.f)) {
		int r = a(egl, display, config, EGL10.EGL_RED_SIZE, 0);
		int g = a(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
		int b = a(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
		int a = a(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
		if ((r == this.a) && (g == this.b) && (b == this.c)
			&& (a == this.d)) {
		  return config;
		}
	  }
	}
	return null;
  }

  public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
	// Get the number of minimally matching EGL configurations
	int[] num_config = new int[1];
	// With a null array and size 0 this call only reports the count of matching configs.
	egl.eglChooseConfig(display, h, null, 0, num_config);

	int numConfigs = num_config[0];

	// Zero matches would otherwise allocate an empty array and the chooser would return null.
	if (numConfigs <= 0) {
	  throw new IllegalArgumentException("No configs match configSpec");
	}

	// Allocate then read the array of minimally matching EGL configs
	EGLConfig[] configs = new EGLConfig[numConfigs];
	// Second call fills the array now sized to the reported count.
	egl.eglChooseConfig(display, h, configs, numConfigs, num_config);

	// Now return the "best" one
	return a(egl, display, configs);
  }
}
