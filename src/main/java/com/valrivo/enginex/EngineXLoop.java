/*
 * Runs the game on its own thread: run() derives the frame period from TARGET_FPS, then enters
 * either the production loop or, when debug is set, a loop that also refreshes an on-screen
 * statistics text. Each iteration schedules itself against firstLoopTime plus the period times the
 * frame count, sleeps off any surplus, and calls gameUpdate, which drives the EngineX singleton
 * through object handling, physics, stepping, animation, collision, depth ordering and a render
 * request. The loop repeats while gameRunning is true, and once it is cleared the objects and
 * sprites flagged for removal are purged.
 */
package com.valrivo.enginex;

import com.valrivo.enginex.animation.Animator;
import com.valrivo.enginex.object.Text2D;

/**
 * Esta clase controla el HILO principal del juego
 * 
 */
public class EngineXLoop extends Thread {
	
	public final static float DEFAULT_TARGET_FPS = 30;
	public float TARGET_FPS;
	
	/**
	 * Frame period in nanoseconds, set by changeFPS; for example 30 fps gives 1000/30 ms, about
	 * 33,333,333 ns.
	 */
	double MAX_WAIT_TIME_IN_NANO;
	

	double countFPS = 0;
	int countTotalFPS = 0;
	
	long firstLoopTime;
	public boolean gameRunning;
	
	boolean debug;
	
	void changeFPS(){
		// TARGET_FPS must hold a nonzero value before run(), because a zero divisor yields an
		// infinite period.
		MAX_WAIT_TIME_IN_NANO = ((1000f/TARGET_FPS)*1000000); 
	}
	
	/**
	 * Blocks the loop thread for at most 1 ms and returns sooner if resumeX notifies this same
	 * object; an interruption is only reported, not rethrown.
	 */
	public synchronized void pauseX(){
			try{
					wait(1);
			}
			catch(Exception e){
				EngineX.show("Dead");
			}
	}
	
	/**
	 * Wakes a thread waiting in pauseX on this instance; it must stay synchronized, because notify
	 * requires holding the object's monitor.
	 */
	public synchronized void resumeX(){
		try{
				notify();
		}
		catch(Exception e){
			EngineX.getInstance().addError("EngineXLoop", "resumeX", "", e, true, false);
		}
	}
	
	
	@Override
	public void run() {
		EngineX.show("Juego Iniciado");
				
		// The period has to be computed before either loop reads it.
		changeFPS();
		
		if(debug){
			EngineX.show("Modo - depuración");
			// textFPS is static, so the debug text is built once and reused by any later loop
			// instance.
			if(textFPS == null){
				textFPS = new Text2D("F_SYSTEM");
				textFPS.changeColor(255, 0, 0); // inicia rojo
				textFPS.setzIndex(Integer.MAX_VALUE); // que lo dibuje delante de todo
				textFPS.setHUD(true); // elimina el efecto 3D o si lo prefiere el objeto se apega
				textFPS.setSizeScaleFont(0.5f);
				textFPS.setX( Tool.percentToPixelWidth(1) );
				textFPS.setY( Tool.percentToPixelHeight(1) );
			}	
		
			gameLoopDebug();
		}
		else{
			EngineX.show("Modo - producción");
			gameLoop();	
		}		
		super.run();
	}
	
	@Override
	public synchronized void start() {
		super.start();
	}
	
	
	public void gameLoop(){
		firstLoopTime = System.nanoTime();
		countFPS = 0;
	
		while (gameRunning) {
			
			countFPS++;
			countTotalFPS++;
			long nanoNow = System.nanoTime();
			// The deadline for frame n is firstLoopTime plus n periods, counted from the last
			// rebase rather than from the previous frame, so sleep jitter does not accumulate.
			double nanoTarget = firstLoopTime + (MAX_WAIT_TIME_IN_NANO * countFPS);
			double nanoPending = nanoTarget - nanoNow;
			
			// When the deadline has already passed, the schedule restarts from now instead of
			// running extra frames to catch up; at 30 fps, a frame that ends 50 ms late resets
			// countFPS to 0, and its negative wait skips the sleep.
			if (nanoPending < 1.0) {
				firstLoopTime = nanoNow;
				countFPS = 0;
			}
			
			double sleep = nanoPending/ 1000000;
			
			// Only a wait above 1 ms is slept, and the cast to long drops the fraction of a
			// millisecond.
			if (sleep > 1 ) {
				try {
					Thread.sleep((long) sleep);
				} catch (Exception e) {
				}
			}
		   
			gameUpdate();
			
		}
		
		removeObjectPending();
		EngineX.show("Loop thread normal mode end");
		
	}
	
