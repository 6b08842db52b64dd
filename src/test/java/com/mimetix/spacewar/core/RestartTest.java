/*
 * plays to a game over and then on through the title to a new level 1, checking that the end text
 * must fade before a touch counts, and that score, health and the ship's height start over.
 */
package com.mimetix.spacewar.core;

import static org.junit.Assert.assertEquals;

import com.mimetix.spacewar.core.SpaceWar.GameMode;
import com.mimetix.spacewar.core.SpaceWar.GameStage;

import java.util.List;

import org.junit.Test;

public class RestartTest extends Player {

	@Test
	public void aTouchAfterTheEndScreenBringsTheTitleAndThenANewGame () {
		toLevel1();
		SpaceWar.score = 3000;
		ship.health = 1;
		watch();
		hit();
		assertEquals(GameMode.OVER, SpaceWar.gameMode);
		device.touch(600, 300);			// before the end screen has faded
		assertEquals(GameMode.OVER, SpaceWar.gameMode);
		device.frames(127);				// 255 to 0, 2 a frame
		device.touch(600, 300);
		assertEquals(GameMode.TITLE, SpaceWar.gameMode);
		List<Float> over = drawn.get(game.overText);
		assertEquals(128, over.size());	// it fades out, and then is gone
		// the last draw comes at 255 - 2 * 127 = 1.
		assertEquals(1 / 255.0f, over.get(127), 0.001f);
		// 51 frames for the title to fade before start() touches.
		device.frames(51);
		start();
		assertEquals(GameStage.LEVEL1, SpaceWar.stage);
		assertEquals(120, ship.getY(), 0);
		assertEquals(0, SpaceWar.score);
		assertEquals(Spaceship.HEALTH, ship.health);
	}
}
