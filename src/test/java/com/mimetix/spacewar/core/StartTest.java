package com.mimetix.spacewar.core;

import static org.junit.Assert.assertEquals;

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
}
