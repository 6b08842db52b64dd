/*
 * Reusable projectile with a velocity in pixels per 60 Hz frame and a shown flag; owners take a
 * hidden one, show() it, set its speeds, move() it each frame and hide() it off-screen.
 */
package com.mimetix.spacewar.core;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Bullet extends Sprite {

	private boolean shown = false;
	float speedX = 0, speedY = 0;

	public Bullet(TextureRegion texture) {
		super(texture);
		speedX = 0;
		speedY = 0;
		hide();
	}

	public void move(float delta) {
		delta *= 60;

		float x = getX();
		float y = getY();

		setPosition(x + speedX * delta, y + speedY * delta);

		// dampen the sideways drift
		if (speedY > 0) {
			speedX *= 0.94f;
		} else {
			speedX *= 0.99f;
		}
	}

	public void show(float x, float y) {
		setPosition(x, y);
		shown = true;
	}

	public void hide() {
		shown = false;
		setPosition(-999, -999);
	}

	public boolean isShown() {
		return shown;
	}

}
