/*
 * follows the launch from the logo to a title that takes input, recording the alpha of each logo
 * and title draw through Player's watched batch.
 */
package com.mimetix.spacewar.core;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class StartTest extends Player {

	@Test
	public void theLogoFadesInThenTheTitleShows () {
		assertEquals(SpaceWar.GameMode.LOGO, SpaceWar.gameMode);
		device.frames(102);				// from -255 to 255 in steps of 5
		assertEquals(SpaceWar.GameMode.LOGO, SpaceWar.gameMode);
		device.frames(1);
		assertEquals(SpaceWar.GameMode.TITLE, SpaceWar.gameMode);
	}

	@Test
	public void theLogoStaysHiddenThenFadesInAndTheTitleFadesOut () {
		watch();
		toTitle();
		device.frames(1);
		List<Float> logo = drawn.get(game.logo), title = drawn.get(game.title);
		assertEquals(51, logo.size());	// hidden for the first 51 frames
		// steps from -255 reach 0 after 51 frames and draw nothing, and the next 51 draw 5/255 up
		// to 255/255.
		assertEquals(5 / 255.0f, logo.get(0), 0.001f);
		assertEquals(1, logo.get(50), 0);
		assertEquals(1, title.get(0), 0.02f);
		assertEquals(51, title.size());	// gone once it has faded
		// fading by 5 from 255 gives 255 - 5 * 50 = 5 on the 51st draw.
		assertEquals(5 / 255.0f, title.get(50), 0.001f);
		assertEquals(1, game.batch.getColor().a, 0);	// the menu stays opaque
	}
}
