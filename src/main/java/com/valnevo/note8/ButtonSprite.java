/*
 * Turns a sprite into a button by polling the ScreenState touch data. A "down" action inside its
 * bounds marks it pressed and shifts it by +2 in x and -2 in y. A later "up" action puts it back
 * at its base position and reports one completed release.
 */
package com.valnevo.note8;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 *  This is a button sprite that listens touches
 */
public class ButtonSprite extends VisibleSprite{

  private float baseX, baseY;
  private boolean pressStarted;
  private boolean pressed;
  private boolean hovered;
  private boolean releaseFinished;
  ScreenState touch = new ScreenState();

  //constructor
  public ButtonSprite(float mDownX, float mDownY, TextureRegion region) {
	super(region);
	super.setPosition(mDownX, mDownY);
	
	// save base params
	baseX = mDownX;
	baseY = mDownY;
    // Replaces the ScreenState made at field initialisation with the object from
    // ScreenState.getInstance(); all touch reads below go through it.
    touch = ScreenState.getInstance();
  }

  public void setBasePosition(float mDownX, float mDownY){
    super.setPosition(mDownX, mDownY);
    baseX = mDownX;
    baseY = mDownY;
  }

  public boolean isTouched() {
	// get the latest touch
	hovered = false;
	if (isVisible()) {
	  float theX = touch.touchX;
      float theY = touch.touchY;

      // The comparisons are strict, so a touch exactly on an edge does not count as inside.
      if (theX > this.getX() && theX < this.getX() + this.getWidth()
			  && theY > this.getY() && theY < this.getY() + this.getHeight())
		hovered = true;
	}
	return hovered;
  }

  public boolean checkPress() {
	pressStarted = false;
    
    if (touch.action.equals("down")) {
	  if (isTouched()) {
		pressed = true;
		setPosition(baseX + 2, baseY - 2);
		pressStarted = true;
	  }
	}

	return pressStarted;
  }

  public boolean checkRelease() {
	// Calls checkPress first, so one call per frame handles both press and release; pressed stays
	// set between calls until an "up" arrives, wherever that touch lands.
	checkPress();

	releaseFinished = false;
    
    if (touch.action.equals("up")) {
	  if (pressed) {
		pressed = false;
		setPosition(baseX, baseY);
		releaseFinished = true;
	  }
	}
	return releaseFinished;
  }

}
