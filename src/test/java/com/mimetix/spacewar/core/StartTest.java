package com.mimetix.spacewar.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	Device device = new Device().start();

	@Test
	public void theLogoFadesInThenTheTitleShows () {
		assertEquals(SpaceWar.GameMode.LOGO, SpaceWar.gameMode);
		device.frames(102);				// from -255 to 255 in steps of 5
		assertEquals(SpaceWar.GameMode.LOGO, SpaceWar.gameMode);
		device.frames(1);
		assertEquals(SpaceWar.GameMode.TITLE, SpaceWar.gameMode);
	}
}
