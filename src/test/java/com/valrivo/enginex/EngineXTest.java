package com.valrivo.enginex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Looper;

import com.valrivo.TestHost;
import com.valrivo.enginex.animation.Animator;
import com.valrivo.enginex.animation.Frame;
import com.valrivo.enginex.camera.Camera;
import com.valrivo.enginex.object.BaseSprite2D;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.object.Text2D;
import com.valrivo.enginex.physics.Physics;
import com.valrivo.enginex.physics.ShapeType;
import com.valrivo.enginex.sound.SoundTool;
import com.valrivo.enginex.sprite.SpriteTool;
import com.valrivo.enginex.sprite.TextureOpenGL;
import com.valrivo.enginex.text.GLText;
import com.valrivo.enginex.text.ResourceFont;
import com.valrivo.enginex.vo.ResourceVO;
import com.valrivo.stubs.StubServer;
import com.valrivo.therunningball.AppContext;
import com.valrivo.therunningball.Game;
import com.valrivo.therunningball.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jbox2d.dynamics.BodyType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineXTest {

	@Test
	public void debugLoopShowsFpsAndCountsAboveEverything() {
		Game game = TestHost.start(false);
		EngineX engine = EngineX.getInstance();
		engine.getOptions().setSystemDebug(true);
		game.findViewById(R.id.btn_play).performClick();
		try {
			// The first update comes before the loop has activated the game's objects (O: 0).
			TestHost.waitUntil(() -> EngineXLoop.textFPS != null && EngineXLoop.textFPS.getText().startsWith("FPS:")
					&& !EngineXLoop.textFPS.getText().contains("O: 0 "));
			Text2D fps = EngineXLoop.textFPS;
			Matcher m = Pattern.compile("FPS:  [1-9]\\d*   S: (\\d+)   ST: (\\d+)   O: (\\d+)   OT: (\\d+)   P: \\d+   T:\\d+")
					.matcher(fps.getText());
			assertTrue(fps.getText(), m.matches());
			assertTrue(Integer.parseInt(m.group(1)) > 0 && Integer.parseInt(m.group(1)) <= Integer.parseInt(m.group(2)));
			assertTrue(Integer.parseInt(m.group(3)) <= Integer.parseInt(m.group(4)));
			// Shown: an active HUD text of the engine, sorted last so it is drawn over everything.
			assertTrue(fps.isHUD());
			TestHost.waitUntil(() -> fps.getStatus() == Constant.STATUS_OBJECT_ACTIVE && engine.getSprites().get(engine.getSprites().size() - 1) == fps);
		} finally {
			engine.closeGame();
		}
	}

	@Test
	public void spritesTakeTheirImageSizesAndDrawInZOrderHudOrThroughTheCamera() throws Exception {
		Game game = TestHost.start(false);
		EngineX engine = EngineX.getInstance();
		SpriteTool tool = SpriteTool.getInstance();

		Sprite2D bitmap = new Sprite2D(), rect = new Sprite2D(), circle = new Sprite2D(), line = new Sprite2D();
		tool.convertToBitmap(bitmap, AppContext.IMG_BASE);
		tool.convertToRect(rect, Color.RED);
		tool.convertToCircle(circle, AppContext.IMG_SHIELD, 10);
		tool.convertToLine(line, AppContext.IMG_BASE);
		line.setX(0); line.setY(0); line.setX2(30); line.setY2(40);

		assertEquals(64, bitmap.getWidth(), 0.01);
		assertEquals(32, bitmap.getHeight(), 0.01);
		// A circle is as high as it is wide on screen: 10% of the 320 px width.
		assertEquals(32, circle.getWidth(), 0.01);
		assertEquals(32, circle.getHeight(), 0.01);
		assertEquals(50, line.getWidth(), 0.01);
		assertEquals(360 - Math.toDegrees(Math.atan2(40, 30)), line.getAngle(), 0.01);

		line.setzIndex(-1); circle.setzIndex(-2); bitmap.setzIndex(-3); rect.setzIndex(-4);
		game.getGLView().requestRender();
		List<BaseSprite2D> sprites = engine.getSprites();
		for (int i = 1; i < sprites.size(); i++) {
			assertTrue(sprites.get(i - 1).getzIndex() <= sprites.get(i).getzIndex());
		}
		assertEquals(Arrays.asList(rect, bitmap, circle, line), sprites.subList(0, 4));

		// A world sprite out of the camera's view is not drawn (its texture is not set up again
		// after a surface change); the same place on the HUD is, and so is a world sprite in view.
		Sprite2D offCamera = new Sprite2D(), hud = new Sprite2D(), inCamera = new Sprite2D();
		tool.convertToBitmap(offCamera, AppContext.IMG_HEALTH);
		tool.convertToBitmap(hud, AppContext.IMG_TIME);
		tool.convertToBitmap(inCamera, AppContext.IMG_BOMB);
		hud.setHUD(true);
		float outside = engine.getMainCamera().getWorldLeft(true) - 500;
		offCamera.setX(outside);
		hud.setX(outside);
		inCamera.setX(engine.getMainCamera().getWorldX());
		for (Sprite2D s : Arrays.asList(offCamera, hud, inCamera)) {
			s.setY(engine.getMainCamera().getWorldY());
		}
		engine.onSurfaceChanged(null, engine.getWindowsWidth(), engine.getWindowsHeight());
		game.getGLView().requestRender();
		assertFalse(engine.getTexturesID().get(AppContext.IMG_HEALTH).startedDraw);
		assertTrue(engine.getTexturesID().get(AppContext.IMG_TIME).startedDraw);
		assertTrue(engine.getTexturesID().get(AppContext.IMG_BOMB).startedDraw);

		// A line is drawn between its two ends, on the HUD and through the camera.
		Camera camera = engine.getMainCamera();
		float wx = camera.getWorldX(), wy = camera.getWorldY();
		Sprite2D hudLine = new Sprite2D(), worldLine = new Sprite2D();
		tool.convertToLine(hudLine, AppContext.IMG_BOOM_S6);
		tool.convertToLine(worldLine, AppContext.IMG_BOOM_S7);
		hudLine.setHUD(true);
		hudLine.setX(40); hudLine.setY(200); hudLine.setX2(130); hudLine.setY2(260);
		worldLine.setX(wx - 30); worldLine.setY(wy); worldLine.setX2(wx + 60); worldLine.setY2(wy + 40);
		game.getGLView().requestRender();
		assertDrawnFromTo(hudLine, 40, 200, 130, 260);
		float sx = camera.getScreenX(), sy = camera.getScreenY(), d = camera.getDistance();
		assertDrawnFromTo(worldLine, sx - 30 / d, sy, sx + 60 / d, sy + 40 / d);
	}

	/** Where the ends of the line's unit quad land on screen, from the matrix it was last drawn with. */
	private static void assertDrawnFromTo(Sprite2D line, float x1, float y1, float x2, float y2) throws Exception {
		Field field = TextureOpenGL.class.getDeclaredField("matrix");
		field.setAccessible(true);
		float[] m = (float[]) field.get(line.getTextureActual());
		float[] ends = {-0.5f, x1, y1, 0.5f, x2, y2};
		for (int i = 0; i < ends.length; i += 3) {
			assertEquals(ends[i + 1], (m[0] * ends[i] + m[12] + 1) / TextureOpenGL.commonWindowsWidth, 0.5);
			assertEquals(ends[i + 2], (m[1] * ends[i] + m[13] - 1) / TextureOpenGL.commonWindowsHeight, 0.5);
		}
	}

	@Test
	public void textsMeasureWithTheSystemFontAndAFontResourceAndAlign() throws Exception {
		TestHost.start(false);
		EngineX engine = EngineX.getInstance();
		GLText system = engine.getTextTool().getFonts().get("F_SYSTEM");

		Text2D centred = new Text2D("F_SYSTEM", Text2D.ALIGN_XY_CENTER, Text2D.ALIGN_Y_BOTTOM);
		centred.setX(160);
		centred.setY(200);
		centred.setText("FPS 10");
		float width = charsWidth(Typeface.DEFAULT, GLText.FONT_SIZE_DEFAULT, "FPS 10");
		assertEquals(width, centred.getWidth(), 0.5);
		assertEquals(160 - width / 2, centred.getX(), 0.5);
		assertEquals(200 - system.cellHeight, centred.getY(), 0.01);
		centred.setSizeScaleFont(0.5f);
		assertEquals(width / 2, centred.getWidth(), 0.5);
		assertEquals(160 - width / 4, centred.getX(), 0.5);

		// A game registers a font resource with onLoadResource; the next full surface setup (after
		// a pause) builds it under its key.
		Field resources = EngineX.class.getDeclaredField("resources");
		resources.setAccessible(true);
		@SuppressWarnings("unchecked")
		HashMap<String, ResourceVO> map = (HashMap<String, ResourceVO>) resources.get(engine);
		map.put("F_DEJAVU", new ResourceFont("fonts/DejaVuSans.ttf", 40, "Hola 10".toCharArray()));
		engine.pauseGame();
		TestHost.waitUntil(() -> {
			engine.onSurfaceChanged(null, engine.getWindowsWidth(), engine.getWindowsHeight());
			return engine.getTextTool().getFonts().containsKey("F_DEJAVU");
		});
		assertNotNull(engine.getTextTool().getFonts().get("F_SYSTEM"));

		Text2D right = new Text2D("F_DEJAVU", Text2D.ALIGN_X_RIGHT, Text2D.ALIGN_XY_CENTER);
		right.setX(300);
		right.setY(100);
		right.setText("Hola");
		Typeface dejavu = Typeface.createFromAsset(engine.getActivity().getAssets(), "fonts/DejaVuSans.ttf");
		width = charsWidth(dejavu, 40, "Hola");
		assertEquals(width, right.getWidth(), 0.5);
		assertEquals(300 - width, right.getX(), 0.5);
		assertEquals(100 - engine.getTextTool().getFonts().get("F_DEJAVU").cellHeight / 2f, right.getY(), 0.01);
	}

	private static float charsWidth(Typeface typeface, int size, String text) {
		Paint paint = new Paint();
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		float width = 0;
		for (char c : text.toCharArray()) {
			width += paint.measureText(String.valueOf(c));
		}
		return width;
	}

	@Test
	public void fontsReportAnOutOfBoundsSizeAndDrawUnknownCharsAsSpace() {
		TestHost.start(false);
		EngineX engine = EngineX.getInstance();
		engine.getTextTool().initializeFont(engine.getActivity().getAssets(), "F_HUGE",
				new ResourceFont("fonts/DejaVuSans.ttf", GLText.FONT_SIZE_MAX + 1, "ab".toCharArray()));
		TestHost.waitUntil(() -> StubServer.getErrorReports().stream()
				.anyMatch(r -> r.contains("initializeFont") && r.contains("fuente del programador")));

		GLText system = engine.getTextTool().getFonts().get("F_SYSTEM");
		assertEquals(' ', engine.getChartsSystem()[system.getIndexChar('~')]);
		Text2D unknown = new Text2D("F_SYSTEM");
		unknown.setText("F~");
		Text2D space = new Text2D("F_SYSTEM");
		space.setText("F ");
		assertEquals(space.getWidth(), unknown.getWidth(), 0.01);
	}

	@Test
	public void focusLiftsSpritesAboveTheDimmingLayerAndRestoresThem() {
		Game game = TestHost.start(false);
		EngineX engine = EngineX.getInstance();
		List<String> touched = new ArrayList<>();
		Object2D a = touchable(touched, "a", 40);
		Object2D b = touchable(touched, "b", 40);
		Object2D c = touchable(touched, "c", 80);
		int za = a.getMySprite().getzIndex();
		int zb = b.getMySprite().getzIndex();

		engine.focusObject(a, c, 128, false, true);
		assertTrue(engine.isFocusActivated());
		assertTrue(engine.focuser.isVisible());
		assertEquals(128 / 255f, engine.focuser.getAlpha(), 0.001);
		game.getGLView().requestRender();
		List<BaseSprite2D> sprites = engine.getSprites();
		int dim = sprites.indexOf(engine.focuser);
		assertTrue(sprites.indexOf(b.getMySprite()) < dim);
		assertTrue(sprites.indexOf(a.getMySprite()) > dim && sprites.indexOf(c.getMySprite()) > dim);

		// Only focused sprites take touches: b lies under a, c is elsewhere.
		TouchHelper.tap(a);
		TouchHelper.tap(c);
		assertEquals(Arrays.asList("a", "c"), touched);

		engine.focusRemove(a.getMySprite());
		assertEquals(za, a.getMySprite().getzIndex());
		assertTrue(engine.isFocusActivated());
		engine.focusCancel(false, true);
		assertFalse(engine.isFocusActivated());
		assertFalse(engine.focuser.isVisible());
		assertEquals(zb, b.getMySprite().getzIndex());
		touched.clear();
		TouchHelper.tap(b);
		touched.sort(null);
		assertEquals(Arrays.asList("a", "b"), touched);

		// A focus that pauses, cancelled before its deferred pause lands, leaves the game running.
		engine.focusObject(a, 128, true, true);
		game.getGLView().requestRender();
		engine.focusCancel(true, true);
		TestHost.waitForPendingPauses();
		assertFalse(engine.isPaused());
	}

	/** A HUD object with a rectangle sprite at x percent of the width, mid-height, that logs its taps. */
	private static Object2D touchable(List<String> log, String name, float xPercent) {
		Object2D ob = new Object2D(20, 20, true);
		SpriteTool.getInstance().convertToRect(ob.getMySprite(), Color.BLUE);
		ob.setHUD(true);
		ob.setX(Tool.percentToPixelWidth(xPercent));
		ob.setY(Tool.percentToPixelHeight(50));
		ob.enable();
		ob.setEventTouchUp((o, x, y) -> log.add(name));
		return ob;
	}

	@Test
	public void animationEndFiresOnceAfterTheLastFrame() {
		TestHost.start(false);
		Object2D ob = new Object2D(10, 10, true);
		int[] ends = new int[1];
		ob.setEventAnimationEnd((id, o, looping, step) -> ends[0]++);
		Animator.getInstance().addAnimation(7, ob, ob.getMySprite(),
				Arrays.asList(new Frame(AppContext.IMG_BOOM_S0, 1), new Frame(AppContext.IMG_BOOM_S1, 2)), 0, false);
		Animator.getInstance().onStep(1);
		Animator.getInstance().onStep(2);
		assertEquals(AppContext.IMG_BOOM_S1, ob.getMySprite().getTextureKey());
		assertEquals(0, ends[0]);
		for (int i = 3; i < 6; i++) {
			Animator.getInstance().onStep(i);
		}
		assertEquals(1, ends[0]);

		// An end event that throws leaves the animator working for the next animation.
		ob.setEventAnimationEnd((id, o, looping, step) -> {
			throw new IllegalStateException("end");
		});
		Animator.getInstance().addAnimation(8, ob, ob.getMySprite(), Arrays.asList(new Frame(AppContext.IMG_BOOM_S2, 1)), 0, false);
		Animator.getInstance().onStep(1);
		try {
			Animator.getInstance().onStep(2);
		} catch (IllegalStateException expected) {
		}
		Animator.getInstance().addAnimation(9, ob, ob.getMySprite(), Arrays.asList(new Frame(AppContext.IMG_BOOM_S3, 1)), 0, false);
		Animator.getInstance().onStep(1);
		assertEquals(AppContext.IMG_BOOM_S3, ob.getMySprite().getTextureKey());
	}

	@Test
	public void objectsKeepScreenPositionsWithBodiesAndWhenFollowing() {
		TestHost.start(false);
		EngineX engine = EngineX.getInstance();
		Physics physics = engine.getPhysics();
		// An error in a physics action would switch system debug off.
		engine.getOptions().setSystemDebug(true);
		Object2D box = new Object2D(10);
		box.setX(100);
		box.setY(100);
		physics.addObject(box, BodyType.STATIC, ShapeType.BOX, 1, 1, 0, 16, 0);

		// The game's width ratio: y stays in screen pixels, and the body is where the object is.
		box.setY(200);
		assertEquals(200, box.getY(), 0.01);
		assertEquals(Physics.scaleFactorX * Tool.pixelToPercentHeight(200), box.getPhysicalBody().getPosition().y, 0.001);

		// An object without a sprite placed relative to another body.
		Object2D bare = new Object2D(10);
		physics.addObject(bare, BodyType.STATIC, ShapeType.BOX, 1, 1, 0, 16, 0);
		bare.setDistanceXof(box, 5);
		assertEquals(box.getPhysicalBody().getPosition().x + 5, bare.getPhysicalBody().getPosition().x, 0.001);
		assertEquals(box.getX() + Tool.percentToPixelHeight(50), bare.getX(), 0.5);
		assertTrue(engine.getOptions().isSystemDebug());

		// Without a width ratio, x and y in pixels put the body in world units.
		engine.workingRatio(RatioWork.RATIO_NA);
		try {
			box.setX(150);
			box.setY(120);
			assertEquals(Physics.scaleFactorX * Tool.pixelToPercentWidth(150), box.getPhysicalBody().getPosition().x, 0.001);
			assertEquals(Physics.scaleFactorX * Tool.pixelToPercentHeight(120), box.getPhysicalBody().getPosition().y, 0.001);
		} finally {
			engine.workingRatio(RatioWork.RATIO_WIDTH);
		}

		// A body's angle in radians turns into degrees, counted the other way round.
		assertEquals(315, Physics.relativePhysicalAngle((float) Math.PI / 4), 0.01);

		// A follower keeps the target's position plus its offset over the camera distance.
		Object2D follower = new Object2D(10, 10, true);
		follower.followObject(box, 40, 10);
		engine.getMainCamera().setDistance(2);
		engine.followObject();
		assertEquals(box.getX() + 20, follower.getX(), 0.01);
		assertEquals(box.getY() + 5, follower.getY(), 0.01);
		assertEquals(follower.getX(), follower.getMySprite().getX(), 0.01);
	}

	@Test
	public void aBodyAddedFromACollisionIsCreatedAfterTheWorldStep() {
		TestHost.start(false);
		EngineX engine = EngineX.getInstance();
		Physics physics = engine.getPhysics();
		engine.getOptions().setSystemDebug(true);
		Object2D ground = new Object2D(10);
		ground.setX(100);
		ground.setY(100);
		physics.addObject(ground, BodyType.STATIC, ShapeType.BOX, 1, 1, 0, 16, 8);
		Object2D added = new Object2D(10);
		Object2D faller = new Object2D(10);
		faller.setX(100);
		faller.setY(100);
		int[] hits = new int[1];
		faller.setEventCollision((other, mode) -> {
			if (hits[0]++ == 0) {
				physics.addObject(added, BodyType.STATIC, ShapeType.BOX, 1, 1, 0, 32, 0);
			}
		});
		physics.addObject(faller, BodyType.DYNAMIC, ShapeType.BOX, 1, 1, 0, 8, 16);

		physics.step(10, null, null, null, 0, null);
		TestHost.waitUntil(() -> added.getPhysicalBody() != null);
		assertEquals(1, hits[0]);
		assertTrue(engine.getOptions().isSystemDebug());
	}

	@Test
	public void finishedAndStoppedTracksStayOverAPauseAndPlayAgain() {
		TestHost.start(false);
		SoundTool tool = SoundTool.getMe();
		tool.stopAllSound();
		// A track with its own listener stays listed when it ends, and a pause and resume leave
		// it ended; played again without a listener, the same player is reused and released at
		// its end.
		MediaPlayer first = tool.playMusic(R.raw.dst_regular, false, 1f, mp -> { });
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		tool.pauseAll();
		tool.resumeAll();
		assertFalse(first.isPlaying());
		assertSame(first, tool.playMusic(R.raw.dst_regular, false));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

		MediaPlayer second = tool.playMusic(R.raw.dst_regular, false);
		assertTrue(second != null && second != first && second.isPlaying());
		tool.stopMusic(second);
		MediaPlayer third = tool.playMusic(R.raw.dst_regular, false);
		assertTrue(third != null && third != second && third.isPlaying());
	}
}
