/*
 * Lazily created singleton that hands touch events to the stTouch handlers of an Object2D. Down,
 * move, up and leave run on the caller's thread. Enter, enter-up, enter-move and cancel each start
 * a new Thread, so those handlers run alongside the caller and each other, with no order between
 * them. destroy drops the instance, so the next getInstance call builds a new one.
 */
package com.valrivo.enginex.object;

public class ManagerObject {
	private static ManagerObject instance = null;

	private ManagerObject() {
	};

	public static ManagerObject getInstance() {
		if (instance == null)
			instance = new ManagerObject();
		return instance;
	}
	
	public static void destroy() {
		instance = null;
	}

	/*
	 * BOTONES (TOUCH), Aqui se manejan los eventos de los botones, touch, etc,
	 * liberando el evento o action; algunos se lanzan en un hilo aparte.
	 */
	public void stTouchDown(final Object2D ob, final float x, final float y) {
		ob.stTouchDown(ob, x, y);
	}

	public void stTouchMove(final Object2D ob, final float x, final float y) {
		ob.stTouchMove(ob, x, y);
	}

	public void stTouchUp(final Object2D ob, final float x, final float y) {
		ob.stTouchUp(ob, x, y);
	}

	/**
	 * The object and coordinates are captured as final values, and every call starts its own
	 * thread, so two quick enter events can reach the handler in either order.
	 */
	public void stTouchEnter(final Object2D ob, final float x, final float y) {
		Runnable r = new Runnable() {
			public void run() {
				ob.stTouchEnter(ob, x, y);
			}
		};
		Thread t = new Thread(r);
		t.start();
	}

	public void stTouchEnterUp(final Object2D ob, final float x, final float y) {
		Runnable r = new Runnable() {
			public void run() {
				ob.stTouchEnterUp(ob, x, y);
			}
		};
		Thread t = new Thread(r);
		t.start();
	}

	public void stTouchEnterMove(final Object2D ob, final float x, final float y) {
		Runnable r = new Runnable() {
			public void run() {
				ob.stTouchEnterMove(ob, x, y);
			}
		};
		Thread t = new Thread(r);
		t.start();
	}

	/**
	 * Unlike enter, leave runs synchronously, so its handler has finished before this method
	 * returns.
	 */
	public void stTouchLeave(final Object2D ob, final float x, final float y) {
		ob.stTouchLeave(ob, x, y);
	}

	public void stTouchCancel(final Object2D ob, final float x, final float y) {
		Runnable r = new Runnable() {
			public void run() {
				ob.stTouchCancel(ob, x, y);
			}
		};
		Thread t = new Thread(r);
		t.start();
	}

}
