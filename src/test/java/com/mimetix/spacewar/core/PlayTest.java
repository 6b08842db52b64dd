/*
 * These tests play the game through the Device that Player starts: frames, touches and keys go in,
 * and the asserts read SpaceWar's static mode, stage and scores, and the ship, aliens and powers.
 * The helpers at the end put an alien, power, bullet or boss where the next frame's collision will
 * find it. Then they run that frame, so each effect can be checked straight after. JUnit builds a
 * fresh instance, and so a fresh Device, for each test.
 */
package com.mimetix.spacewar.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.mimetix.spacewar.core.SpaceWar.GameMode;
import com.mimetix.spacewar.core.SpaceWar.GameStage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

// one test for each job the game offers, then the rules they rest on
public class PlayTest extends Player {

	@Test
	public void aTouchAfterTheTitleFadesStartsLevel1 () {
		device.frames(103);
		// 103 frames, plus this touch's own frame, plus the 50 below make 154, the 103 + 51 that
		// toTitle waits before the title takes input.
		device.touch(600, 300);			// the title still shows
		assertEquals(GameMode.TITLE, SpaceWar.gameMode);
		device.frames(50);
		device.touch(600, 300);
		assertEquals(GameMode.PLAY, SpaceWar.gameMode);
		// the ship enters from one ship size below the screen's bottom edge and climbs to y 120
		// over the next 50 frames.
		assertEquals(-ship.size, ship.getY(), 0);
		device.frames(50);
		assertEquals(120, ship.getY(), 0);
		assertEquals(GameStage.READY, SpaceWar.stage);
		device.frames(1);
		assertEquals(GameStage.LEVEL1, SpaceWar.stage);
		assertTrue(game.music1.isPlaying());
	}

	@Test
	public void theCentreKeyStartsTheGameToo () {
		toTitle();
		device.key(KeyEvent.KEYCODE_DPAD_CENTER, 1);
		assertEquals(GameMode.PLAY, SpaceWar.gameMode);
	}

	@Test
	public void touchesNearTheShipAndTheArrowKeysSteerIt () {
		toLevel1();
		// a touch 50 right of and 50 above the point one ship size below the ship's centre moves
		// the ship 50 up, from 120 to 170, and to x 610.
		device.touch(ship.getX() + ship.center + 50, ship.getY() - ship.size + 50);
		assertEquals(610, ship.getX(), 0.01f);
		assertEquals(170, ship.getY(), 0.01f);
		device.touch(ship.getX() + ship.center + 150, ship.getY() - ship.size);	// too far
		assertEquals(610, ship.getX(), 0.01f);
		// 130 frames of the left key are more than enough to reach the left edge, where x is
		// clamped at 0.
		device.key(KeyEvent.KEYCODE_DPAD_LEFT, 130);
		assertEquals(0, ship.getX(), 0);	// and no further
		// no fire input was given, so these bullets come from the ship shooting on its own.
		assertFalse(inFlight().isEmpty());
	}

	@Test
	public void aShotAlienExplodesScoresAndComesBackAtTheTop () {
		toLevel1();
		Alien a = game.aliens[0];
		shoot(a);
		assertEquals(1, SpaceWar.score);	// type 0 scores 1
		assertEquals(1, game.destroyEffects.size);
		assertTrue(a.getY() > SpaceWar.HEIGHT);
		assertEquals(1, a.type);			// the first recycled alien moves on to type 1
		shoot(a);
		// the recycled alien is now type 1, worth type + 1 = 2, so 1 + 2 = 3.
		assertEquals(3, SpaceWar.score);
		assertEquals(1, a.type);			// the next type only after 100 more
	}

	@Test
	public void aliensAboveTheShipFireBackButRocksNever () {
		toLevel1();
		Alien a = game.aliens[0];
		a.setPosition(ship.getX(), 400);
		// a type 0 alien right above the ship holds its fire, while after setup(7) the same spot
		// gives a downward shot.
		device.frames(1);
		assertFalse(a.bullet.isShown());
		a.setup(7);
		a.setPosition(ship.getX(), 400);
		device.frames(1);
		assertTrue(a.bullet.isShown());
		assertTrue(a.bullet.speedY < 0);
	}

	@Test
	public void powerUpsDoWhatTheySayAndAMineCostsHealth () {
		toLevel1();
		take(game.power, Power.Type.RAPID_FIRE);
		// rapid fire halves the fire interval; the hit test shows the normal 0.4.
		assertEquals(0.2f, ship.timerMax, 0);
		take(game.power, Power.Type.TWIN_FIRE);
		fire();
		List<Bullet> twin = inFlight();
		assertEquals(2, twin.size());
		// twin bullets sit 0.8 of the ship's width apart.
		assertEquals(ship.getWidth() * 0.8f, twin.get(1).getX() - twin.get(0).getX(), 0.01f);
		take(game.power, Power.Type.SPREAD_FIRE);
		fire();
		List<Bullet> spread = inFlight();
		assertEquals(2, spread.size());
		assertTrue(spread.get(0).speedX < 0 && spread.get(1).speedX > 0);
		int score = SpaceWar.score;
		for (Alien a : game.aliens)
			score += a.type + 1;
		take(game.power, Power.Type.LASER);
		assertEquals(score, SpaceWar.score);
		for (Alien a : game.aliens)
			assertTrue(a.getY() > SpaceWar.HEIGHT);
		take(game.power, Power.Type.HEALTH);
		assertEquals(Spaceship.HEALTH + 1, ship.health);
		// the mine takes back the one health point that the power added.
		take(game.mine, Power.Type.MINE);
		assertEquals(Spaceship.HEALTH, ship.health);
		take(game.power, Power.Type.SHIELD);
		assertEquals(1, ship.shield);
	}

