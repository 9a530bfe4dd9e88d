/*
 * Base game activity that sets up the engine and its drawing surface and ties them to the Android
 * lifecycle. onCreate first resets the engine's static state, then checks for OpenGL ES 2.0. If it
 * is supported, it builds an EngineX renderer and a GLSurfaceViewX; otherwise it shows a dialog
 * that closes the activity. onResume, onPause and onDestroy pass to the surface and the engine,
 * skipping whichever is null. It also keeps a list of overlay views (IViewGame); switching runs on
 * the UI thread, either adding one overlay to the engine's root view or returning to the game view
 * and continuing the engine.
 */
package com.valrivo.enginex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.valrivo.enginex.animation.Animator;
import com.valrivo.enginex.camera.Camera;
import com.valrivo.enginex.object.ManagerObject;
import com.valrivo.enginex.object.ObjectTool;
import com.valrivo.enginex.physics.Physics;
import com.valrivo.enginex.sprite.HelperBitmap;
import com.valrivo.enginex.sprite.SpriteTool;
import com.valrivo.enginex.text.TextTool;
import com.valrivo.enginex.vo.ResourceVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply configuration, resources, start-up and touch handling through the abstract
 * methods; the engine accessors need a device with GL ES 2.0, since engine stays null otherwise.
 */
@SuppressWarnings("deprecation")
public abstract class BaseActivity extends Activity {

	/**
	 * Overlays registered through addView; the list only grows, and nothing stops the same view
	 * being added twice.
	 */
	private List<IViewGame> 					views;
	/**
	 * Id of the view on screen; Constant.VIEW_GAME means the game itself, with no overlay.
	 */
	private int 		  								activeView;
	private GLSurfaceViewX 							glView;
	private EngineX 								engine;
	
	public BaseActivity() {
		super();
		this.activeView = Constant.VIEW_GAME;
	}
	
