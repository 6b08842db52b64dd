/*
 * A boss sprite that animates between two frames, sways sideways and shoots from a pool of ten
 * fireballs. show(Type) sets its health and speeds and places it three screen heights off-screen:
 * boss 1 starts above and sinks, boss 2 starts below and rises. After that, move() keeps it
 * between the top edge and one third of the screen height. The static atlas, WIDTH and HEIGHT must
 * be set before the constructor runs. fire() and moveBullets() drive the fireballs, and hide()
 * parks it at −999 so that isShown() is false.
 */
package com.mimetix.spacewar.core;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;

public class Boss extends Sprite {

	final static int BOSS_DISTANCE = 3;
	final static int BOSS1_HEALTH = 200;
	final static int BOSS2_HEALTH = 400;
	static int WIDTH;
	static int HEIGHT;
	static TextureAtlas atlas;

	enum Type {
		BOSS1, BOSS2
	};

	float speedX, speedY;
	Bullet[] bullets = new Bullet[10];

	float health = 0.0f;
	float fullHealth = 0.0f;
	/**
	 * Not changed by move(); show() sets it back to 255.
	 */
	float alpha = 255;

	Circle boundingCircle = new Circle();

	float size;
	float center;
	Animation<TextureRegion> animation;
	float animationTime;

	Type type;

	public Boss() {
		super(atlas.findRegion("boss1a"));
		hide();
		size = getWidth();
		center = size * 0.5f;
		for (int i = 0; i < bullets.length; i++) {
			bullets[i] = new Bullet(atlas.findRegion("fireball"));
		}
	}

	public void show(Type type) {
		this.type = type;
		alpha = 255;
		animationTime = 0;
		if (type == Type.BOSS1) {
			fullHealth = BOSS1_HEALTH;
			health = fullHealth;
			speedX = MathUtils.random(-2f, 2f);
			speedY = -2;
			TextureRegion tex1 = atlas.findRegion("boss1a");
			TextureRegion tex2 = atlas.findRegion("boss1b");
			setPosition((float) Math.random() * (WIDTH - getWidth()), HEIGHT * BOSS_DISTANCE);
			animation = new Animation<>(1, tex1, tex2);
		} else {
			fullHealth = BOSS2_HEALTH;
			health = fullHealth;
			speedX = MathUtils.random(-2f, 2f);
			speedY = 1;
			TextureRegion tex1 = atlas.findRegion("boss2a");
			TextureRegion tex2 = atlas.findRegion("boss2b");
			setPosition((float) Math.random() * (WIDTH - getWidth()), -HEIGHT * BOSS_DISTANCE);
			animation = new Animation<>(2, tex1, tex2);
		}
	}

	public void hide() {
		setPosition(-999, -999);
	}

	public boolean isShown() {
		return getY() > -getHeight() &&  getY() < HEIGHT;
	}

	public void move(float delta) {
		float x = getX();
		float y = getY();

		delta *= 60;

		// enter screen
		y += speedY * delta;

		// At the top it turns downward at a slow 1 pixel per frame; boss 1, starting far above,
		// enters this way.
		if (y > HEIGHT - getHeight()) {
			speedY = -1;
		} else {
			// sway left & right
			x += speedX * delta;
			if (x < 0 || x > WIDTH - getWidth()) {
				// At a side edge it reverses with a fresh speed of 1 to 3 and steps back inside.
				speedX = speedX < 0 ? MathUtils.random(1f, 3f) : -MathUtils.random(1f, 3f);
				x += speedX * delta;
			}

			// take 1/3 screen
			if (y < HEIGHT/3) {
				speedX = speedX > 0 ? MathUtils.random(1f, 2f) : -MathUtils.random(1f, 2f);
				speedY = 2;
			}
		}

		setPosition(x, y);

		// Undoes the ×60 so animation time is in seconds; frames last 1 s for boss 1 and 2 s for
		// boss 2, looping.
		animationTime += delta/60;
		TextureRegion tex = animation.getKeyFrame(animationTime, true);
		setRegion(tex);
		// Resized to each frame, since the two frames may differ in size.
		setSize(tex.getRegionWidth(), tex.getRegionHeight());

		boundingCircle.set(x + center, y + center, center);
	}

	public void fire(Spaceship ship) {
		int chance = 0;
		float startSpeed;
		float stopSpeed;
		if (type == Type.BOSS1) {
			chance = 30;
			startSpeed = 6f;
			stopSpeed = -3f;
		} else {
			chance = 15;
			startSpeed = 8f;
			stopSpeed = -4f;
		}
		// Fires only while between one third of the screen and the top, with a chance of 1 in 31
		// (boss 1) or 1 in 16 (boss 2) per call.
		if (getY() < HEIGHT && getY() > HEIGHT/3 && MathUtils.random(chance) == 0) {
			for (Bullet bullet : bullets) {
				// Uses the first free fireball; if all ten are in flight, no shot is made.
				if (!bullet.isShown()) {
					bullet.show(getX() + (getWidth() - bullet.getWidth()) / 2, getY() + 80);
					// Aims sideways toward the ship's side, or either way when the boss overlaps
					// the ship horizontally.
					if (getX() > ship.getX() + ship.size) {
						bullet.speedX = -MathUtils.random(0, startSpeed);
					} else if (getX() + size < ship.getX()) {
						bullet.speedX = MathUtils.random(0, startSpeed);
					} else {
						bullet.speedX = MathUtils.random(-startSpeed, startSpeed);
					}
					// A negative value, so the fireball travels downward.
					bullet.speedY = stopSpeed;
					break;
				}
			}
		}
	}

	public void moveBullets(float delta) {
		for (Bullet bullet : bullets) {
			if (bullet.isShown()) {
				bullet.move(delta);
				if (bullet.getY() < -bullet.getHeight()) {
					bullet.hide();
				}
			}
		}
	}

	public void hit() {
		// Each hit costs one point, so boss 1 takes 200 hits and boss 2 takes 400.
		health--;
	}
}