	@Test
	public void hitsCostTheShieldFirstThenHealthAndTheLastEndsTheGame () {
		toLevel1();
		ship.shield = 1;
		ship.firePower = Power.Type.TWIN_FIRE;
		ship.timerMax = 0.2f;
		// with a shield up, the hit costs only the shield, and health and weapon are untouched.
		hit();
		assertEquals(0, ship.shield);
		assertEquals(Spaceship.HEALTH, ship.health);
		assertEquals(Power.Type.TWIN_FIRE, ship.firePower);
		hit();								// loses the weapon but keeps the rapid fire
		assertEquals(Spaceship.HEALTH - 1, ship.health);
		assertEquals(Power.Type.RAPID_FIRE, ship.firePower);
		assertEquals(0.2f, ship.timerMax, 0);
		hit();								// then the rapid fire
		assertEquals(0.4f, ship.timerMax, 0);
		ship.health = 1;
		SpaceWar.score = SpaceWar.hiscore = 2500;
		hit();
		assertEquals(GameMode.OVER, SpaceWar.gameMode);
		// a score of 2500 gives this comment, and it is saved as the new hiscore.
		assertEquals("NOT BAD", game.commentText);
		assertEquals(2500, savedHiscore());
	}

	@Test
	public void bossesLeadToLevel2AndTheWin () {
		toLevel1();
		endLevel();
		assertEquals(GameStage.BOSS1, SpaceWar.stage);
		killBoss();
		assertEquals(GameStage.HYPERSPACE, SpaceWar.stage);
		// whatever health is left, level 2 starts with 10.
		ship.health = 3;
		until(() -> SpaceWar.stage == GameStage.LEVEL2, 300);
		assertEquals(10, ship.health);
		assertEquals(2, game.aliens[0].health);
		assertTrue(game.music2.isPlaying());
		endLevel();
		assertEquals(GameStage.BOSS2, SpaceWar.stage);
		SpaceWar.score = SpaceWar.hiscore = 12500;
		killBoss();
		assertEquals(GameStage.FLYOFF, SpaceWar.stage);
		until(() -> SpaceWar.gameMode == GameMode.WIN, 200);
		assertEquals("AWESOME", game.commentText);	// every score over 10000
		// the boss's last hit adds 5 to 12500.
		assertEquals(12505, savedHiscore());	// and 5 for the last hit
	}

	@Test
	public void theHiscoreLastsToTheNextLaunch () {
		toLevel1();
		// one type 0 alien gives a score of 1, and the game over after it stores that as the
		// hiscore.
		shoot(game.aliens[0]);
		ship.health = 1;
		hit();
		// a second launch with its own Device shows the title after the logo's 103 frames and
		// reads the stored hiscore back.
		new Device().start().frames(103);
		assertEquals(GameMode.TITLE, SpaceWar.gameMode);
		assertEquals(1, SpaceWar.hiscore);
	}

	// an alien in the path of the ship's next volley
	void shoot (Alien a) {
		// centred over the ship's centre and 60 above it, so the next volley meets the alien.
		a.setPosition(ship.getX() + ship.center - a.center, ship.getY() + 60);
		fire();
	}

	void take (Power power, Power.Type type) {
		// the power is centred on the ship's centre, and one frame lets the ship pick it up.
		power.show(type, ship.getX() + ship.center - power.center, ship.getY() + ship.center - power.center);
		device.frames(1);
	}

	// the last alien type leaves the bottom once the level's count is done
	void endLevel () {
		Alien a = game.aliens[0];
		a.setup(11);
		// the count is set to 11 * MAX, so the level's quota reads as done.
		Alien.count = 11 * Alien.MAX;
		// a type 11 alien more than its own size below the bottom has left the screen.
		a.setPosition(a.getX(), -a.size - 100);
		device.frames(1);
	}

	// the boss, one hit from death, above the ship as it fires
	void killBoss () {
		game.boss.health = 1;
		game.boss.setPosition(ship.getX() + ship.center - game.boss.center, ship.getY() + 100);
		// the stage is kept so that until() waits for any change, which makes this helper work for
		// both BOSS1 and BOSS2.
		GameStage fight = SpaceWar.stage;
		fire();
		until(() -> SpaceWar.stage != fight, 30);
	}

	List<Bullet> inFlight () {
		List<Bullet> shown = new ArrayList<>();
		for (Bullet b : ship.bullets)
			if (b.isShown())
				shown.add(b);
		return shown;
	}

	int savedHiscore () {
		// -1 is returned when nothing has been saved, so an unsaved hiscore fails the asserts.
		return device.launcher.getSharedPreferences("spacewar", Context.MODE_PRIVATE).getInt("hiscore", -1);
	}
}
