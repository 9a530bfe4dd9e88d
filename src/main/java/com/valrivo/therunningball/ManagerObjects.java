/*
 * Runs one play session of a ball that rolls sideways: it builds the ball, two hidden touch zones,
 * two scrolling background copies, pooled obstacles and coins and the HUD texts, then drives them
 * on every game step. startGame must run first. It sets up the physics world, calls createSprites
 * and createObjects (which ends in initialize(true)), fills the pools and the ground, and creates
 * the HUD texts that onStepGame writes to. Touch, collision and ball-step handlers share state
 * with onStepGame through fields such as jumps, startVelocityBall, score, detonated and timeSlow.
 * The pools are filled once with 35 obstacles and 15 coins; getFreeObject and getFreeObjectCoin
 * reuse inactive entries, and the moveOrRemove methods disable entries the camera has passed.
 */
package com.valrivo.therunningball;

import android.graphics.Color;

import com.valrivo.enginex.ConfigTool;
import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.animation.Animator;
import com.valrivo.enginex.animation.Frame;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.object.Text2D;
import com.valrivo.enginex.physics.ShapeType;
import com.valrivo.enginex.sound.SoundTool;
import com.valrivo.enginex.sprite.SpriteTool;
import com.valrivo.therunningball.scene.PopupPuntuacion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;

/**
 * Keeps per-run state that initialize resets: score, ball speed, demo flag and first-pattern flag.
 * The achievement flags are read once in the constructor and are not touched again here.
 */
public class ManagerObjects {
	/**
	 * Owning game, used for the physics world, the active view check and posting work to the UI
	 * thread.
	 */
	private Game game;
	/**
	 * Sprite for ball
	 */
	private Sprite2D sp_ball;
	/**
	 * Left touch area
	 */
	private Object2D ob_areaLeft;

	/**
	 * Sprite for left touch area
	 */
	private Sprite2D sp_areaLeft;
	/**
	 * Sprite for right touch area
	 */
	private Sprite2D sp_areaRight;
	/**
	 * Right touch area, makes the ball jump
	 */
	private Object2D ob_areaRight;

	/**
	 * Two copies of the same image that leapfrog each other in moveSpace, so the scroll has no
	 * gap.
	 */
	private Sprite2D background, background2;

	/**
	 * Created in createObjects, so it is null until startGame has run.
	 */
	public Ball ob_ball;

	// Textos en juego
	private Text2D scoreGame;
	private Text2D livesGame;
	private Text2D distanceGame;

	/**
	 * Grows by a money coin's health on pickup and by 5 for each exploded obstacle; initialize
	 * sets it back to 0.
	 */
	public int score;

	/**
	 * Config keys whose stored booleans load the matching ach flags below.
	 */
	public static final String idsBeginner = "idsBeginner";
	public static final String idsNovice = "idsNovice";
	public static final String idsIntermediate = "idsIntermediate";
	public static final String idsAdvanced = "idsAdvanced";
	public static final String idsExpert = "idsExpert";
	public static final String idsGlobetrotterBeginner = "idsGlobetrotterBeginner";
	public static final String idsGlobetrotterNovice = "idsGlobetrotterNovice";
	public static final String idsGlobetrotterIntermediate = "idsGlobetrotterIntermediate";
	public static final String idsGlobetrotterAdvanced = "idsGlobetrotterAdvanced";
	public static final String idsGlobetrotterExpert = "idsGlobetrotterExpert";

	/**
	 * Loaded from config with default false; this class only reads them.
	 */
	public boolean achBeginner;
	public boolean achNovice;
	public boolean achIntermediate;
	public boolean achAdvanced;
	public boolean achExpert;
	public boolean achGlobetrotterBeginner;
	public boolean achGlobetrotterNovice;
	public boolean achGlobetrotterIntermediate;
	public boolean achGlobetrotterAdvanced;
	public boolean achGlobetrotterExpert;

	/**
	 * Number of jumps allowed before a counted ground contact sets jumps back to 0, so 2 allows
	 * one extra jump in the air.
	 */
	protected int maxJumps = 2;
	/**
	 * Gate for the ground collision branch: only while true does a ground hit play the landing
	 * sound and reset jumps.
	 */
	protected boolean verifyTouchGround;
	protected int jumps;
	/**
	 * Set to 10 on each jump and lowered by one per ball step. It opens verifyTouchGround only
	 * when it reaches exactly 0, so the gate opens once, ten steps after a jump. Before any jump
	 * it starts at 0, drops to -1 and does not open the gate.
	 */
	protected int stepForVerifyTouchGround;

	/**
	 * velocidad horizontal de la bola
	 */
	protected float startVelocityBall;

	/**
	 * Only reads achievement flags; sprites, objects and the world are built later by startGame.
	 */
	public ManagerObjects(Game game) {
		this.game = game;
		achBeginner = ConfigTool.getMe().getConfig(idsBeginner, false);
		achNovice = ConfigTool.getMe().getConfig(idsNovice, false);
		achIntermediate = ConfigTool.getMe().getConfig(idsIntermediate, false);
		achAdvanced = ConfigTool.getMe().getConfig(idsAdvanced, false);
		achExpert = ConfigTool.getMe().getConfig(idsExpert, false);
		achGlobetrotterBeginner = ConfigTool.getMe().getConfig(
				idsGlobetrotterBeginner, false);
		achGlobetrotterNovice = ConfigTool.getMe().getConfig(
				idsGlobetrotterNovice, false);
		achGlobetrotterIntermediate = ConfigTool.getMe().getConfig(
				idsGlobetrotterIntermediate, false);
		achGlobetrotterAdvanced = ConfigTool.getMe().getConfig(
				idsGlobetrotterAdvanced, false);
		achGlobetrotterExpert = ConfigTool.getMe().getConfig(
				idsGlobetrotterExpert, false);
	}

