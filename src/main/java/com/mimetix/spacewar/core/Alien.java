/*
 * Rocks and aliens that fall from above the screen, each with a texture, speed and flight pattern
 * chosen by its type (0–1 rocks, 2–11 aliens). The static atlas, WIDTH, HEIGHT and game must be
 * set before any instance is built, since the constructor already reads the atlas. setup() starts
 * an alien, move() runs its pattern each frame, and once it falls below the screen reset()
 * recycles it. In play mode, reset() also raises its type after enough recycles and, past type 11,
 * asks the game to enter a boss stage. The static count and dead tallies are shared by every
 * alien.
 */
package com.mimetix.spacewar.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;

public class Alien extends Sprite {

	/**
	 * Recycles needed per type step: an alien of type t moves up a type only once the shared count
	 * exceeds t * MAX, e.g. more than 300 for type 3.
	 */
	static final int MAX = 100;
	static SpaceWar game;
	final static Color[] COLORS = {Color.GREEN, Color.CYAN, Color.ORANGE, Color.GREEN, Color.RED, Color.CYAN, Color.WHITE, Color.YELLOW, Color.GREEN, Color.MAGENTA};
	/**
	 * Static, so reset() calls from every alien add to one total, and setup() on any alien clears
	 * it for all.
	 */
	static int count = 0;
	static int dead = 0;
	static int WIDTH;
	static int HEIGHT;
	static TextureAtlas atlas;

	int type = 0;
	int health = 0;
	/**
	 * Sprite width, used as both width and height for bounds and for the circle's diameter.
	 */
	float size = 0;
	float center = 0;
	float rotate = 0;
	float speedX = 0, speedY = 0;
	Circle boundingCircle = new Circle();
	Bullet bullet;

	public Alien(int type) {
		super(getTexture(type));
		size = getWidth();
		center = size * 0.5f;

		// Each alien owns exactly one bullet, so it can have at most one shot on screen.
		bullet = new Bullet(atlas.findRegion("abullet"));
		setup(type);
	}

	public void setup(int type) {
		this.type = type;
		// Speed is per 60 Hz frame, e.g. type 3 gives 3.2 plus a random part in [0, 1).
		speedX = (type * 0.4f) + 2 + MathUtils.random(1f);
		speedY = (type * 0.4f) + 2 + MathUtils.random(1f);
		rotate = MathUtils.random(-1f, 1f);
		// Starts between one and two screen heights up, so it enters from the top.
		setPosition((float) Math.random() * (WIDTH - size), (HEIGHT + HEIGHT * MathUtils.random()));
		boundingCircle.set(getX() + center, getY() + center, center);
		if (MathUtils.randomBoolean()) speedX = -speedX;
		count = 0;
		dead = 0;
		setRegion(getTexture(type));
		bullet.hide();
		// increase health in 2nd level
		if (SpaceWar.stage == SpaceWar.GameStage.LEVEL2) {
			health = 2;
		} else {
			health = 1;
		}
	}

