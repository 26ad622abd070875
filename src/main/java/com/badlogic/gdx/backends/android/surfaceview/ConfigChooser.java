package com.badlogic.gdx.backends.android.surfaceview;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Choose a configuration with exactly the specified r,g,b,a sizes, and at least
 * the specified depth and stencil sizes.
 */
class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
  protected int mRedSize;
  protected int mGreenSize;
  protected int mBlueSize;
  protected int mAlphaSize;
  protected int mDepthSize;
  protected int mStencilSize;
  /**
   * Reused output buffer for eglGetConfigAttrib, so one instance must not be queried from two
   * threads at once.
   */
  private int[] mValue = new int[1];

  public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
	mRedSize = r;
	mGreenSize = g;
	mBlueSize = b;
	mAlphaSize = a;
	mDepthSize = depth;
	mStencilSize = stencil;
  }

  /*
   * Minimal specification: at least 4 bits per color channel, with the
   * renderable type set to EGL_OPENGL_ES2_BIT.
   */
  private static int EGL_OPENGL_ES2_BIT = 0x0004;
  private static int[] s_configAttribs2 = { EGL10.EGL_RED_SIZE, 4,
	  EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
	  EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };

  private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config,
	  int attribute, int defaultValue) {
	// A failed attribute query yields defaultValue; with 0 that config fails the r,g,b,a match
	// unless a requested size is 0, and passes a depth or stencil minimum of 0.
	return egl.eglGetConfigAttrib(display, config, attribute, mValue) ? mValue[0]
		: defaultValue;
  }

  /**
   * Returns the first config in array order whose depth and stencil are at least the requested
   * sizes and whose color and alpha sizes are equal to them, or null if none qualifies.
   */
  public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,
	  EGLConfig configs[]) {

	for (EGLConfig config : configs) {
	  int d = findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
	  int s = findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
	  // Depth and stencil are read first so color sizes are only queried for configs that pass the
	  // minimums.
	  if ((d >= mDepthSize) && (s >= mStencilSize)) {
		int r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
		int g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
		int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
		int a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
		if ((r == mRedSize) && (g == mGreenSize) && (b == mBlueSize)
			&& (a == mAlphaSize)) {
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
	egl.eglChooseConfig(display, s_configAttribs2, null, 0, num_config);

	int numConfigs = num_config[0];

	// Zero matches would otherwise allocate an empty array and the chooser would return null.
	if (numConfigs <= 0) {
	  throw new IllegalArgumentException("No configs match configSpec");
	}

	// Allocate then read the array of minimally matching EGL configs
	EGLConfig[] configs = new EGLConfig[numConfigs];
	// Second call fills the array now sized to the reported count.
	egl.eglChooseConfig(display, s_configAttribs2, configs, numConfigs, num_config);

	// Now return the "best" one
	return chooseConfig(egl, display, configs);
  }
}
