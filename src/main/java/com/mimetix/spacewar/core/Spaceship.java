/*
 * The player's ship, holding health, shield hits, a fire mode and a pool of ten bullets. The
 * static atlas, WIDTH and HEIGHT must be set before the constructor runs. move() applies an offset
 * clamped to the screen, while moveTo() places the ship without clamping; both refresh the
 * bounding circle. fire() is called each frame with the elapsed seconds and fires a volley each
 * time its timer runs out; moveBullets() moves the shots and frees them above the top. hit() uses
 * up shield points before health.
 */
package com.mimetix.spacewar.core;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Circle;

public class Spaceship extends Sprite {

	static final int BULLET_MAX = 10;
	static final int HEALTH = 10;
	/**
	 * Seconds between volleys by default.
	 */
	static final float TIMER_MAX = 0.4f;
	static int WIDTH;
	static int HEIGHT;

	public Circle boundingCircle;
	int health = HEALTH;
	int shield = 0;
	float size = 0;
	float center = 0;
	float fireTimer = 0f;
	float timerMax = TIMER_MAX;
	Power.Type firePower;

	Bullet[] bullets = new Bullet[BULLET_MAX];

	static TextureAtlas atlas;

	public Spaceship() {
		super(atlas.findRegion("ship"));
		size = getWidth();
		center = size * 0.5f;
		for (int i = 0; i < BULLET_MAX; i++) {
			bullets[i] = new Bullet(atlas.findRegion("bullet"));
		}
		boundingCircle = new Circle();
		boundingCircle.set(getX() + size / 2f, getY() + size / 2f, size / 2f);
	}

	public void setup() {
		health = HEALTH;
		firePower = Power.Type.RAPID_FIRE;
		for (Bullet bullet : bullets) {
			bullet.hide();
		}
	}

	public void moveTo(float x, float y) {
		setPosition(x, y);
		boundingCircle.set((size / 2f) + x, (size / 2f) + y, size / 2f);
	}

	public void move(float x, float y) {
		x = getX() + x;
		y = getY() + y;
		// Clamps to the screen, e.g. WIDTH 480 and size 64 keep x within 0..416.
		if (x < 0) {
			x = 0;
		} else if (x > WIDTH - size) {
			x = WIDTH - size;
		}
		if (y < 0) {
			y = 0;
		} else if (y > HEIGHT - size) {
			y = HEIGHT - size;
		}
		setPosition(x, y);
		boundingCircle.set((size / 2f) + x, (size / 2f) + y, size / 2f);
	}

	public void hit() {
		// A shielded hit costs one shield point and leaves health and fire mode unchanged.
		if (shield > 0) {
			shield--;
		} else {
			// timerMax is restored to 0.4 s only when the ship was already in rapid-fire mode.
			if (firePower == Power.Type.RAPID_FIRE) {
				timerMax = TIMER_MAX;
			}
			firePower = Power.Type.RAPID_FIRE;
			health--;
		}
	}

	public void fire(float delta) {
		// Counts down in seconds; when it runs out it is refilled to timerMax, giving one volley
		// per interval.
		fireTimer -= delta;
		if (fireTimer <= 0) {
			fireTimer = timerMax;

			switch (firePower) {
			// Covers RAPID_FIRE and every type without its own case.
			default: // V -> ^
				fireBullet(getX(), getY(), 0);
				break;
			case TWIN_FIRE: // O -> ^
				// Two parallel shots, 0.4 widths either side and set back 0.6 heights.
				fireBullet(getX() - getWidth() * 0.4f, getY() - getHeight() * 0.6f, 0);
				fireBullet(getX() + getWidth() * 0.4f, getY() - getHeight() * 0.6f, 0);
				break;
			case SPREAD_FIRE: // V -> V
				// Two shots angled ±0.2 sizes per frame sideways.
				fireBullet(getX(), getY() - getHeight() * 0.6f, -size * .2f);
				fireBullet(getX(), getY() - getHeight() * 0.6f, size * .2f);
				break;
			}
		}
	}

	public void fireBullet(float x, float y, float vx) {
		for (Bullet bullet : bullets) {
			// Uses the first free bullet; if all ten are in flight, the shot is dropped.
			if (!bullet.isShown()) {
				// Centred on the ship, shifted by twice its sideways speed, and starting half a
				// ship up.
				bullet.show((size - bullet.getWidth()) / 2 + x + (vx * 2), y + center);
				bullet.speedX = vx;
				// Rises a quarter of its own height per 60 Hz frame.
				bullet.speedY = bullet.getHeight() / 4;
				break;
			}
		}
	}

	public void moveBullets(float delta) {
		for (Bullet bullet : bullets) {
			if (bullet.isShown()) {
				bullet.move(delta);
				// Freed once its bottom has passed the top edge.
				if (bullet.getY() > HEIGHT) {
					bullet.hide();
				}
			}
		}
	}
}