	public int getCountTotalFPS(){
		return countTotalFPS;
	}
	
	
	public static int debug_objectsPhysics = 0;
	public static int countPause=0;
	public static int countResume=0;
	static Text2D textFPS;
	long primero=-1; long ultimo;
	
	public void gameLoopDebug(){
		firstLoopTime = System.nanoTime();
		primero = firstLoopTime;
	
		while (gameRunning) {
			
			countFPS++;
			countTotalFPS++;
			
			ultimo = System.nanoTime();
			
			// seconds is measured from primero, which is fixed when the debug loop starts, so the
			// FPS shown is an average over the whole run: 300 frames in 10 s displays 30.
			long nanoLapsed = (ultimo - primero); float seconds = (nanoLapsed / 1000000000.0f);
		
			// The text is updated only when it exists and both engine lists are present; s and o
			// are whatever the debug list actions return, and st and ot are the list sizes.
			if(textFPS!=null && EngineX.getInstance().getSprites() !=null && EngineX.getInstance().getObjects() !=null){
			
				int s = EngineX.getInstance().getEngineTool().actionListXSprite(EngineX.getInstance().getSprites(), Constant.ACTION_LIST_DEBUG_S, null, 0, 0, 0, 0, 0, false);
				int st = EngineX.getInstance().getSprites().size();
				int o = EngineX.getInstance().getEngineTool().actionListXObject(EngineX.getInstance().getObjects(), Constant.ACTION_LIST_DEBUG_O, null, 0, 0, 0);
				int ot = EngineX.getInstance().getObjects().size();
				textFPS.setText("FPS:  "+(long)(countTotalFPS/seconds)+"   S: "+s+"   ST: "+st+"   O: "+o+"   OT: "+ot+"   P: "+debug_objectsPhysics+"   T:"+Thread.activeCount());
			}
			
			long nanoNow = System.nanoTime();
			double nanoTarget = firstLoopTime + (MAX_WAIT_TIME_IN_NANO * countFPS);
			double nanoPending = nanoTarget - nanoNow;
			
			if (nanoPending < 1.0) {
				firstLoopTime = nanoNow;
				countFPS = 0;
			}
			
			double sleep = nanoPending/ 1000000;
			
			if (sleep > 1 ) {
				try {
						Thread.sleep((long) sleep);
				} catch (Exception e) {
					EngineX.show("Dead Sleep");
				}
			}
		   
			gameUpdate();
			
		}
		
		// In debug mode, physics objects are cleared once more before the general purge.
		EngineX.getInstance().removePhysicsObjects();
		removeObjectPending();
		EngineX.show("Loop thread debug mode end");
		
	}
	
	/**
	 * Removes objects first and then sprites whose status marks them for removal; a failure is
	 * only logged, so shutdown carries on.
	 */
	protected void removeObjectPending(){
		try {
				EngineX.getInstance().getEngineTool().actionListXObject(EngineX.getInstance().getObjects(), Constant.ACTION_LIST_REMOVE_BY_STATUSREMOVE, null, 0, 0, 0);
				EngineX.getInstance().getEngineTool().actionListXSprite( EngineX.getInstance().getSprites(), Constant.ACTION_LIST_REMOVE_BY_STATUSREMOVE, null, 0, 0, 0, 0, 0, false);
		}
		catch(Exception e) {
			EngineX.show("Error in removeObjectPending");
		}
	}
	
	/**
	 * Each frame runs in this order: objects are added and pending physics bodies removed before
	 * the physics step, game logic and animation run after it, and collisions and z-order are
	 * settled before the render request.
	 */
	void gameUpdate(){
		try{
			
			EngineX.getInstance().addObjects(); 
			
			EngineX.getInstance().removePhysicsObjects();
			EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_RUN, null, null,null,0,null);
			
			EngineX.getInstance().onStep(countTotalFPS);
			EngineX.getInstance().followObject();
			Animator.getInstance().onStep(countTotalFPS);

			
			EngineX.getInstance().collisionAreaDetecte();
			EngineX.getInstance().zIndexOrder();

			EngineX.getInstance().getGLView().requestRender();
			
			// After each render request the thread pauses for up to 1 ms, or less if resumeX is
			// called.
			pauseX();
			
		}
		catch(Exception e){
			// An exception in one frame is recorded through addError, and the loop continues with
			// the next frame.
			EngineX.getInstance().addError("EngineXLoop", "gameUpdate", "Esta excepción debe tomarse donde sucede", e, true, false);
		}
	      
	}

	
	
}