	/**
	 * Engine state lives in static fields that can outlive an activity instance, so it is reset
	 * here, before the EngineX is built in onCreate; this is also where the ConfigTool singleton
	 * is created, and ConfigTool.getMe returns null until then.
	 */
	private void clearStaticContent(BaseActivity ac) {
		// --- Pre definidos ---
		EngineX.zIndex = 0;
		EngineX.zIndexChange = 1;
		EngineX.sizeWork = SizeWork.PIXEL;
		EngineXLoop.debug_objectsPhysics = 0;
		// --- Pre definidos ---
		EngineXLoop.textFPS = null;
		EngineXLoop.countPause = 0;
		EngineXLoop.countResume = 0;
		Animator.destroy();
		ManagerObject.destroy();
		ObjectTool.destroy();
		HelperBitmap.destroy();
		SpriteTool.destroy();
		// ---
		ConfigTool.reset(ac);
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.clearStaticContent(this);
		Log.e("EngineX","Begin");
		views = new ArrayList<IViewGame>();
		// On failure engine stays null and glView is set null, which the lifecycle methods check
		// before use.
		if (this.isOGLES20Compatible() == false) {
			this.glView = null;
			this.showErrorDialogBox();
		} else {
			// Creamos el objeto
			this.engine = new EngineX(this);
			// Creamos Surface de dibujo
			this.glView = new GLSurfaceViewX(this);
			// Client version and config chooser must be set before setRenderer: 8 bits per RGBA
			// channel, 16-bit depth, no stencil.
			this.glView.setEGLContextClientVersion(2);
			this.glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			this.glView.setZOrderOnTop(false);
			this.glView.getHolder().setFormat(PixelFormat.RGBA_8888);
			this.glView.setRenderer(engine);
			// Must follow setRenderer; frames are drawn only when a render is requested, not
			// continuously.
			this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			// Inicializamos Engine
			this.engine.initialize();
			// ---
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public EngineX getEngine() { return engine; }
	/**
	 * Throws NullPointerException when engine is null on a device without GL ES 2.0; getRootView
	 * and the camera and font getters do the same.
	 */
	public Physics getPhysics() { return engine.getPhysics(); }
	
	@Override
	protected void onResume() {
  	super.onResume();
  	if (this.glView != null) { 
    	this.glView.onResume();
    }
	}
	
	@Override
	protected void onPause() {
  	super.onPause();
  	if (this.glView != null) { 
  		this.glView.onPause(); 
  	}
  	if (engine != null) {
  		engine.pauseGame();
  	}
	}
	
	@Override
	protected void onDestroy() {
		if (engine != null) {
  		engine.closeGame();
  	}
		Log.e("EngineX","EngineX End");
  	super.onDestroy();
	}
	
	// --- METODOS ABSTRACTOS ---
	public abstract void onConfigure(EngineXOptions config);
	public abstract void onLoadResource(HashMap<String,ResourceVO> pListResource);
	public abstract void onStartGame();
	protected void onStepGame(long step) {
		//TODO: AQUI PUEDE ESCRIBIR LA LOGICA DEL JUEGO 
	}
	public abstract boolean onTouchGame(MotionEvent pSceneTouchEvent);
	
	private boolean isOGLES20Compatible() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion packs the major version into the high 16 bits: 2.0 is 2 << 16 = 131072,
		// and a 3.0 device reports 196608, which also passes.
		return info.reqGlEsVersion >= 131072;
	}

	private void showErrorDialogBox() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the only way out is OK, which closes the activity.
		builder.setMessage("Sorry! OpenGL ES 2.0 not supported on device.").setCancelable(false).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	// ---------------------------------------------------
	
	// ------------------ PUBLIC ---------------------------
	public GLSurfaceViewX getGLView() { return this.glView; }
	public RelativeLayout getRootView() { return engine.getRootView(); }
	// -----------------------------------------------------
	
	// --------------- view ----------------------------------
	
	private synchronized void actionListView(int pAction, final int idView, IViewGame view) {
		// The lock covers only the list add and the posting of the Runnable; the Runnable reads
		// views later on the UI thread, outside the lock.
		switch (pAction) {
		case Constant.ACTION_LIST_ADD:
			views.add(view);
			break;
		case Constant.ACTION_LIST_RUN:
			runOnUiThread(new Runnable() {
	    	  public void run() {
	    		  int i;
	    		  // Every registered overlay is detached first, so at most one is on screen after
	    		  // the switch.
	    		  for (i=0; i<views.size(); i++) { getRootView().removeView((View)views.get(i)); }
	    		  // The first overlay with a matching id is shown; if none matches, all overlays
	    		  // stay removed and activeView keeps its old value.
	    		  if (idView != Constant.VIEW_GAME) {
	    			  for (i=0; i<views.size(); i++) {
	    				  if (views.get(i).getIdView() == idView) {
	    					  getRootView().addView((View)views.get(i));
	    					  activeView = idView;
	    					  views.get(i).active();
	    					  return;
	    				  }
	    			  }
	    		  } else {
	    			  // Returning to the game view also resumes the engine through continueGame.
	    			  activeView = Constant.VIEW_GAME;
	    			  getEngine().continueGame();
	    		  }
	    	  }
			});
			break;
		}
	}
	
	public void addView(IViewGame view) {
		// A null view is ignored; the add case uses only the view, not the id.
		if (view != null) {	this.actionListView(Constant.ACTION_LIST_ADD,view.getIdView(),view); }
	}
	/**
	 * The run case ignores the view argument, so null is passed and only the id matters.
	 */
	public void activeView(int idView) { this.actionListView(Constant.ACTION_LIST_RUN,idView,null); }
	public void activeView(IViewGame view) { 
		if (view != null) { this.actionListView(Constant.ACTION_LIST_RUN,view.getIdView(),null); 	}
	}
	public int getActiveView() { return this.activeView; }
	/**
	 * Changes only the field; no view is added or removed.
	 */
	public void setActiveView(int activeView) {this.activeView = activeView; }
	
	
	public Camera getMainCamera() { return this.engine.getMainCamera(); }
	public TextTool getFontTool() { return this.engine.getTextTool(); }
	/**
	 * Comes from the SpriteTool singleton, not from the engine.
	 */
	public SpriteTool getSpriteTool() { return SpriteTool.getInstance(); }
	

}
