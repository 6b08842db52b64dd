package com.mimetix.spacewar.core;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// starts the game as the host does, and plays it as a player does
@RunWith(RobolectricTestRunner.class)
public abstract class Player {

	Device device = new Device().start();
	/**
	 * Field initialisers run in order: the device must have started, and create() run, before the
	 * game and its ship are read.
	 */
	SpaceWar game = (SpaceWar)device.launcher.getApplicationListener();
	Spaceship ship = game.ship;

	{
		// Runs after the fields above, so only what is played after create() repeats from run to
		// run.
		MathUtils.random.setSeed(1);
	}

	// the batch's alpha each time the logo, title or end text is drawn
	Map<TextureRegion, List<Float>> drawn = new HashMap<>();

	void watch () {
		game.batch = new SpriteBatch() {
			@Override
			public void draw (TextureRegion region, float x, float y) {
				// Records the alpha in effect for this draw, before drawing.
				drawn.computeIfAbsent(region, r -> new ArrayList<>()).add(getColor().a);
				super.draw(region, x, y);
			}
		};
	}

	// the logo, then the title until it has faded and takes input
	void toTitle () {
		// 103 frames for the logo to fade in, then 51 for the title to fade.
		device.frames(103 + 51);
	}

	void toLevel1 () {
		toTitle();
		start();
	}

	// a touch on the faded title starts the game; the ship flies in and level 1 begins
	void start () {
		device.touch(SpaceWar.HALF_WIDTH, SpaceWar.HALF_HEIGHT);
		// The touch's frame plus these 51 bring the ship in and begin LEVEL1.
		device.frames(51);
	}

	void until (BooleanSupplier done, int frames) {
		for (int i = 0; i < frames && !done.getAsBoolean(); i++)
			device.frames(1);
		assertTrue(done.getAsBoolean());
	}

	// the ship fires a volley at once
	void fire () {
		for (Bullet b : ship.bullets)
			b.hide();
		// All bullets are freed and the timer is cleared, so the whole volley leaves on the next
		// frame.
		ship.fireTimer = 0;
		device.frames(1);
	}

	// an alien bullet reaches the ship
	void hit () {
		Alien a = game.aliens[0];
		a.bullet.show(ship.getX() + ship.center, ship.getY() + ship.center);
		device.frames(1);
	}
}