	/**
	 * Builds the sprites that createObjects attaches to objects. It must run before createObjects,
	 * which calls connectSprite and positionInCenterOf on them.
	 */
	public void createSprites() {
		sp_ball = new Sprite2D();
		sp_ball.setzIndex(AppContext.ZINDEX_BALL);
		sp_ball.setzIndex(Integer.MAX_VALUE - 1);

		SpriteTool.getInstance().convertToBitmap(sp_ball,
				"images/ball_1.png");

		sp_areaLeft = new Sprite2D();
		sp_areaLeft.setzIndex(500);
		SpriteTool.getInstance().convertToRect(sp_areaLeft, 0, 0, 255, 100);

		sp_areaRight = new Sprite2D();
		sp_areaRight.setzIndex(500);
		SpriteTool.getInstance().convertToRect(sp_areaRight, 0, 0, 255, 100);

		background = new Sprite2D();
		background.setHUD(true);
		// Width is 600 scaled by the engine's height ratio, so both copies keep the same size on
		// any screen.
		background.setWidth(600 * EngineX.getInstance().getRatioHeight());
		background.setHeight(100);
		background.setX(Tool.percentToPixelWidth(100));
		background.setY(Tool.percentToPixelHeight(50));
		SpriteTool.getInstance()
				.convertToBitmap(background, "images/space.png");

		background2 = new Sprite2D();
		background2.setHUD(true);
		background2.setWidth(600 * EngineX.getInstance().getRatioHeight());
		background2.setHeight(100);
		// Puts the second copy half a width past the first copy's right edge, the same offset
		// moveSpace uses when it wraps a copy around.
		background2.setX(background.getRight() + (background.getWidth() / 2));
		background2.setY(Tool.percentToPixelHeight(50));
		SpriteTool.getInstance().convertToBitmap(background2,
				"images/space.png");
	}

	/**
	 * create different objects for game
	 * */
	public void createObjects() {
		// Text for score
		scoreGame = new Text2D("F_SYSTEM");

		/************* OBJECT BALL **************/
		ob_ball = new Ball(17);
		// Horizontal start is 50% of the screen width, further scaled by the engine's width ratio.
		ob_ball.setX(Tool.percentToPixelWidth(50)
				* EngineX.getInstance().getRatioWidth());
		ob_ball.setY(Tool.percentToPixelHeight(80));
		ob_ball.connectSprite(sp_ball);

		// The ball is the only body this class adds to physics. The handlers set in
		// functionsObject read its physical body, so this must come before any step runs.
		game.getPhysics().addObject(ob_ball, BodyType.DYNAMIC,
				ShapeType.CIRCLE, 1, 0.7f, 0.1f,
				AppContext.CATEGORY_BALL, AppContext.MASK_BALL);

		/************* OBJECT AREA LEFT **************/
		ob_areaLeft = new Object2D(30, 100);
		// Left zone is centered at 15% of the width and the right zone at 85%. Both are HUD
		// objects, so they stay fixed on screen, and they are hidden except during the demo.
		ob_areaLeft.setX(Tool.percentToPixelWidth(15));
		ob_areaLeft.setY(Tool.percentToPixelHeight(50));
		ob_areaLeft.connectSprite(sp_areaLeft);
		ob_areaLeft.setHUD(true);
		ob_areaLeft.setVisible(false);

		/************* OBJECT AREA RIGHT (JUMP) **************/
		ob_areaRight = new Object2D(30, 100);
		ob_areaRight.setX(Tool.percentToPixelWidth(85));
		ob_areaRight.setY(Tool.percentToPixelHeight(50));
		ob_areaRight.connectSprite(sp_areaRight);
		ob_areaRight.setHUD(true);
		ob_areaRight.setVisible(false);

		// Attaches the touch, collision and step handlers. This needs ob_ball and both zones to
		// exist; the gesture sprites the handlers touch are created just below and are only read
		// when a handler fires.
		functionsObject();

		/*************** DEMO ********************/
		gestureLeft = new Sprite2D(35);
		gestureLeft.setHUD(true);
		gestureLeft.setzIndex(10000);
		gestureLeft.invertAxis(true, false);
		SpriteTool.getInstance().convertToBitmap(gestureLeft,
				"images/one_finger_tap_gestureworks.png");

		gestureRight = new Sprite2D(35);
		gestureRight.setHUD(true);
		// Placed here because sp_areaLeft has only now been positioned by ob_areaLeft.
		gestureLeft.positionInCenterOf(sp_areaLeft);
		gestureRight.positionInCenterOf(sp_areaRight);
		gestureRight.setzIndex(10000);
		SpriteTool.getInstance().convertToBitmap(gestureRight,
				"images/one_finger_tap_gestureworks.png");

		// Both hints start hidden; initialize shows gestureRight when demo mode is on, and the
		// ball step handler shows gestureLeft.
		gestureLeft.setVisible(false);
		gestureRight.setVisible(false);

		/*************** END DEMO ***************/

		initialize(true);
	}

	Sprite2D gestureLeft;
	Sprite2D gestureRight;
	/**
	 * Read from config key DEMO (default true) in initialize. A left tap during the demo clears it
	 * and stores false, so later runs skip the demo.
	 */
	private boolean demo;