	public void move(float delta) {
		float x = getX();
		float y = getY();
		float centerX = getX() + center;
		// Converts seconds into 60 Hz frames, so speeds are pixels per frame; at delta 1/60 this
		// is 1.
		delta *= 60;

		float centerScreenX = WIDTH * 0.5f;
		float centerScreenY = HEIGHT * 0.5f;

		// when entering the screen
		if (y > HEIGHT) {
			y -= speedY * delta;
			setPosition(x, y);
			boundingCircle.set(getX() + center, getY() + center, center);
			return;
		}

		// flying movement patterns
		switch (type) {
		case 0: // rock normal pattern
			y -= speedY * delta;
			break;
		case 1: // rock drifting sideways
			x += speedX * delta * 0.5f;
			y -= speedY * delta;
			break;
		case 2: // drift away from the screen centre
			if (centerX < centerScreenX) {
				// Moves one pixel per call whatever delta is, so this drift depends on frame rate.
				x -= 1;
			} else {
				x += 1;
			}
			y -= speedY * delta;
			break;
		case 3: // fly diagonally to the centre, then drop faster
			if (y > centerScreenY) {
				x += speedX * delta;
				y -= speedY * delta;
			} else {
				// In the lower half, sideways motion resumes only while the alien is partly
				// off-screen.
				if (x < 0 || x > WIDTH - size) {
					x += speedX * delta / 2f;
				}
				y -= speedY * delta + 1;
			}
			break;
		case 4: // wrap around left & right, dropping lower on each pass
			if (y > HEIGHT * 0.8f) {
				y -= speedY * delta;
			} else {
				y -= 0.5f * delta;
			}
			x += speedX * delta * 1.2f;
			if (x < -size) {
				x = WIDTH;
				// Each wrap also drops it by 10 to 30 frames' worth of its fall speed.
				y -= speedY * delta * MathUtils.random(10f, 30f);
			} else if (x > WIDTH) {
				x = -size;
				y -= speedY * delta * MathUtils.random(10f, 30f);
			}
			break;
		case 5: // diagonal, wrap around left & right
			if (y > HEIGHT * 0.8f) {
				x += speedX * delta / 2f;
				y -= speedY * delta;
			} else {
				x += speedX * delta;
				y -= speedY * delta / 2f;
			}
			if (x < -size) {
				x = WIDTH;
			} else if (x > WIDTH) {
				x = -size;
			}
			break;
		case 6: // drift sideways slowly in the upper half, wrap around
			y -= speedY * delta;
			if (y > centerScreenY) {
				x += speedX * delta / 2f;
			}
			if (x < -size) {
				x = WIDTH;
				y = MathUtils.random(HEIGHT / 2, HEIGHT);
			} else if (x > WIDTH) {
				x = -size;
				y = MathUtils.random(HEIGHT / 2, HEIGHT);
			}
			break;
		case 7: // drop down, then repeat left to right
			y -= speedY * delta;
			if (y < centerScreenY) {
				x += speedX * delta;
				if (x < -size) {
					x = WIDTH;
				} else if (x > WIDTH) {
					x = -size;
				}
			}
			break;
		case 8: // sweep sideways and bounce at the edges
			x += speedX * delta * 1.5f;
			// Falls fast near the top and in the lower half, and crawls down in between.
			if (y > HEIGHT - size || y < centerScreenY) {
				y -= speedY * delta;
			} else {
				y -= delta * 0.5f;
			}
			// Within one sprite width of either edge it drops an extra half step, and it reverses
			// once it crosses the edge.
			if (x < size || x > WIDTH - size * 2) {
				y -= speedY * delta / 2f;
				if (x < 0 || x > WIDTH - size) {
					speedX = -speedX;
				}
			}
			break;
		case 9: // bounce sideways in the upper half, then drop straight down
			if (y > centerScreenY) {
				x += speedX * delta;
				y -= speedY * delta / 2f;
				if (x < 0 || x > WIDTH - size) {
					speedX = -speedX;
					x += speedX * delta;
				}
			} else {
				y -= speedY * delta;
			}
			break;
		case 10: // wrap around sideways, dropping on each pass
			x += speedX * delta;
			if (y > centerScreenY) {
				y -= speedY * delta;
			} else {
				y -= speedY * delta * 0.5f;
			}
			if (x < -size) {
				x = WIDTH + speedX * delta;
				y -= speedY * 5;
			} else if (x > WIDTH) {
				x = -size + speedX;
				y -= speedY * 5;
			}
			break;
		// Reached by type 11, the highest type reset() assigns.
		default:
			x += speedX * delta * 2;
			y -= speedY * delta * 0.5f;
			if (x < 0 || x > WIDTH - size) {
				speedX = -speedX;
				x += speedX * delta;
			} else if (x < size || x > WIDTH - size * 2) {
				x -= speedX * delta;
			} else {
				y += speedY * delta * 0.3f;
			}
			break;
		}

		// Recycled only after it has fully left the bottom edge (y at or below -size).
		if (y > -size) {
			setPosition(x, y);
		} else {
			reset();
		}

		boundingCircle.set(getX() + center, getY() + center, center);
	}

	// Fly up and off towards the nearer side
	public void moveAway(float delta) {
		// Moves one pixel per 60 Hz frame up and one sideways, toward the nearer side edge; the
		// bounding circle is not updated here.
		delta *= 60;
		float x = getX();
		float y = getY();
		if (x < WIDTH * 0.5f) {
			x -= delta;
		} else {
			x += delta;
		}
		y += delta;
		setPosition(x, y);
	}

