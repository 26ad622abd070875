/*
 * Adds a visibility flag to a sprite. Both draw overloads skip drawing while the flag is false,
 * and ButtonSprite checks the same flag so hidden buttons ignore touches.
 */
package com.valnevo.note8;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 *  Provide visibility control for a Sprite
 */
public class VisibleSprite extends Sprite{
  public boolean visible = true;

  public VisibleSprite(TextureRegion region) {
	super(region);
  }

  public void setVisible(boolean theFlag) {
	visible = theFlag;
  }

  public boolean isVisible() {
	return visible;
  }

  @Override
  public void draw(SpriteBatch batch) {
	if (visible)
	  super.draw(batch);
  }

  @Override
  public void draw(SpriteBatch batch, float alphaModulation) {
	if (visible)
	  super.draw(batch, alphaModulation);
  }
}
