package com.valrivo.enginex;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.valrivo.enginex.camera.Camera;
import com.valrivo.enginex.object.Base2D;

/** Touches on the GL view at the point where the engine shows an object (HUD or through the camera). */
public final class TouchHelper {

	private TouchHelper() {
	}

	/** One touch event (MotionEvent action) at a screen point, sent to the GL view. */
	public static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down time and the event time are the same instant, and no meta keys are set.
		EngineX.getInstance().getGLView().onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** One touch event at the centre of the object as the main camera shows it. */
	public static void touch(int action, Base2D ob) {
		Camera c = EngineX.getInstance().getMainCamera();
		if (ob.isHUD()) {
			// A HUD object already holds screen coordinates.
			touch(action, ob.getX(), ob.getY());
		} else {
			// The offset from the camera's world point is divided by the distance. For example,
			// world x 200, camera world x 100 and distance 2 give screen x 160 + 50 = 210.
			touch(action, c.getScreenX() + (ob.getX() - c.getWorldX()) / c.getDistance(),
					c.getScreenY() + (ob.getY() - c.getWorldY()) / c.getDistance());
		}
	}

	/** A tap (down then up) on the object. */
	public static void tap(Base2D ob) {
		touch(MotionEvent.ACTION_DOWN, ob);
		touch(MotionEvent.ACTION_UP, ob);
	}
}
