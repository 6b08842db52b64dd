/*
 * Android entry point: when the activity is created, it hands a new SpaceWar and a default backend
 * configuration to libGDX, which builds the view and drives the game from then on.
 */
package com.mimetix.spacewar;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.mimetix.spacewar.core.SpaceWar;

// the launcher activity: runs the game in libGDX's Android application
public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new SpaceWar(), config);
	}
}
