package com.mimetix.spacewar.core;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class SpaceWar extends ApplicationAdapter {

	static int WIDTH = 1200, HEIGHT = 675, ALIEN_MAX = 10, STAR_MAX = 32;
	static float HALF_WIDTH = WIDTH * 0.5f, HALF_HEIGHT = HEIGHT * 0.5f;
	static int score = 0, hiscore = 0;
	static GameMode gameMode = GameMode.LOGO;
	static GameStage stage = GameStage.READY;

	SpriteBatch batch;
	TextureAtlas atlas;
	Texture background;
	Music music1, music2;
	Sound preparedSound, annoyedSound, readySound, rfireSound, tfireSound, sfireSound, healthSound;
	Sound shieldSound, winSound, collideSound, explosion;
	TextureRegion logo, title, overText, winText;
	OrthographicCamera camera;
	Viewport viewport;
	BitmapFont textFont;
	FPSLogger fpsLogger = new FPSLogger();
	ShapeRenderer shapeRenderer;
	Preferences pref;
	String headingText, startText, restartText;
	String[] comments = new String[5];
	String commentText, instructionText, creditsText;
	GlyphLayout headingLayout, startLayout, restartLayout, commentsLayout;
	float backgroundOffset = 0, instructionX = WIDTH, creditsX = WIDTH;
	float logoAlpha, titleAlpha, overAlpha = 0f;

	Spaceship ship;
	Alien[] aliens = new Alien[ALIEN_MAX];
	Star[] stars = new Star[STAR_MAX];
	Vector3 touchPos = new Vector3();

	ParticleEffect explodeEffect, destroyEffect, shieldEffect;
	Array<PooledEffect> destroyEffects;
	ParticleEffectPool effectPool;

	Power power, mine;
	Boss boss;

	// common initialisation code for all platforms
	@Override
	public void create () {
		batch = new SpriteBatch();
		atlas = new TextureAtlas(Gdx.files.internal("SpaceWar.txt"));
		pref = Gdx.app.getPreferences("spacewar");

		camera = new OrthographicCamera();
		camera.position.set(HALF_WIDTH, HALF_HEIGHT, 0.0f);
		viewport = new StretchViewport(WIDTH, HEIGHT, camera);
		shapeRenderer = new ShapeRenderer();

		I18NBundle settings = I18NBundle.createBundle(Gdx.files.internal("i18n/settings"));
		headingText = settings.get("heading");
		startText   = settings.get("start");
		restartText = settings.get("restart");
		instructionText = settings.get("instruction");
		creditsText = settings.get("credits");
		comments[0] = settings.get("tryagain");
		comments[1] = settings.get("notbad");
		comments[2] = settings.get("welldone");
		comments[3] = settings.get("excellent");
		comments[4] = settings.get("awesome");

		music1 = Gdx.audio.newMusic(Gdx.files.internal("sound/photonix.mp3"));
		music1.setLooping(true);
		music2 = Gdx.audio.newMusic(Gdx.files.internal("sound/photonix2.mp3"));
		music2.setLooping(true);
		readySound = Gdx.audio.newSound(Gdx.files.internal("sound/ready.wav"));
		annoyedSound = Gdx.audio.newSound(Gdx.files.internal("sound/annoyed.wav"));
		preparedSound = Gdx.audio.newSound(Gdx.files.internal("sound/prepared.wav"));
		rfireSound = Gdx.audio.newSound(Gdx.files.internal("sound/rfire.wav"));
		tfireSound = Gdx.audio.newSound(Gdx.files.internal("sound/tfire.wav"));
		sfireSound = Gdx.audio.newSound(Gdx.files.internal("sound/sfire.wav"));
		healthSound = Gdx.audio.newSound(Gdx.files.internal("sound/health.wav"));
		shieldSound = Gdx.audio.newSound(Gdx.files.internal("sound/shield.wav"));
		winSound = Gdx.audio.newSound(Gdx.files.internal("sound/win.wav"));
		collideSound = Gdx.audio.newSound(Gdx.files.internal("sound/collide.wav"));
		explosion = Gdx.audio.newSound(Gdx.files.internal("sound/explosion.wav"));

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("bitwise.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 36;
		textFont = generator.generateFont(parameter);
		textFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		generator.dispose();

		background = new Texture("space.jpg");
		background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		logo = atlas.findRegion("logo");
		title = atlas.findRegion("title");
		overText = atlas.findRegion("over");
		winText = atlas.findRegion("win");
		headingLayout = new GlyphLayout();
		headingLayout.setText(textFont, headingText);
		startLayout = new GlyphLayout();
		startLayout.setText(textFont, startText);
		restartLayout = new GlyphLayout();
		restartLayout.setText(textFont, restartText);
		commentsLayout = new GlyphLayout();

		for (int i = 0; i < STAR_MAX; i++)
			stars[i] = new Star(MathUtils.random(0.0f, WIDTH), MathUtils.random(0.0f, HEIGHT), MathUtils.random(1.0f, 3.0f));

		// Static fields on the sprite classes must be set before any instance is constructed,
		// since the constructors are called straight after.
		Spaceship.atlas = atlas;
		Spaceship.WIDTH = WIDTH;
		Spaceship.HEIGHT = HEIGHT;
		ship = new Spaceship();
		// The ship starts one ship height below the screen so readyGamePlay can fly it in to y =
		// 120.
		ship.moveTo(HALF_WIDTH - 40.0f, -ship.size);

		Alien.atlas = atlas;
		Alien.game = this;
		Alien.WIDTH = WIDTH;
		Alien.HEIGHT = HEIGHT;
		for (int i = 0; i < ALIEN_MAX; i++) {
			aliens[i] = new Alien(0);
		}

		Boss.atlas = atlas;
		Boss.WIDTH = WIDTH;
		Boss.HEIGHT = HEIGHT;
		boss = new Boss();

		Power.atlas = atlas;
		Power.WIDTH = WIDTH;
		power = new Power();
		mine = new Power();

		explodeEffect = new ParticleEffect();
		explodeEffect.load(Gdx.files.internal("explode.txt"), Gdx.files.internal(""));

		destroyEffect = new ParticleEffect();
		destroyEffect.load(Gdx.files.internal("destroy.txt"), Gdx.files.internal(""));

		shieldEffect = new ParticleEffect();
		shieldEffect.load(Gdx.files.internal("shield.txt"), Gdx.files.internal(""));

		// Pool starts with 1 and keeps at most 5 free destroy effects; obtain still creates new
		// ones when none are free, so the null check in explode is only defensive.
		effectPool = new ParticleEffectPool(destroyEffect, 1, 5);
		destroyEffects = new Array<>();
		hiscore = pref.getInteger("hiscore", 0);

		gameMode = GameMode.LOGO;
		setupScene();						// start logo screen
	}

	/**
	 * Star speed is restored to its size, undoing any boss or hyperspace multiplier.
	 */
	public void resetStars() {
		for (Star s : stars)
			s.speed = s.size;
	}

	// clean up all resources
	@Override
	public void dispose () {
		batch.dispose();
		background.dispose();
		atlas.dispose();
		explodeEffect.dispose();
		destroyEffect.dispose();
		shieldEffect.dispose();
		textFont.dispose();
		shapeRenderer.dispose();

		music1.dispose();
		music2.dispose();
		readySound.dispose();
		preparedSound.dispose();
		annoyedSound.dispose();
		rfireSound.dispose();
		tfireSound.dispose();
		sfireSound.dispose();
		healthSound.dispose();
		shieldSound.dispose();
		winSound.dispose();
		collideSound.dispose();
		explosion.dispose();
	}

	// clear the screen, then update and draw the scene every frame
	@Override
	public void render () {
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		updateScene();				// update all game objects
		drawScene();				// render all sprites
	}

	// add score, updates hiscore if required
	private void addScore(int val) {
		score += val;
		if (score > hiscore)
			hiscore = score;
	}

	// hit spaceship and return true if dead, false if still alive
	private boolean damageShip() {
		ship.hit();
		// A hit that leaves health above zero plays the collision sound, restarted so overlapping
		// hits do not stack.
		if (ship.health > 0) {
			// still alive after hit
			collideSound.stop();
			collideSound.play();
			return false;
		} else
			return true;
	}

	private void setupScene() {
		score = 0;
		stage = GameStage.READY;
		music1.setVolume(1.0f);
		ship.setup();
		power.hide();
		mine.hide();
		boss.hide();
		for (Alien a : aliens)
			a.setup(0);					// reset level 1
		// Negative starting alpha acts as a delay before the logo fade begins.
		logoAlpha = -255.0f;
		titleAlpha = 255.0f;			// set alpha to fully opaque
		overAlpha = 255.0f;				// set alpha to fully opaque
		backgroundOffset = 0;
		instructionX = WIDTH;
		creditsX = WIDTH;
	}

	// check state of all game objects, such as collision between spaceship and aliens etc.
	private void updateScene() {
		float delta = Gdx.graphics.getDeltaTime();

		for (Star s : stars)
			s.move(delta);							// move starfield

		switch (gameMode) {
			case LOGO:
				showLogo(delta);
				break;

			case TITLE:
				showTitle(delta);
				break;

			case PLAY:
				switch (stage) {
					case READY:
						readyGamePlay(delta);
						break;
					case HYPERSPACE:
						showHyperspace(delta);
						break;
					case FLYOFF:
						endGamePlay(delta);
						break;
					default:
						showGamePlay(delta);
						break;
				}
				break;

			case WIN:			// fade out the boss if still shown
				if (boss.isShown()) {
					// Boss alpha drops by 5 per frame and awards 5 points each step, so a fully
					// opaque boss (alpha 255) yields about 52 steps and roughly 260 bonus points
					// before it is hidden.
					if (boss.alpha >= 0.0f) {
						boss.alpha -= 5.0f;
						addScore(5);
						boss.setAlpha(boss.alpha);
					} else
						boss.hide();
				}
			// WIN deliberately falls through so the boss fade runs first and then the shared end
			// screen update; adding a break above would freeze the win screen.
			case OVER:			// fall through
				showGameOver(delta);
				break;
		}
	}

	private void showLogo(float delta) {
		// logoAlpha starts at -255 in setupScene and rises 5 per frame, so the logo stays hidden
		// for about 51 frames and fades in over another 51 before the title appears.
		if (logoAlpha >= 255.0f)						// check if alpha at maximum
			gameMode = GameMode.TITLE;				// change to title
		else
			logoAlpha += 5.0f;
	}

	private void showTitle(float delta) {
		// Input is accepted only after the title has fully faded to zero.
		if (titleAlpha <= 0.0f) {							// check if title alpha reaches zero
			if (Gdx.input.justTouched()
					|| Gdx.input.isKeyJustPressed(Input.Keys.SPACE)
					|| Gdx.input.isKeyPressed(Input.Keys.CENTER)) {					// user touched screen

				gameMode = GameMode.PLAY;			// change to game mode
				stage = GameStage.READY;			// set stage to ready by default
				readySound.play();
				ship.moveTo(HALF_WIDTH - 40.0f, -ship.size);		// move spaceship to bottom centre
			}
		} else {
			titleAlpha -= 5.0f;							// gradually fade out title
			if (titleAlpha < 0.0f)
				titleAlpha = 0.0f;
		}
	}

	private void readyGamePlay(float delta) {
		if (ship.getY() < 120.0f)						// spaceship moves upward while ready
			ship.moveTo(ship.getX(), ship.getY() + 4.0f);
		else {
			music1.play();           				// start playing music
			stage = GameStage.LEVEL1;				// enter level 1 of game
		}
	}

	private void showGamePlay(float delta) {
		if (Gdx.input.isTouched()) {          		// screen pressed to move
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0.0f);
			camera.unproject(touchPos);
			// The touch point is offset so the ship's centre sits under the finger and the ship is
			// raised by its own size, keeping it visible above the touch.
			float tx = touchPos.x - ship.center, ty = touchPos.y + ship.size;

			// Jumps farther than 100 units on either axis are ignored, so touching elsewhere on
			// screen cannot teleport the ship.
			if (Math.abs(tx - ship.getX()) < 100.0f && Math.abs(ty - ship.getY()) < 100.0f) {
				// only allow movement if within a postional limit of the spaceship
				ship.moveTo(tx, ty);					// move to that give position
			}
		} else if (Gdx.input.isKeyPressed(Input.Keys.LEFT))
			ship.move(-5.0f, 0.0f);
		else if (Gdx.input.isKeyPressed(Input.Keys.RIGHT))
			ship.move(5.0f, 0.0f);
		else if (Gdx.input.isKeyPressed(Input.Keys.UP))
			ship.move(0.0f, 4.0f);
		else if (Gdx.input.isKeyPressed(Input.Keys.DOWN))
			ship.move(0.0f, -4.0f);

		ship.fire(delta);				   			// spaceship automatically fires bullets
		ship.moveBullets(delta);        			// spaceship move bullets onscreen
		if (ship.shield > 0)
			shieldEffect.setPosition(ship.getX() + ship.center, ship.getY() + ship.center);

		for (Bullet b : ship.bullets) {				// check if bullets shot aliens
			if (b.isShown()) {
				for (Alien a : aliens) {
					if (a.getBoundingRectangle().overlaps(b.getBoundingRectangle())) {
						explode(a.getX() + a.center, a.getY() + a.center);		// explode on impact
						showPower(a.getX() + (a.getWidth() - power.getWidth()) * 0.5f, a.getY());
						addScore(a.type + 1);		// add score
						a.hit();					// alien is shot
						b.hide();					// bullet hits alien
					}
				}

				if (boss.isShown() && Intersector.overlaps(boss.boundingCircle, b.getBoundingRectangle())) {
					explode(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight());
					boss.hit();					// boss is shot
					b.hide();					// bullet hits boss
					addScore(5);				// add score
					// Breaking out after the boss dies stops any further bullets in this frame
					// from scoring on or hitting a hidden boss.
					if (boss.health <= 0.0f) {
						if (stage == GameStage.BOSS1) {
							enterHyperspace();
							break;
						} else if (stage == GameStage.BOSS2) {
							flyOff();
							break;
						}
					}
				}
			}
		}

		for (Alien a:aliens)
			if (ship.boundingCircle.overlaps(a.boundingCircle)) {		// check ship collision with alien
				explode(ship.getX() + ship.center, ship.getY() + ship.center);
				explode(a.getX() + a.center, a.getY() + a.center);
				a.hit();							// dispose of alien
				// gameOver only acts while in PLAY, so repeated hits in the same frame cannot
				// restart the end sequence or save the high score twice.
				if (damageShip()) {
					gameOver();
					break;							// after game over, prevent further updates
				}
			} else if (a.bullet.isShown() && Intersector.overlaps(ship.boundingCircle, a.bullet.getBoundingRectangle())) {
				explode(ship.getX() + ship.center, ship.getY() + ship.center);
				a.bullet.hide();					// alien bullet hits spaceship
				if (damageShip()) {
					gameOver();
					break; 							// after game over, prevent further updates
				}
			} else {
				a.move(delta);						// alien moves
				a.moveBullet(delta);				// if enemy bullet is shown, move it
				a.fire(ship);						// alien randomly shoots spaceship
			}

		if (power.isShown()) {
			power.move(delta);
			if (ship.boundingCircle.overlaps(power.boundingCircle)) {
				power.hide();						// powerup taken by spaceship
				switch (power.type) {
					case HEALTH:
						healthSound.play();
						ship.health++;
						break;

					case SHIELD:
						shieldSound.play();
						ship.shield++;
						shieldEffect.getEmitters().first().setPosition(ship.getX() + ship.center,
								ship.getY() + ship.center);
						shieldEffect.start();
						break;

					case RAPID_FIRE:
						rfireSound.play();
						// Halving the default interval (TIMER_MAX, 0.4 seconds) gives 0.2 seconds
						// between shots; showPower offers rapid fire only while timerMax is still
						// TIMER_MAX.
						ship.timerMax = Spaceship.TIMER_MAX * 0.5f;
						break;

					case TWIN_FIRE:
						tfireSound.play();
						ship.firePower = Power.Type.TWIN_FIRE;
						break;

					case SPREAD_FIRE:
						sfireSound.play();
						ship.firePower = Power.Type.SPREAD_FIRE;
						break;

					case LASER:
						explosion.play();
						// Laser clears every alien and scores each by type, so one pickup awards
						// the sum of type + 1 over all ALIEN_MAX aliens.
						for (Alien a : aliens) {
							addScore(a.type + 1);
							explode(a.getX() + a.center, a.getY() + a.center);
							a.reset();				// alien destroyed by laser attack
						}
						break;
				}
			}
		}

		if (mine.isShown()) {
			mine.move(delta);
			if (ship.boundingCircle.overlaps(mine.boundingCircle)) {
				explode(ship.getX() + ship.center, ship.getY() + ship.center);
				mine.hide();						// mine exploded
				if (damageShip())
					gameOver();
			}
		}

		if (stage == GameStage.BOSS1 || stage == GameStage.HYPERSPACE || stage == GameStage.BOSS2) {
			boss.move(delta);							// if boss is active, it moves towards spaceship
			boss.moveBullets(delta);
			if (ship.boundingCircle.overlaps(boss.boundingCircle))
				if (damageShip())
					gameOver();							// spaceship collided with boss and died
			for (Bullet b : boss.bullets) {
				if (Intersector.overlaps(ship.boundingCircle, b.getBoundingRectangle())) {
					b.hide();                       			// when spaceship is hit by bullet, hide bullet
					if (damageShip()) {                 			// spaceship dead
						gameOver();                 			// set gameover and stop checking bullets
						break;
					}
				}
			}
			boss.fire(ship);							// boss randomly fires bullet at spaceship
		}

		switch (stage) {        // move background depending on current stage
			case LEVEL1:
				// The background stops at -925 so its top edge stays on screen; level 1 scrolls at
				// 3 units per second, which takes about five minutes to reach the end.
				if (backgroundOffset > -925.0f)
					backgroundOffset -= 3.0f * delta;	// level 1 background scrolls slowly
				else
					backgroundOffset = -925.0f;			// stop at the end of the background
				break;
			case BOSS1:
			case BOSS2:
				// During boss fights the background scrolls back at 9 units per second and clamps
				// at 0 so it never goes past its starting position.
				if (backgroundOffset < 0.0f)
					backgroundOffset += 9.0f * delta;	// in boss fight: scroll back
				else
					backgroundOffset = 0.0f;
				break;
		}

		explodeEffect.update(delta);
		if (ship.shield > 0)
			shieldEffect.update(delta);				// only display shield effect if shield is present
		for (PooledEffect destroy:destroyEffects)
			destroy.update(delta);					// update all active destroy effects
	}

	// show hyperspace after first boss is killed
	private void showHyperspace(float delta) {
		ship.moveBullets(delta);
		if (ship.shield > 0)
			shieldEffect.setPosition(ship.getX() + ship.center, ship.getY() + ship.center);

		for (Alien a : aliens) {		// all aliens move away
			a.moveAway(delta * 5.0f);	// with increased speed of 5.0f
			a.moveBullet(delta * 5.0f);
		}

		if (power.isShown())
			power.move(delta * 5.0f);
		if (mine.isShown())
			mine.move(delta * 5.0f);
		boss.moveBullets(delta * 5.0f);

		// Hyperspace scrolls at 300 units per second, so the full 925 unit range passes in about
		// three seconds.
		if (backgroundOffset > -925.0f)
			backgroundOffset -= 300.0f * delta;		// scroll background at very fast speed
		else {
			backgroundOffset = -925.0f;				// stop at the end of the background
			// Star speeds are halved every frame after the background stops, until the first star
			// is back at its base size, then level 2 starts; e.g. 8x boost needs three halvings.
			if (stars[0].speed <= stars[0].size)	// level 2 when stars are back to normal
				enterLevel2();
			else
				for (Star s : stars)
					s.speed /= 2.0f;
		}

		explodeEffect.update(delta);
		if (ship.shield > 0)
			shieldEffect.update(delta);				// only display shield effect if shield is present
		for (PooledEffect destroy:destroyEffects)
			destroy.update(delta);					// update all active destroy effects
	}

	private void endGamePlay(float delta) {
		explodeEffect.update(delta);
		for (Alien a:aliens) {					// keep moving all aliens and their bullets
			a.move(delta);
			a.moveBullet(delta);
		}

		if (power.isShown()) {
			power.move(delta);
		}
		if (mine.isShown()) {
			mine.move(delta);
		}
		boss.moveBullets(delta);

		if (ship.getY() < HEIGHT)		// until spaceship reaches top of screen
			ship.setY(ship.getY() + 4.0f);		// ship moves upward
		else
			winGame();					// win the game and return
	}

	private void showGameOver(float delta) {
		ship.moveBullets(delta);		// update all moving bullets

		for (Alien a:aliens) {
			a.move(delta);
			a.moveBullet(delta);
		}

		if (power.isShown())
			power.move(delta);
		if (mine.isShown())
			mine.move(delta);
		if (boss.isShown())
			boss.move(delta);
		boss.moveBullets(delta);

		explodeEffect.update(delta);
		// check each active destroy effect
		for (PooledEffect destroy:destroyEffects)
			destroy.update(delta);					// update all active destroy effects

		if (overAlpha <= 0.0f) {
			if (Gdx.input.justTouched()
					|| Gdx.input.isKeyJustPressed(Input.Keys.SPACE)
					|| Gdx.input.isKeyPressed(Input.Keys.CENTER)) {					// user touched screen
				gameMode = GameMode.TITLE;	// back to the title for a new game
				setupScene();				// reset all active objects to game start
			}
		} else {
			overAlpha -= 2.0f;				// gradually fade out over scene
			if (overAlpha < 0.0f)
				overAlpha = 0.0f;
		}
	}

	private void showPower(float x, float y) {
		// Rapid fire is offered only while the fire interval is still the default 0.4; once taken
		// (0.2) this branch never fires again and the other power ups become reachable.
		if (!power.isShown() && ship.timerMax == Spaceship.TIMER_MAX) {
			// rapid fire has the highest priority to be shown
			if (MathUtils.random(5) == 0) {		// display rapid fire once in 6 trials
				power.show(Power.Type.RAPID_FIRE, x, y);
				return;
			}
		} else if (!power.isShown() && Alien.dead % 20 == 0) {
			switch (MathUtils.random(3)) {
				case 0:				// display twin fire or spread fire depending on condition
					if (ship.firePower == Power.Type.TWIN_FIRE)
						power.show(Power.Type.SPREAD_FIRE, x, y);
					else if (ship.firePower == Power.Type.SPREAD_FIRE)
						power.show(Power.Type.TWIN_FIRE, x, y);
					else
						power.show(MathUtils.randomBoolean() ? Power.Type.TWIN_FIRE : Power.Type.SPREAD_FIRE, x, y);
					return;
				case 1:
					power.show(Power.Type.LASER, x, y);		// only show laser if dead % 20 = 0
					return;
				case 2:
					power.show(Power.Type.SHIELD, x, y);
					return;
				case 3:
					power.show(Power.Type.HEALTH, x, y);
					return;
			}
		}
		if (!mine.isShown()) {
			// MathUtils.random(10) is inclusive, so a mine appears on about 1 in 11 eligible hits,
			// dropping from the top edge at the alien's x.
			if (MathUtils.random(10) == 0)  // mine has the lowest priority to be shown
				mine.show(Power.Type.MINE, x, HEIGHT);
		}
	}

	// add explosion particle fx at a specified position
	private void explode(float x, float y) {
		PooledEffect effect = effectPool.obtain();
		if (effect != null) {
			effect.setPosition(x, y);
			destroyEffects.add(effect);
		}
	}

	// callback methods to change the game stage
	public void enterBoss1() {
		stage = GameStage.BOSS1;	// set boss stage
		boss.show(Boss.Type.BOSS1);
		preparedSound.play();

		for (Star s : stars)
			s.speed *= 2.0f;		// double star speed
	}

	public void enterHyperspace() {
		music1.stop();				// stop first background music
		if (boss.isShown()) {
			explosion.play();
			explodeEffect.getEmitters().first().setPosition(boss.getX() + boss.center, boss.getY() + boss.center);
			explodeEffect.start();
			boss.hide();                // boss has exploded
		}

		stage = GameStage.HYPERSPACE;	// set hyperspace mode
		for (Star s : stars)
			s.speed *= 8.0f;			// increase star speed 8 times
	}

	public void enterLevel2() {
		stage = GameStage.LEVEL2;
		music2.play();
		resetStars();					// reset star speed for level 2

		for (Alien a : aliens)
			a.setup(0);				// reset alien formation
		// Level 2 restores at least the starting health but never lowers a higher value.
		if (ship.health < Spaceship.HEALTH)			// set min spaceship health at level 2
			ship.health = Spaceship.HEALTH;
	}

	public void enterBoss2() {
		stage = GameStage.BOSS2;	// set boss stage
		boss.show(Boss.Type.BOSS2);
		annoyedSound.play();

		for (Star s : stars)
			s.speed *= 4.0f;		// quadruple star speed
	}

	// spaceship flies off the top of the screen
	public void flyOff() {
		stage = GameStage.FLYOFF;
		if (boss.isShown()) {
			explosion.play();
			explodeEffect.getEmitters().first().setPosition(boss.getX() + boss.center, boss.getY() + boss.center);
			explodeEffect.start();
			boss.hide();					// boss killed in level 2
		}

		music1.stop();					// stop background music level 1
		music2.stop();					// stop background music level 2
	}

	private void gameOver() {
		if (gameMode == GameMode.PLAY) {
			gameMode = GameMode.OVER;

			explosion.play();			// play explosion on spaceship
			explodeEffect.getEmitters().first().setPosition(ship.getX() + ship.center, ship.getY() + ship.center);
			explodeEffect.start();

			music1.stop();			// stop music even if already stopped
			music2.stop();
			resetStars();
			ship.moveTo(HALF_WIDTH - 40.0f, HEIGHT);		// move ship out of top of screen

			pref.putInteger("hiscore", hiscore);		// save current high score
			pref.flush();							// write preferences to storage

			// Index is score / 2500 capped by the > 10000 test: 0..2499 -> 0, 2500..4999 -> 1,
			// 7500..9999 -> 3, and exactly 10000 also gives 4, so the index stays within the five
			// comments; a negative score would fail here.
			commentText = comments[score > 10000 ? 4 : score / 2500];
			commentsLayout.setText(textFont, commentText);
		}
	}

	private void winGame() {
		if (gameMode == GameMode.PLAY) {
			winSound.play();
			gameMode = GameMode.WIN;

			resetStars();
			pref.putInteger("hiscore", hiscore);		// save current high score
			pref.flush();							// write preferences to storage

			// Same banding as on game over: score / 2500 selects the comment, anything above 10000
			// forces index 4, so comments must hold at least five entries.
			commentText = comments[score > 10000 ? 4 : score / 2500];
			commentsLayout.setText(textFont, commentText);
		}
	}

	private void drawScene() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		shapeRenderer.setProjectionMatrix(camera.combined);

		batch.begin();
		batch.disableBlending();
		batch.draw(background, 0.0f, backgroundOffset);	// optimize rendering speed without blending
		batch.enableBlending();

		batch.end();
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(Color.WHITE);				// render stars as white filled circles
		for (Star s : stars)
			shapeRenderer.circle(s.x, s.y, s.size);
		if (gameMode == GameMode.PLAY) {
			for (int i = 0; i < ship.health; i++) {
				// Health bars are 30 units apart starting at x = 30; green rises 16/256 per bar,
				// so bar 16 and beyond are fully yellow.
				float x = i * 30 + 30, c = i * 16.0f;
				shapeRenderer.setColor(new Color(1.0f, c / 256.0f, 0.0f, 1.0f));
				shapeRenderer.rect(x, HEIGHT - 60, 28, 40);
			}
		}
		shapeRenderer.end();

		batch.begin();
		switch (gameMode) {
			case LOGO:					// draw logo and fade in
				if (logoAlpha > 0.0f) {
					Color c = batch.getColor();
					batch.setColor(c.r, c.g, c.b, logoAlpha / 255.0f);		// set alpha for logo
					batch.draw(logo, HALF_WIDTH - logo.getRegionWidth() / 2, HALF_HEIGHT - logo.getRegionHeight() / 2);
					batch.setColor(c.r, c.g, c.b, 1.0f);		// everything after it is opaque
				}
				break;

			case TITLE:					// draw title and fade out to menu
				if (titleAlpha > 0.0f) {
					Color c = batch.getColor();
					batch.setColor(c.r, c.g, c.b, titleAlpha / 255.0f);		// set alpha for title
					batch.draw(title, HALF_WIDTH - title.getRegionWidth() / 2, HALF_HEIGHT - title.getRegionHeight() / 2);
					batch.setColor(c.r, c.g, c.b, 1.0f);
				}
				textFont.draw(batch, headingText, HALF_WIDTH - headingLayout.width / 2, HALF_HEIGHT + 100.0f);
				textFont.draw(batch, startText, HALF_WIDTH - startLayout.width / 2, 170.0f);
				textFont.draw(batch, "HI SCORE: " + hiscore, 30.0f, HEIGHT - 30);
				textFont.draw(batch, instructionText, instructionX, 50.0f);
				instructionX -= 1.0f;
				// Instruction text scrolls left one unit per frame and wraps back to the right
				// edge after moving a full screen width past zero.
				if (instructionX < -WIDTH)
					instructionX = WIDTH;
				break;

			case PLAY:
				if (ship.shield > 0) {
					if (shieldEffect.isComplete())
						shieldEffect.reset();
					else if (stage != GameStage.FLYOFF)
						shieldEffect.draw(batch);
				}
				ship.draw(batch);
				if (stage != GameStage.FLYOFF)
					for (Bullet b : ship.bullets) {
						if (b.isShown())
							b.draw(batch);
					}
				break;

			case WIN:
			case OVER:
				if (overAlpha > 0.0f) {
					Color c = batch.getColor();
					batch.setColor(c.r, c.g, c.b, overAlpha / 255.0f);		// set alpha for end screen
					if (gameMode == GameMode.OVER)
						batch.draw(overText, HALF_WIDTH - overText.getRegionWidth() / 2, HALF_HEIGHT);
					else
						batch.draw(winText, HALF_WIDTH - winText.getRegionWidth() / 2, HALF_HEIGHT);
					batch.setColor(c.r, c.g, c.b, 1.0f);
				}
				textFont.draw(batch, commentText, HALF_WIDTH - commentsLayout.width / 2, 250.0f);
				textFont.draw(batch, restartText, HALF_WIDTH - restartLayout.width / 2, 150.0f);
				textFont.draw(batch, "HI SCORE: " + hiscore, 30.0f, HEIGHT - 30);
				textFont.draw(batch, creditsText, creditsX, 50.0f);
				creditsX -= 1.0f;
				// Credits wrap only after travelling two screen widths to the left, leaving room
				// for text longer than the screen.
				if (creditsX < -WIDTH * 2)
					creditsX = WIDTH;
				break;
		}
		textFont.draw(batch, "SCORE: " + score, WIDTH - 300, HEIGHT - 30);

		if (!explodeEffect.isComplete())
			explodeEffect.draw(batch);

		// Finished effects are returned to the pool and removed in place; removeIndex shifts later
		// items down, so the element after a removed one is skipped until the next frame.
		for (int i = 0; i < destroyEffects.size; i++) {
			PooledEffect e = destroyEffects.get(i);
			if (e.isComplete()) {
				effectPool.free(e);
				destroyEffects.removeIndex(i);
			} else
				e.draw(batch);
		}

		for (Alien a:aliens) {
			if (a.type < 2)
				a.rotate(a.rotate);		// standard alien spins
			else						// other aliens turn towards the player
				a.setRotation((ship.getX() + ship.center - (a.getX() + a.center)) / 200.0f);
			a.draw(batch);
			if (a.bullet.isShown())
				a.bullet.draw(batch);
		}

		if (power.isShown()) {
			power.rotate(power.rotate);		// powerup spins constantly
			power.draw(batch);
		}
		if (mine.isShown()) {
			mine.rotate(mine.rotate);		// mine spins constantly
			mine.draw(batch);
		}

		if (boss.isShown()) {
			// Boss tint fades with health: at full health t = 1 gives white, at zero health the
			// colour becomes (0.7, 0.3, 0) before the batch is reset to white.
			float t = boss.health / boss.fullHealth;  // health in range 0.0 to 1.0
			float r = 1.0f - 0.3f * (1.0f - t), g = 1.0f - 0.7f * (1.0f - t), b = t, a = 1.0f;
			boss.setColor(r, g, b, a);
			boss.draw(batch);
			boss.setColor(Color.WHITE);
		}
		for (Bullet b:boss.bullets)
			b.draw(batch);

		batch.end();
	}

	// scale stage to fit different resolutions
	@Override
	public void resize(int width, int height) {
		viewport.update(width, height);
	}

	private class Star {
		float x, y, size, speed;
		public Star(float x, float y, float speed) {
			this.x = x;
			this.y = y;
			this.speed = this.size = speed;
		}
		public void move(float delta) {
			// Movement is scaled to 60 frames per second, so a star with speed 2 falls 2 units per
			// frame at 60 fps regardless of the real frame rate.
			y -= speed * delta * 60.0f;				// frame rate adjusted using formula
			// Stars that leave the bottom respawn at the top with a new random x, keeping the
			// starfield count constant.
			if (y < 0.0f) {
				x = MathUtils.random(0.0f, WIDTH);
				y = HEIGHT;
			}
		}
	}

	enum GameStage { READY, LEVEL1, BOSS1, HYPERSPACE, LEVEL2, BOSS2, FLYOFF }
	enum GameMode { LOGO, TITLE, PLAY, OVER, WIN }
}
