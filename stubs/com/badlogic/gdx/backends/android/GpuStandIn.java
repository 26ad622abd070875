/*
 * Stand-in for the GPU and its EGL context, a device that the Robolectric host does not have. It
 * gives libGDX a GL10 that draws nothing and a Graphics that reports the surface size and the frame
 * time, puts them in place of the backend's, and plays the backend's GL thread for the listener that
 * a live wallpaper service handed to initialize.
 */
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL10;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class GpuStandIn implements InvocationHandler {
  private final AndroidLiveWallpaper app;
  private final int width;
  private final int height;
  private float deltaTime;
  private final GL10 gl = (GL10) proxy(GL10.class);

  /** Takes over after initialize, then creates and sizes the listener once. */
  public GpuStandIn(AndroidLiveWallpaperService service, int width, int height) {
    app = service.getLiveWallpaper();
    this.width = width;
    this.height = height;
    Gdx.graphics = (Graphics) proxy(Graphics.class);
    Gdx.gl = Gdx.gl10 = gl;
    Gdx.gl11 = null;
    Gdx.gl20 = null;
    app.getListener().create();
    app.getListener().resize(width, height);
  }

  /** One frame as the backend's GL thread draws it: posted runnables, queued input, render. */
  public void frame(float seconds) {
    deltaTime = seconds;
    synchronized (app.runnables) {
      app.executedRunnables.clear();
      app.executedRunnables.addAll(app.runnables);
      app.runnables.clear();
    }
    for (Runnable runnable : app.executedRunnables)
      runnable.run();
    app.input.processEvents();
    app.getListener().render();
  }

  private Object proxy(Class<?> type) {
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
  }

  /** Graphics answers with the surface and frame time; every GL call draws nothing. */
  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    String name = method.getName();
    if (name.equals("getWidth"))
      return width;
    if (name.equals("getHeight"))
      return height;
    if (name.equals("getDeltaTime") || name.equals("getRawDeltaTime"))
      return deltaTime;
    if (name.equals("getGL10") || name.equals("getGLCommon"))
      return gl;
    Class<?> type = method.getReturnType();
    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
  }
}
