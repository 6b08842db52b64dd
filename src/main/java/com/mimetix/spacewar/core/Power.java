/*
 * A power-up pickup that fades in and drifts downward, with a texture picked by its Type. The
 * static atlas and WIDTH must be set before the constructor runs. show() sets the type, texture
 * and start position, a slow fall and a small random sideways drift, then changes the drift and
 * spin by type. move() is called each frame to fade it in and move it, and isShown() stays true
 * until it has fully left the bottom edge.
 */
package com.mimetix.spacewar.core;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;

public class Power extends Sprite {

	enum Type {
		HEALTH, RAPID_FIRE, TWIN_FIRE, SPREAD_FIRE, LASER, SHIELD, MINE
	};

	static int WIDTH;
	static TextureAtlas atlas;

	float speedX = 0, speedY = 0;
	float rotate = 0;
	float center = 0;
	float alpha = 0;
	Circle boundingCircle = new Circle();
	Type type;

	public Power() {
		super(atlas.findRegion("pmine"));
		speedX = 0;
		speedY = 0;
		center = getWidth() / 2;
		hide();
	}

	public void show(Type type, float x, float y) {
		TextureRegion tex = getTexture(type);
		setRegion(tex);
		setPosition(x, y);
		setRotation(0);
		setAlpha(0);
		this.type = type;
		speedX = MathUtils.random(-0.2f, 0.2f);
		speedY = 1.5f;
		alpha = 0;

		switch (type) {
		case MINE:
			// Mines drift toward the screen's horizontal centre at half a pixel per frame.
			speedX = x < WIDTH / 2 ? 0.5f : -0.5f;
			speedY = 1f;
			rotate = MathUtils.randomBoolean() ? -0.1f : 0.1f;
			break;
		case LASER:
			// Laser pickups get a much larger spin value than the ±0.1 or ±0.2 of the others.
			rotate = MathUtils.randomBoolean() ? -25 : 25;
			break;
		case SHIELD:
			rotate = 0f;
			break;
		default:
			rotate = MathUtils.randomBoolean() ? -0.2f : 0.2f;
			break;
		}
	}

	public void move(float delta) {
		// Alpha rises by 0.05 per call, reaching full opacity after 20 calls whatever delta is.
		alpha += 0.05f;
		setAlpha(alpha > 1 ? 1 : alpha);
		delta *= 60;
		// Positive speedY moves it down the screen.
		setPosition(getX() + speedX * delta, getY() - speedY * delta);
		boundingCircle.set(getX() + center, getY() + center, center);
	}

	public boolean isShown() {
		return getY() > -getHeight();
	}

	public void hide() {
		setPosition(-999, -999);
	}

	public TextureRegion getTexture(Type type) {
		TextureAtlas.AtlasRegion tex;
		switch (type) {
		case HEALTH:
			tex = atlas.findRegion("phealth");
			break;
		case RAPID_FIRE:
			tex = atlas.findRegion("prfire");
			break;
		case TWIN_FIRE:
			tex = atlas.findRegion("ptfire");
			break;
		case SPREAD_FIRE:
			tex = atlas.findRegion("psfire");
			break;
		case LASER:
			tex = atlas.findRegion("plaser");
			break;
		case SHIELD:
			tex = atlas.findRegion("pshield");
			break;
		// MINE, plus any type without its own case, uses the mine texture.
		default:
			tex = atlas.findRegion("pmine");
			break;
		}
		return tex;
	}

}