	public void fire(Spaceship ship) {
		// Rocks (types 0 and 1) never shoot, and a shot needs the bullet free, the alien below the
		// top margin and above the ship.
		if (type > 1 && !bullet.isShown() && getY() < HEIGHT - size && getY() > ship.getY()) {
			// Fires when lined up with the ship within half a pixel, otherwise at random:
			// MathUtils.random(n) returns 0..n, so the chance is 1 in (401 - 20 * type), e.g. 1 in
			// 361 for type 2.
			if (Math.abs(getX() - ship.getX()) < 0.5f
					|| MathUtils.random(400 - type * 20) == 0) {
				bullet.show(getX() + (size - bullet.getWidth()) / 2, getY()
						- bullet.getHeight());
				bullet.speedX = speedX * 0.1f;
				// Always falls faster than the alien itself.
				bullet.speedY = -speedY - 1;
				// Types 2–11 map to indexes 0–9 of the ten colours.
				bullet.setColor(COLORS[type - 2]);
			}
		}
	}

	public void moveBullet(float delta) {
		if (bullet.isShown()) {
			bullet.move(delta);
			// Freed once its top has passed below the bottom edge.
			if (bullet.getY() < -bullet.getHeight()) {
				bullet.hide();
			}
		}
	}

	public void reset() {
		switch (SpaceWar.stage) {
		case BOSS1:
			// Boss 1 stage brings in only aliens, types 2 to 11; speedX keeps its old value.
			type = MathUtils.random(2, 11);
			speedY = (type * 0.4f) + 2 + MathUtils.random(1f);
			setRegion(getTexture(type));
			setRotation(0);
			setPosition((float) Math.random() * (WIDTH - size), HEIGHT + MathUtils.random(HEIGHT));
			break;
		case BOSS2:
			// Boss 2 stage brings in only rocks.
			type = MathUtils.random(0, 1);
			speedY = MathUtils.random(2f) + 2;
			setRegion(getTexture(type));
			setPosition((float) Math.random() * (WIDTH - size), HEIGHT + MathUtils.random(HEIGHT));
			break;
		default:
			count++;
			// only for play mode
			if (SpaceWar.gameMode == SpaceWar.GameMode.PLAY && count > type * MAX) {
				if (type < 11) {
					type++;
					speedY = (type * 0.4f) + 2 + MathUtils.random(1f);
					setRegion(getTexture(type));
					setRotation(0);
					// Placed two screen heights up, which delays the new type's arrival.
					setPosition(MathUtils.random(0, WIDTH - size), HEIGHT * 2);
				} else {
					if (SpaceWar.stage == SpaceWar.GameStage.LEVEL1) {
						// Past type 11 the alien stays at 11 and triggers the boss stage for the
						// current level.
						game.enterBoss1();
					} else if (SpaceWar.stage == SpaceWar.GameStage.LEVEL2){
						game.enterBoss2();
					}
					setPosition(MathUtils.random(0, WIDTH - size), HEIGHT + MathUtils.random(HEIGHT * 0.4f));
				}
			} else {
				setPosition(MathUtils.random(0, WIDTH - size), HEIGHT + MathUtils.random(HEIGHT * 0.2f));
			}
			break;
		}
		boundingCircle.set(getX() + center, getY() + center, center);
		// increase health in 2nd level
		if (SpaceWar.stage == SpaceWar.GameStage.LEVEL2) {
			health = 2;
		} else {
			health = 1;
		}
	}

	/**
	 * An alien dies when health reaches zero: one hit in level 1, two in level 2.
	 */
	public void hit() {
		health--;
		if (health == 0) {
			dead++;
			reset();
		}
	}

	/**
	 * Rocks pick rock1 or rock2 at random; type n ≥ 2 uses alien(n−1), e.g. type 2 → alien1, type
	 * 11 → alien10.
	 */
	private static TextureRegion getTexture(int type) {
		return atlas.findRegion(type < 2 ? ("rock" + MathUtils.random(1, 2)) : "alien" + (type - 1));
	}

}