	/**
	 * Crea las funciones que ejecutan los objetos del juego
	 * */
	private void functionsObject() {
		/***************ACCION DE TOCAR EL AREA IZQUIERDA **************/
		ob_areaLeft.setEventTouchDown(new Object2D.EventTouch() {

			@Override
			public void action(Object2D myself, float x, float y) {
				ob_ball.applyLinearImpulse(270, 40);

				// A left tap while the left hint is showing ends the demo: it resumes the game
				// paused by the step handler, saves DEMO as false and hides the zone again.
				if (demo && gestureLeft.isVisible()) {
					demo = false;
					gestureLeft.setVisible(false);
					EngineX.getInstance().continueGame();
					ConfigTool.getMe().setConfig("DEMO", false);
					ob_areaLeft.setVisible(false);
				}
			}
		});
		/***************END **************/

		/***************ACCION DE TOCAR EL AREA DERECHA (SALTO) **************/
		ob_areaRight.setEventTouchDown(new Object2D.EventTouch() {

			@Override
			public void action(Object2D myself, float x, float y) {
				// Jumps are counted so at most maxJumps impulses happen before a counted landing.
				// Vertical speed is zeroed first, keeping the horizontal part, so each jump starts
				// from the same vertical state even while falling.
				if (jumps < maxJumps) {
					ob_ball.getPhysicalBody().setLinearVelocity(
							new Vec2(ob_ball.getPhysicalBody()
									.getLinearVelocity().x, 0));

					float fuerza = 65f;

					ob_ball.applyLinearImpulse(90, fuerza);
					jumps++;
					// Opens the landing check ten steps later, so contacts with the ground right
					// at take-off do not reset jumps.
					stepForVerifyTouchGround = 10;

					SoundTool.getMe().playSoundSP(
							AppContext.SOUND_BALL_JUMP);
				}

				// In the demo the game starts paused, and a right tap with its hint visible
				// resumes it.
				if (demo && gestureRight.isVisible()) {
					EngineX.getInstance().continueGame();
				}
			}

		});
		/***************END ***************/

		/********** Collision for ball **********/
		ob_ball.setEventCollision(new Object2D.EventCollision() {

			@Override
			public void action(Object2D objCollided, int mode) {
				// Dispatches on the mark of the object hit. Coins and power-ups are disabled on
				// contact so they count once and return to the pool.
				if (objCollided.getMark() == AppContext.MARK_GROUND)// touch ground
				{
					if (verifyTouchGround)// touch ground the ball
					{
						SoundTool.getMe().playSoundSP(
								AppContext.SOUND_BALL_HITTING_GROUND);
						jumps = 0;
						verifyTouchGround = false;
					}
				} else if (objCollided.getMark() == AppContext.MARK_COIN_MONEY)// coin
				{
					SoundTool.getMe().playSoundSP(AppContext.SOUND_COIN);
					objCollided.disable();
					// Money coins carry their value as health: 1 for green, 2 for blue and 3 for
					// red, as set in getFreeObjectCoin.
					score += objCollided.getHealth();
				} else if (objCollided.getMark() == AppContext.MARK_COIN_BOMB)// bomb
				{
					objCollided.disable();
					SoundTool.getMe().playSoundSP(
							AppContext.SOUND_EXPLOSION_DYNAMITE);
					// Only raises a flag; the next onStepGame explodes the obstacles in view and
					// clears it.
					detonated = true;
				} else if (objCollided.getMark() == AppContext.MARK_COIN_TIME)// reloj
				{
					// Handled by the next onStepGame, which lowers the ball speed by 1 once.
					timeSlow = true;
					objCollided.disable();
				} else if (objCollided.getMark() == AppContext.MARK_COIN_SHIELD)// shield (invincible)
				{
					// onStepGame measures the invincibility phases from this time.
					ob_ball.lastInvincible = Calendar.getInstance().getTime();
					ob_ball.invincible = true;
					SoundTool.getMe().playSoundSP(AppContext.SOUND_TIME);
					objCollided.disable();

					// The aura sprite is built on the first shield only and reused afterwards,
					// following the ball.
					if (cosmos == null) {
						cosmos = new Sprite2D(23.5f);
						SpriteTool.getInstance().convertToBitmap(cosmos,
								"images/ball_super_power.png");
						cosmos.followObject(ob_ball, 0, 0);
					}

					cosmos.setVisible(true);

					// A shield adds 5 to the speed, and any result above 11 becomes 13. For
					// example 6 becomes 11 and stays, 7 becomes 12 and is raised to 13. onStepGame
					// later sets the speed to 10 as invincibility ends.
					startVelocityBall += 5;
					if (startVelocityBall > 11) {
						startVelocityBall = 13;
					}

				} else if (objCollided.getMark() == AppContext.MARK_COIN_HEALTH)// add health
				{
					SoundTool.getMe().playSoundSP(AppContext.SOUND_TIME);
					objCollided.disable();
					// One life per health coin, with no upper limit in this code.
					ob_ball.setHealth(ob_ball.getHealth() + 1);
				} else if (objCollided.getMark() == AppContext.MARK_OBSTACLE)// obstacle
				{
					// An invincible ball destroys the obstacle for points. Otherwise a hit costs
					// one life and starts immunity, during which further obstacle hits do nothing.
					if (ob_ball.invincible)// is invincible
					{
						explodeObstacle(objCollided);
					} else if (!ob_ball.immune)
					{

						ob_ball.setHealth(ob_ball.getHealth() - 1);

						ob_ball.immune = true;
						// Counted down once per elapsed unit in the ball step handler; immunity
						// ends when it reaches 0.
						ob_ball.immuneTime = 5;
						ob_ball.lastDead = Calendar.getInstance().getTime();
						
						SoundTool.getMe().playSoundSP(AppContext.SOUND_TOUCH_OB);

						// At zero lives the score popup is built on the UI thread, as Android
						// views must be, and the engine is paused.
						if (ob_ball.getHealth() == 0) {
							EngineX.show("Game over");

							game.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									new PopupPuntuacion(Game.getMe()
											.getBaseContext());
								}
							});
							EngineX.getInstance().pauseGame();
						} else {
							// The immunity aura is built on the first non-fatal hit and reused
							// afterwards.
							if (cosmosImmune == null) {
								cosmosImmune = new Sprite2D(23.5f);
								SpriteTool.getInstance().convertToBitmap(
										cosmosImmune, "images/ball_immune.png");
								cosmosImmune.followObject(ob_ball, 0, 0);
							}
							cosmosImmune.setVisible(true);
						}
					}

				}
			}
		});
		/********** END **********/

		/********** Step for ball **********/
		ob_ball.setEventStep(new Object2D.EventStep() {
			@Override
			public void action(Object2D myself, long step) {
				if (demo) {
					// During the demo, once the body's y drops below 5, the right hint gives way
					// to the left hint and the game pauses until the player taps left.
					if (ob_ball.getPhysicalBody().getPosition().y < 5) {
						gestureRight.setVisible(false);
						ob_areaRight.setVisible(false);
						gestureLeft.setVisible(true);
						EngineX.getInstance().pauseGame();
					}
				}

				// verificar si ha subido la velocidad a la bola
				Date time = Calendar.getInstance().getTime();
				// The speed rises once the elapsed value reaches 30, also when a pause let it
				// pass 30, and resetting timeStart starts the next 30-unit period.
				if (Tool.calculateDifInDates(ob_ball.timeStart, time, 1) >= 30) {
					ob_ball.setTimeStart(time);
					// Every 30 elapsed units the speed rises by 0.5. The raise is skipped if it
					// would pass BALL_VELOCITY_MAX, so the speed never exceeds that cap through
					// this path.
					if (startVelocityBall + 0.5f <= AppContext.BALL_VELOCITY_MAX) {
						startVelocityBall += 0.5f;
					}
				}

				// Counts down the steps since the last jump; see stepForVerifyTouchGround.
				stepForVerifyTouchGround--;

				if (stepForVerifyTouchGround == 0) {
					verifyTouchGround = true;
				}

				// Applies startVelocityBall to the ball on every step, so a change made by a
				// pickup or a timer takes effect on the next step.
				ob_ball.setLinearVelocityX(startVelocityBall);

				// Keeps the sprite's rotation in step with the physics body, since the circle
				// rolls.
				sp_ball.setAngleFromPhysics(ob_ball.getPhysicalBody());

				if (ob_ball.immune) {
					// immuneTime drops by one per elapsed unit since the hit, as lastDead moves
					// on with each drop, so the 5 last about five seconds.
					if (Tool.calculateDifInDates(ob_ball.lastDead, Calendar
							.getInstance().getTime(), 1) >= 1) {
						ob_ball.immuneTime--;
						ob_ball.lastDead = Calendar.getInstance().getTime();
					}

					// When the countdown reaches 0, immunity ends and its aura is hidden.
					if (ob_ball.immuneTime == 0) {
						ob_ball.immune = false;
						cosmosImmune.setVisible(false);
					}
				}
			}
		});
		/********** END **********/

		/********** Touch down for ball **********/
		ob_ball.setEventTouchDown(new Object2D.EventTouch() {

			@Override
			public void action(Object2D myself, float x, float y) {
			}
		});
		/********** END **********/
	}

	/**
	 * Initialize configuration game Reestablece objects and/or reset variables
	 * for new game
	 * */
	public void initialize(boolean firstTime) {
		// Every start stops all sound and picks random music. The first call pauses the music
		// because play has not begun yet; restarts resume it.
		SoundTool.getMe().stopAllSound();
		SoundTool.getMe().playMusicRandom(Helper.musics);
		
		if (firstTime) {
			SoundTool.getMe().pauseAll();
		}else {
			SoundTool.getMe().resumeAll();
		}

		// Lets the next createPatternObstacle pass true once for the new run.
		firstPattern = true;
		disableObstacles();
		disableCoins();

		// Speed restarts at BALL_VELOCITY_START; the ball step handler raises it from there.
		startVelocityBall = AppContext.BALL_VELOCITY_START;

		score = 0;

		// Resumes only when the game view is active and the engine is paused, so a restart from
		// the game-over pause keeps going.
		if (game.getActiveView() == Constant.VIEW_GAME
				&& EngineX.getInstance().isPaused()) {
			EngineX.getInstance().continueGame();
		}

		// Re-read on every start. In demo mode both zones and the right hint are shown and the
		// game is paused until the player taps right.
		demo = ConfigTool.getMe().getConfig("DEMO", true);
		if (demo) {
			ob_areaLeft.setVisible(true);
			ob_areaRight.setVisible(true);
			gestureRight.setVisible(true);
			EngineX.getInstance().pauseGame();
		}

		ob_ball.setHealth(3);
		// Baseline for distance: onStepGame subtracts this x from the body's current x and divides
		// by 10.
		ob_ball.distanceRunningStart = ob_ball.getPhysicalBody().getPosition().x + 0;
		ob_ball.setDistanceRunning(0);
		ob_ball.setTimeStart(Calendar.getInstance().getTime());
		
		if(!firstTime)
		{
			// Restarts pick a random ball image from 1 to 5, with the first image forced in the
			// demo; any other value keeps the current image.
			int ballG = Tool.genRandom(1, 5);
			
			if(demo)
			{
				ballG=1;
			}

			switch (ballG) {
			case 1:
				SpriteTool.getInstance().convertToBitmap(sp_ball,
						"images/ball_1.png");
				break;
			case 2:
				SpriteTool.getInstance().convertToBitmap(sp_ball,
						"images/ball_2.png");
				break;
			case 3:
				SpriteTool.getInstance().convertToBitmap(sp_ball,
						"images/ball_3.png");
				break;
			case 4:
				SpriteTool.getInstance().convertToBitmap(sp_ball,
						"images/ball_4.png");
				break;
			case 5:
				SpriteTool.getInstance().convertToBitmap(sp_ball,
						"images/ball_5.png");
				break;

			default:
				break;
			}
		}
	}

	protected boolean detonated;
	protected boolean timeSlow;

	/**
	 * evento al cual se entra mientras el juego corre
	 * */
	public void onStepGame(long step) {

		// Distance is the horizontal travel since initialize divided by 10. For example, from x 20
		// to x 145 it is 12.5, which the HUD shows as 12.
		ob_ball.setDistanceRunning((ob_ball.getPhysicalBody().getPosition().x - ob_ball.distanceRunningStart) / 10);

		// Tallies obstacle pool states. Only countInactive is read, to show a message when exactly
		// 15 obstacles are free.
		int countOther = 0;
		int countActive = 0;
		int countInactive = 0;

		for (int i = 0; i < listObjects.size(); i++) {

			if (listObjects.get(i).getStatus() == Constant.STATUS_OBJECT_ACTIVE) {
				countActive++;
			} else if (listObjects.get(i).getStatus() == Constant.STATUS_OBJECT_INACTIVE) {
				countInactive++;
			} else {
				countOther++;
			}
		}

		if (countInactive == 15) {
			EngineX.show("HERE");
		}

		utils.moveGround();

		// The first call builds an obstacle pattern right away; after that a new pattern is built
		// once the last obstacle marked endPattern is left of the camera's right edge.
		if (!havePattern) {
			havePattern = true;

			createPatternObstacle();
		} else {
			if (lastPositionPattern < Game.getMe().getMainCamera()
					.getWorldRight(true)) {
				createPatternObstacle();
			}
		}

		// Only the first coin pattern starts here. Later ones are chained by the step handler of
		// each pattern's last coin in getFreeObjectCoin.
		if (!havePatternCoin) {
			havePatternCoin = true;

			createPatternCoin();
		}

		// Recycles objects the camera has passed before new patterns ask for free ones on later
		// steps.
		moveOrRemoveObject();
		moveOrRemoveObjectCoin();
		moveSpace();

		// Rebuilt each step from string resources so the HUD always matches score, health and
		// distance.
		scoreGame.setText(Game.getMe().getString(R.string.score) + ": "
				+ score);

		livesGame.setText(Game.getMe().getString(R.string.live) + ": "
				+ ob_ball.getHealth());

		distanceGame.setText(Game.getMe().getString(R.string.distance) + ": "
				+ (int) ob_ball.getDistanceRunning());

		// Invincibility runs in phases by elapsed units since pickup. Above 8 the aura hides and
		// the speed drops to 10; above 9 it shows again; above 10 it ends. At 10 both earlier
		// branches run, so the aura ends up visible; at 11 it ends hidden.
		if (ob_ball.invincible) {
			long countInvincible = Tool.calculateDifInDates(
					ob_ball.lastInvincible, Calendar.getInstance().getTime(), 1);
			if (countInvincible > 8) {
				cosmos.setVisible(false);
				startVelocityBall = 10;
			}

			if (countInvincible > 9) {
				cosmos.setVisible(true);
			}

			if (countInvincible > 10) {
				ob_ball.invincible = false;
				cosmos.setVisible(false);
			}
		}

		// The flag is cleared first, so one bomb triggers one sweep.
		if (detonated) {
			detonated = false;

			if (listObjects != null) {
				for (int i = 0; i < listObjects.size(); i++) {
					Obstacle ob = listObjects.get(i);

					// A bomb explodes only active obstacles that overlap the camera's current
					// view horizontally.
					if (ob.getStatus() == Constant.STATUS_OBJECT_ACTIVE && ob.getRight() > EngineX.getInstance().getMainCamera()
							.getWorldLeft(true)) {
						if (ob.getLeft() < EngineX.getInstance()
								.getMainCamera().getWorldRight(true)) {
							explodeObstacle(ob);
						}
					}
				}
			}
		}

		// A clock pickup lowers the speed by 1 only when it is above BALL_VELOCITY_MIN. It also
		// restarts the 30-unit timer, so the next 0.5 raise is a full period away.
		if (timeSlow) {
			timeSlow = false;
			if (startVelocityBall > AppContext.BALL_VELOCITY_MIN) {
				startVelocityBall -= 1;
				ob_ball.setTimeStart(Calendar.getInstance().getTime());
			}
		}

	}

	/**
	 * Shared by shield hits and bomb sweeps. It disables the obstacle at once and adds 5 to the
	 * score, then plays an explosion animation on its sprite.
	 */
	private void explodeObstacle(Object2D ob) {
		ob.disable();
		score += 5;
		SoundTool.getMe().playSoundSP(
				AppContext.SOUND_EXPLOSION_DYNAMITE);
		List<Frame> frames = Frames.getInstance().getExplosion3();
		Animator.getInstance().addAnimation(1, ob,
				ob.getMySprite(), frames, 0, false);
		
		// After the animation the obstacle is parked at -1000, the same X that moveOrRemoveObject
		// treats as already moved, and its sprite is hidden. getFreeObject shows it again and
		// clears the animation on reuse.
		ob.setEventAnimationEnd(new Object2D.EventAnimation() {

			@Override
			public void action(int idAnimation, Object2D object,
					boolean startAnimation, long step) {
				object.setX(-1000);
				object.setY(-1000);
				object.getMySprite().setVisible(false);
			}
		});
	}

	/**
	 * move space in background
	 */
	public void moveSpace() {
		// Both copies move left by 0.05% of the screen width per call. When a copy's right edge
		// passes 0, it jumps to half a width past the other copy's right edge.
		background.setX(background.getX()
				- Tool.percentToPixelWidth(0.05f));
		background2.setX(background2.getX()
				- Tool.percentToPixelWidth(0.05f));

		if (background.getRight() < 0) {
			background.setX(background2.getRight() + (background2.getWidth() / 2));
		}

		if (background2.getRight() < 0) {
			background2.setX(background.getRight() + (background.getWidth() / 2));
		}
	}

	/**
	 * utils
	 * */
	private Utils utils = new Utils();

	/**
	 * Sets up the world, the game objects and the HUD texts
	 * */
	public void startGame() {
		// Must come first, because createObjects adds the ball body to this world.
		game.getPhysics().initializeWorld(0f, 98.1f);

		/* Sprites */
		createSprites();
		/* Objects */
		createObjects();

		// Pools are filled after the ball exists. Patterns that place objects relative to the
		// ground run only from onStepGame, after createGround below.
		createObstacles();
		createObstaclesCoins();

		/* Create ground */
		utils.createGround();

		// configuration text score
		scoreGame.setSizeScaleFont(0.5f);
		// scoreGame was created in createObjects; only its layout and color are set here.
		scoreGame.setAlignY(2);
		scoreGame.setX(0);
		scoreGame.setY(Tool.percentToPixelHeight(4));
		scoreGame.setText("0");
		scoreGame.setHUD(true);
		scoreGame.changeColor(Color.YELLOW);

		// health
		livesGame = new Text2D("F_SYSTEM");
		livesGame.setAlignY(2);
		livesGame.setSizeScaleFont(0.5f);
		// Lives text is placed at the camera's screen X minus half the score text's width.
		livesGame
				.setX(EngineX.getInstance().getMainCamera().getScreenX()
						- (scoreGame.width / 2));
		livesGame.setY(Tool.percentToPixelHeight(4));
		livesGame.setText("0");
		livesGame.setHUD(true);
		livesGame.changeColor(Color.YELLOW);

		// distance
		distanceGame = new Text2D("F_SYSTEM");
		distanceGame.setAlignY(2);
		distanceGame.setSizeScaleFont(0.5f);
		distanceGame.setX(0);
		distanceGame.setY(Tool.percentToPixelHeight(10));
		distanceGame.setText("0");
		distanceGame.setHUD(true);
		distanceGame.changeColor(Color.YELLOW);

		// Positions the ground once so it is in place before the first game step.
		utils.moveGround();
	}

	// /////////////// PREFABS

	/** Grupo de objetos */
	List<Obstacle> listObjects = new ArrayList<Obstacle>();
	/** Grupo de coinss */
	List<Coin> listObjectsCoins = new ArrayList<Coin>();

	/**
	 * Neither flag is reset by initialize, so each one-time start in onStepGame happens once per
	 * instance.
	 */
	private boolean havePattern = false;
	private boolean havePatternCoin = false;
	private boolean firstPattern = true;

	/**
	 * X of the last obstacle marked endPattern; onStepGame builds the next pattern once this is
	 * left of the camera's right edge.
	 */
	private float lastPositionPattern;

	/**
	 * disable all obstacle
	 * */
	private void disableObstacles() {
		// Disables every pooled obstacle so a restart begins with the whole pool free.
		for (int i = 0; i < listObjects.size(); i++) {
			listObjects.get(i).disable();
		}
	}

	/**
	 * Iterates over the coins without changing them
	 * */
	private void disableCoins() {
		for (int i = 0; i < listObjectsCoins.size(); i++) {
		}
	}

	/**
	 * create obstacles
	 * */
	private void createObstacles() 
	{
		// Fixed pool of 35; getFreeObject returns null once all are active.
		for (int i = 0; i < 35; i++) {
			listObjects.add(Obstacle.createPinprick());
		}

	}

	/**
	 * create obstacles coins
	 * */
	private void createObstaclesCoins() {
		// Fixed pool of 15; getFreeObjectCoin returns null when no coin of the requested group is
		// free.
		for (int i = 0; i < 15; i++) {
			listObjectsCoins.add(Coin.createCoin());
		}
	}

	/**
	 * Get one free coin
	 * 
	 * @param grupo group the coin must belong to
	 * @param postCameraRight place it to the right of the camera
	 * @param postGroundY place it above the ground
	 * @param distanceX horizontal offset
	 * @param distanceY vertical offset
	 * @param distancePattern offset of the pattern
	 * */
	public Coin getFreeObjectCoin(int grupo, boolean postCameraRight,
			boolean postGroundY, float distanceX, float distanceY, float distancePattern) {
		// Same as the full version with endPattern false, so no next coin pattern is chained.
		return getFreeObjectCoin(grupo, postCameraRight, postGroundY,
				distanceX, distanceY, distancePattern, false);
	}

	/**
	 * Get one free coin
	 * 
	 * @param grupo group the coin must belong to
	 * @param postCameraRight place it to the right of the camera
	 * @param postGroundY place it above the ground
	 * @param distanceX horizontal offset
	 * @param distanceY vertical offset
	 * @param distancePattern offset of the pattern
	 * @param endPattern last coin of the pattern; creates the next pattern when it comes into view
	 * */
	public Coin getFreeObjectCoin(int grupo, boolean postCameraRight,
			boolean postGroundY, float distanceX, float distanceY, float distancePattern,
			boolean endPattern) {
		// The pattern offset is folded into the horizontal distance, so both placement calls below
		// use the sum.
		distanceX += distancePattern;

		for (int i = 0; i < listObjectsCoins.size(); i++) {
			// Takes the first inactive coin whose group matches. The type pick below sets group to
			// GROUP_COIN, so every coin served here ends up in that group.
			if (listObjectsCoins.get(i).group == grupo) {
				if (listObjectsCoins.get(i).getStatus() == Constant.STATUS_OBJECT_INACTIVE) {
					final Coin coin = listObjectsCoins.get(i);

					coin.enable();

					if (postCameraRight) {
						// Both placements run, with setDistanceXof relative to the ball applied
						// last.
						coin.setX(Game.getMe().getMainCamera()
								.getWorldRight(true) + distanceX);
						coin.setDistanceXof(ob_ball, distanceX);
					}

					// Height is relative to the first ground piece, plus the caller's offset and a
					// random extra between -2.5 and -3.5.
					if (postGroundY) {
						coin.setDistanceYof(Game.getMe().getManagerObjects().utils.grounds
								.get(0), distanceY + Tool.genRandom(-2.5f, -3.5f));
					}

					// With zero gravity and zero velocity the coin stays where it was placed.
					coin.getPhysicalBody().setGravityScale(0);
					coin.getPhysicalBody().setLinearVelocity(new Vec2(0, 0));

					// The last coin of a pattern gets a step handler. The first time its right
					// edge is left of the camera's right edge, it builds the next coin pattern.
					// The ready flag lets it fire once even though the handler stays on the coin
					// after reuse.
					if (endPattern) {
						coin.setEventStep(new Object2D.EventStep() {

							boolean ready;

							@Override
							public void action(Object2D myself, long step) {
								if (!ready) {
									if (coin.getRight() < Game.getMe()
											.getMainCamera()
											.getWorldRight(true)) {
										EngineX.show("READY");
										ready = true;
										createPatternCoin();
									}
								}
							}
						});
					}

					// COIN

					int listNumber[] = new int[7];// #

					int percentForListNumber[] = new int[7];// #

					listNumber[0] = 1;
					listNumber[1] = 2;
					listNumber[2] = 3;
					listNumber[3] = 4;
					listNumber[4] = 5;
					listNumber[5] = 6;
					listNumber[6] = 7;

					// Weights add up to 100: green 50, blue 32, red 10, bomb 3, clock 2, health 2,
					// shield 1.
					percentForListNumber[0] = 50;
					percentForListNumber[1] = 32;
					percentForListNumber[2] = 10;
					percentForListNumber[3] = 3;
					percentForListNumber[4] = 2;
					percentForListNumber[5] = 2;
					percentForListNumber[6] = 1;

					int typeCoin = Tool.getNumberOfPossibility(listNumber,
							percentForListNumber);

					// Only money coins set health. Bomb, clock, health and shield coins keep
					// whatever health they had, which the collision handler does not read for
					// them.
					switch (typeCoin) {
					case 1:
						SpriteTool.getInstance().convertToBitmap(
								coin.getMySprite(), "images/coinGreen.png");
						coin.setHealth(1);
						coin.group = Coin.GROUP_COIN;
						coin.setMark(AppContext.MARK_COIN_MONEY);
						break;
					case 2:
						SpriteTool.getInstance().convertToBitmap(
								coin.getMySprite(), "images/coinBlue.png");
						coin.setHealth(2);
						coin.group = Coin.GROUP_COIN;
						coin.setMark(AppContext.MARK_COIN_MONEY);
						break;
					case 3:
						SpriteTool.getInstance().convertToBitmap(
								coin.getMySprite(), "images/coinRed.png");
						coin.setHealth(3);
						coin.group = Coin.GROUP_COIN;
						coin.setMark(AppContext.MARK_COIN_MONEY);
						break;
					case 4:

						SpriteTool.getInstance().convertToBitmap(
								coin.getMySprite(), "images/bomb.png");
						coin.group = Coin.GROUP_COIN;
						coin.setMark(AppContext.MARK_COIN_BOMB);
						break;
					case 5:

						SpriteTool.getInstance().convertToBitmap(
								coin.getMySprite(), "images/time.png");
						coin.group = Coin.GROUP_COIN;
						coin.setMark(AppContext.MARK_COIN_TIME);
						break;
					case 6:

						SpriteTool.getInstance().convertToBitmap(
								coin.getMySprite(), "images/health.png");
						coin.group = Coin.GROUP_COIN;
						coin.setMark(AppContext.MARK_COIN_HEALTH);
						break;

					case 7:

						SpriteTool.getInstance().convertToBitmap(
								coin.getMySprite(), "images/shield.png");
						coin.group = Coin.GROUP_COIN;
						coin.setMark(AppContext.MARK_COIN_SHIELD);
						break;
					}

					return coin;
				}
			}
		}

		// No free coin in the requested group; callers get null.
		EngineX.show("NULLLLLL SE NECESITAN MAS COINS LIBRES");

		return null;
	}

	/**
	 * Get one free obstacle
	 * 
	 * @param grupo sprite variant of the obstacle
	 * @param postCameraRight place it to the right of the camera
	 * @param postGroundY place it on the ground
	 * @param distanceX horizontal offset
	 * @param distancePattern offset of the pattern
	 * @return */
	public Obstacle getFreeObject(int grupo, boolean postCameraRight,
			boolean postGroundY, float distanceX, float distancePattern) {
		return getFreeObject(grupo, postCameraRight, postGroundY, distanceX,
				distancePattern, false);
	}

	/**
	 * Get one free obstacle
	 * 
	 * @param grupo sprite variant of the obstacle
	 * @param postCameraRight place it to the right of the camera
	 * @param postGroundY place it on the ground
	 * @param distanceX horizontal offset
	 * @param distancePattern offset of the pattern
	 * @param endPattern si el pattern esta por terminar
	 * @return */
	public Obstacle getFreeObject(int grupo, boolean postCameraRight,
			boolean postGroundY, float distanceX, float distancePattern, boolean endPattern) {
		// Unlike coins, obstacles are not filtered by group: the first inactive one is taken and
		// grupo only picks its image.
		distanceX += distancePattern;

		for (int i = 0; i < listObjects.size(); i++) {

			if (listObjects.get(i).getStatus() == Constant.STATUS_OBJECT_INACTIVE) {
				Obstacle retorno = listObjects.get(i);

				// A grupo value other than the three pinprick groups keeps the sprite's current
				// image.
				if (grupo == Obstacle.GROUP_PINPRICK) {
					SpriteTool.getInstance().convertToBitmap(
							retorno.getMySprite(), "images/puas.png");
				} else if (grupo == Obstacle.GROUP_PINPRICK2) {
					SpriteTool.getInstance().convertToBitmap(
							retorno.getMySprite(), "images/puas2.png");
				} else if (grupo == Obstacle.GROUP_PINPRICK3) {
					SpriteTool.getInstance().convertToBitmap(
							retorno.getMySprite(), "images/puas3.png");
				}

				// Both placements run, with setDistanceXof relative to the ball applied last.
				if (postCameraRight) {
					retorno.setX(Game.getMe().getMainCamera()
							.getWorldRight(true)
							+ distanceX);
					retorno.setDistanceXof(ob_ball, distanceX);
				}

				// Sets Y to the top of the first ground piece minus half the obstacle's height.
				if (postGroundY) {
					retorno.setY(Game.getMe().getManagerObjects().utils.grounds
							.get(0).getTop()
							- retorno.getHeight() / 2);
				}

				retorno.getPhysicalBody().setGravityScale(0);
				retorno.getPhysicalBody().setLinearVelocity(new Vec2(0, 0));
				// Visibility of both the object and its sprite is restored, because
				// explodeObstacle hides the sprite.
				retorno.enable();
				retorno.setVisible(true);
				retorno.getMySprite().setVisible(true);

				// Clears any leftover explosion animation from the last use.
				Animator.getInstance().clearAnimation(retorno.getMySprite());

				// Records where the current pattern ends, driving when onStepGame asks for the
				// next one.
				if (endPattern) {
					lastPositionPattern = retorno.getX();
				}

				return retorno;
			}
		}
		EngineX.show(":( Null");
		return null;
	}

	/**
	 * disable object of ground
	 */
	public void deactivateObjectGround() {

		// Same check as the active branch of moveOrRemoveObject: active obstacles whose right edge
		// is left of the camera are disabled.
		for (int i = 0; i < listObjects.size(); i++) {
			Obstacle juego_objecto = listObjects.get(i);
			if (juego_objecto.getStatus() == Constant.STATUS_OBJECT_ACTIVE) {
				if (juego_objecto.getRight() < Game.getMe().getEngine().getMainCamera()
						.getWorldLeft(true)) {
					juego_objecto.disable();
				}
			}
		}

	}

	/**
	 * remove object when its right edge is left of the camera
	 */
	public void moveOrRemoveObject() {
		// Handles two cases. Free obstacles not yet parked are moved to -1000 once they are off to
		// the left, and active ones that are off to the left are disabled; parked ones are
		// skipped.
		for (int i = 0; i < listObjects.size(); i++) {
			Obstacle juego_objecto = listObjects.get(i);
			if (juego_objecto.getStatus() == Constant.STATUS_OBJECT_INACTIVE
					&& juego_objecto.getX() != -1000) {
				if (juego_objecto.getRight() < EngineX.getInstance()
						.getMainCamera().getWorldLeft(true)) {
					juego_objecto.setX(-1000);
				}
			} else {
				if (juego_objecto.getStatus() == Constant.STATUS_OBJECT_ACTIVE) {
					if (juego_objecto.getRight() < EngineX.getInstance()
							.getMainCamera().getWorldLeft(true)) {
						juego_objecto.disable();
					}
				}
			}
		}
	}

	/**
	 * move free coins off screen and disable active coins left of the camera
	 */
	public void moveOrRemoveObjectCoin() {
		for (int i = 0; i < listObjectsCoins.size(); i++) {
			Coin juego_objecto = listObjectsCoins.get(i);
			// Free coins not at -1000 are moved far left to a random X between -1000 and -10000
			// without an on-screen check. Active coins off to the left are disabled.
			if (juego_objecto.getStatus() == Constant.STATUS_OBJECT_INACTIVE && juego_objecto.getX() != -1000) {
				juego_objecto.setX(Tool.genRandom(-1000, -10000));
			} else {
				if (listObjectsCoins.get(i).getStatus() == Constant.STATUS_OBJECT_ACTIVE) {
					if (juego_objecto.getRight() < EngineX.getInstance()
							.getMainCamera().getWorldLeft(true)) {
						juego_objecto.disable();
					}
				}
			}
		}
	}

	/**
	 * sprites extras
	 */
	Sprite2D cosmos;
	Sprite2D cosmosImmune;

	/**
	 * create new pattern
	 */
	public void createPatternObstacle() {
		// Random pattern id passed to Obstacle.createPattern, which places its obstacles through
		// getFreeObject.
		int patternId = Tool.genRandom(1, 6);

		// Only the first pattern after initialize gets true; initialize sets firstPattern back to
		// true.
		if (firstPattern) {
			firstPattern = false;
			Obstacle.createPattern(patternId, true);
		} else {
			Obstacle.createPattern(patternId, false);
		}
	}

	/**
	 * create new pattern
	 */
	public void createPatternCoin() {
		// Random pattern id passed to Coin.createPattern, which places its coins through
		// getFreeObjectCoin.
		int patternId = Tool.genRandom(1, 5);
		Coin.createPattern(patternId);
	}
}
