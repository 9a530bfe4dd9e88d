/*
 * Runs a 2D game on an OpenGL ES surface and is reached from everywhere through the static
 * instance. The constructor builds the shared sprite, object, area and texture containers.
 * initialize() reads options and resources from the activity, and startGame() attaches the GL
 * view. The GL thread then calls onSurfaceCreated (textures registered once), onSurfaceChanged
 * (viewport, matrices, fonts, texture setup, then the one-time game start and optional loop) and
 * onDrawFrame (sort, clear, draw, handle a queued pause, resume the loop). Focus methods lift
 * chosen sprites above a dimming overlay, and addError queues error records and asks engineTool to
 * send them.
 */
package com.valrivo.enginex;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valrivo.enginex.animation.Animator;
import com.valrivo.enginex.camera.Camera;
import com.valrivo.enginex.object.Area2D;
import com.valrivo.enginex.object.BaseSprite2D;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.physics.Physics;
import com.valrivo.enginex.sound.SoundTool;
import com.valrivo.enginex.sprite.SpriteTool;
import com.valrivo.enginex.sprite.TextureOpenGL;
import com.valrivo.enginex.text.ResourceFont;
import com.valrivo.enginex.text.TextTool;
import com.valrivo.enginex.vo.ResourceVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
* Nucleo del engine
*/
public class EngineX implements GLSurfaceView.Renderer {

	/**
	 * Rebuilt by each full setup in onSurfaceChanged: it is cleared, then given every type 1
	 * resource font plus the system font.
	 */
	public TextTool textTool;
	
	public TextTool getTextTool() {
		return textTool;
	}
	
	/**
	 * Set true when the full setup in onSurfaceChanged begins and back to false near its end. It
	 * stays true if that setup throws before reaching the reset.
	 */
	private boolean changed = false;
	/**
	 * Starts true. continueGame sets it false, and the delayed thread in pauseGame sets it true
	 * again.
	 */
	private boolean paused = true;
	/**
	 * When true, the next onSurfaceChanged performs the full setup and clears this flag. Otherwise
	 * that call only resets textures and redraws. It starts true and pauseGame sets it again, so a
	 * resumed surface is rebuilt.
	 */
	private boolean saltar = true;
	/** Counts continueGame calls, so a deferred pause that a later continue overtook is dropped. */
	private volatile int continues;
	
	public boolean yosoytemSeCargo;
	public boolean fontInitStarted;
	/**
	 * Set at the end of every onSurfaceChanged call, including calls whose body threw.
	 */
	public boolean surfaceChangedDone;
	/**
	 * Set only once a full setup in onSurfaceChanged has completed.
	 */
	public boolean surfaceSetupDone;

	/**
	 * Becomes true when at least one type 1 resource was passed to textTool during setup.
	 */
	public boolean userFontLoaded;
	public boolean systemFontLoaded;
	
	public boolean isChanged() {
		return changed;
	}
	public boolean isPaused() {
		return paused;
	}
	
	static final String TAG = "EngineX";
	
	/**
	 * Focus state: up to four sprites lifted above the overlay, each with its saved z-index in the
	 * matching objZindexOriginal slot. countFocusedObject counts the slots still held.
	 */
	private boolean focusActivated;
	private int countFocusedObject;
	
	private BaseSprite2D spriteFocused1;
	private BaseSprite2D spriteFocused2;
	private BaseSprite2D spriteFocused3;
	private BaseSprite2D spriteFocused4;
	
	private int objZindexOriginal1;
	private int objZindexOriginal2;
	private int objZindexOriginal3;
	private int objZindexOriginal4;

	/**
	 * When true, the first full surface setup creates the loop. Otherwise the loop is first
	 * created by continueGame.
	 */
	boolean autoStart; 

	private EngineTool engineTool;
	
	/**
	 * Sizes seen by the previous addObjects call. A status pass runs only when the current size
	 * differs from these.
	 */
	private int lastObjectsSize;
	private int lastSpritesSize;
	
	public static int zIndex;
	/**
	 * Counts pending z-order changes and starts at 1, so the first zIndexOrder call sorts.
	 * zIndexOrder subtracts the value it read rather than zeroing it, so increments made while the
	 * sort runs remain for the next pass.
	 */
	public static int zIndexChange = 1;
	
	/**
	 * Static so other classes can read them without the instance. They are replaced by
	 * workingSizeWith and workingRatio during the first full surface setup.
	 */
	public static SizeWork sizeWork = SizeWork.PERCENT;
	public static RatioWork ratioWork = RatioWork.RATIO_NA;
	
	/**
	 * After workingRatio runs, exactly one of these three flags is true.
	 */
	public static boolean isRatioWidth;
	public static boolean isRatioHeight;
	public static boolean isRatioNA;
	
	private List<BaseSprite2D> sprites;
	private List<Object2D> objects;
	private List<Area2D> areas;
	
	public Camera mainCamera;
	private Physics physics;
	
	/**
	 * Full-screen rectangle at z-index Integer.MAX_VALUE-4, one step below focused sprites at
	 * MAX_VALUE-3. Its alpha sets how strongly the rest of the scene is dimmed. It is null until
	 * the first full surface setup.
	 */
	Sprite2D focuser;

	private RelativeLayout rootView;
	
	/**
	 * Characters produced by TextTool.generateCharts from the XML fields plus the FPS label text,
	 * built in startGame.
	 */
	private char[] chartsSystem;

	public char[] getChartsSystem() {
		return chartsSystem;
	}
	
	private int windowsWidth;
	private int windowsHeight;
	
	/**
	 * Size in pixels of one percent of the surface. For example, a width of 1920 gives 19.2.
	 */
	private float onePercentWidth;
	private float onePercentHeight;
	
	private float ratioWidth;
	private float ratioHeight;

	private boolean landscapeMode;
	
	/**
	 * Null until createLoop runs. While it is null, onDrawFrame sorts sprites itself and
	 * refreshDraw does nothing.
	 */
	private EngineXLoop loop;

	private boolean startedGame;
	
	private EngineXOptions options;
	private BaseActivity activity;
	private Field[] fieldsXml;

	/**
	 * Keeps loadResources to one run per engine, even when onSurfaceCreated runs again for a new
	 * surface.
	 */
	private boolean resourcesLoaded;
	private HashMap<String, TextureOpenGL> texturesID;
	private HashMap<String, ResourceVO> resources;
	
	/**
	 * Holds the most recently constructed engine. Every static helper in this class reaches the
	 * activity and options through it.
	 */
	private static EngineX instance;

	public static String MSG_UNEXPECTED_ERROR = "Sorry, an unexpected error occurred, we will be informed of this error and we will fix it as soon as possible";
	
	/**
	 * Only builds the containers. options and resources stay null until initialize() runs, and the
	 * surface callbacks read both, so initialize() must come before the GL view receives a
	 * surface.
	 */
	EngineX(BaseActivity baseActivity) {
		instance = this;
		this.activity = baseActivity;

		texturesID = new HashMap<String, TextureOpenGL>();
		engineTool = new EngineTool();
		
		sprites = new ArrayList<BaseSprite2D>();
		objects = new ArrayList<Object2D>();
		areas   = new ArrayList<Area2D>();

		this.mainCamera = new Camera();
		this.physics = new Physics();
		
		textTool = new TextTool();

	}

	
	public float getWindowsHeightCenter() {
		// Integer division happens before the conversion to float, so a height of 1081 gives
		// 540.0.
		return windowsHeight/2;
	}

	public float getWindowsWidthCenter() {
		return windowsWidth/2;
	}

	public BaseActivity getActivity() {
		return activity;
	}

	public static EngineX getInstance() {
		return instance;
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig conf) {		
		// In this render mode a frame is drawn only when a render is requested or the surface is
		// recreated.
		this.getGLView().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		EngineX.show("onSurfaceCreated");
		GLES20.glClearColor(this.options.red, this.options.green, this.options.blue, 1);

		// Texture objects are registered only on the first surface creation. Their GL setup
		// happens later, in onSurfaceChanged.
		if(!this.resourcesLoaded) {
			this.resourcesLoaded = true;
			this.loadResources(gl, conf);
		}
	}
	  
	/**
	 * The loop below clears startedDraw on every registered texture on every call, whether or not
	 * the full setup runs.
	 */
	public void onSurfaceChanged(GL10 gl, final int width, final int height) {
		try { 

			if(EngineX.getInstance().getTexturesID()!=null) {
				for(String s:EngineX.getInstance().getTexturesID().keySet()) {
					TextureOpenGL t = EngineX.getInstance().getTexturesID().get(s);
					//Re cargar textura 
					t.startedDraw = false;
				}
			}
			
			// Full setup path, taken only while saltar is set.
			if(saltar) {
				saltar = false;
				
				EngineX.show("onSurfaceChanged");
				this.changed = true;
				this.windowsHeight = height;
				this.windowsWidth = width;
				
				onePercentWidth = windowsWidth/100f;
				onePercentHeight = windowsHeight/100f;
				
				// The viewport covers the whole surface. Both percentages are fractional, for
				// example 1080/100f = 10.8.
				GLES20.glViewport(0, 0, width, height);
			    GLES20.glClearColor(this.options.red, this.options.green, this.options.blue, 1);
				
			    EngineX.show("Pantalla: Ancho= "+width+", Alto= "+height);
			    
			    // The wider side gets the longer frustum range. For 1920x1080 aspectRatio is about
			    // 1.778: landscape gives x in [-1.778, 1.778] and y in [-1, 1]. Portrait 1080x1920
			    // gives about 0.5625, so x stays in [-1, 1] and y becomes [-1.778, 1.778].
			    final float aspectRatio = (float) width / height;
			    
				if(width > height) {
					//Orientación horizontal
					this.ratioWidth = ((float)width/(float)height);
					this.ratioHeight = ((float)height/(float)width);
					this.landscapeMode = true;
					// Near plane 1 and far plane 10, with the x range widened by the aspect ratio.
					Matrix.frustumM(mProjMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, 1, 10);
					
				} else {
					//Orientación vertical
					this.landscapeMode = false;					
					this.ratioWidth = ((float)width/(float)height);
					this.ratioHeight = ((float)height/(float)width);
					Matrix.frustumM(mProjMatrix, 0, -1f, 1f, -1f / aspectRatio, 1f / aspectRatio, 1f, 10f);
				}

				// The view box uses the shorter side. For 1920x1080 it is 1080, giving [-540, 540]
				// on both axes; the halves come from integer division.
				int useForOrtho = Math.min(width, height); 
				Matrix.orthoM(mVMatrix, 0, -useForOrtho / 2, useForOrtho / 2, -useForOrtho / 2, useForOrtho / 2, 0.1f, 100f);
				
				// Fonts are rebuilt from scratch. Each type 1 resource is cast to ResourceFont and
				// registered under its resource key.
				textTool.clear();
				for(String s:resources.keySet()) {
					ResourceVO res = resources.get(s);
					if(res!=null && res.getType()==1){
						ResourceFont rf = (ResourceFont)res; 
						userFontLoaded = true;
						textTool.initializeFont(this.getActivity().getAssets(), s, rf);										
					}	
				}					    
				textTool.initializeFont(this.getActivity().getAssets(), "F_SYSTEM", null);
				
				systemFontLoaded = true;
				
				// Shader programs are initialized before any texture setup call that follows.
				TextureOpenGL.initializePrograms();
				
				// Sets up every texture in the map first, then the current texture of each rect or
				// line sprite that has one.
				engineTool.actionListTextureOpenGL(this.texturesID, Constant.ACTION_LIST_SETUP, null);
				
				for(int i=0;i<sprites.size();i++) {
					if(sprites.get(i).getType()==Sprite2D.XSPRITE_TYPE_RECT&&((Sprite2D)sprites.get(i)).getTextureActual()!=null) {				    
				    	((Sprite2D)sprites.get(i)).getTextureActual().setup();
				    }
					if(sprites.get(i).getType()==Sprite2D.XSPRITE_TYPE_LINE&&((Sprite2D)sprites.get(i)).getTextureActual()!=null) {				    
				    	((Sprite2D)sprites.get(i)).getTextureActual().setup();
				    }
				}
				
				changed = false; 
				
				
				
				// One-time game start, guarded by startedGame. It sizes and centres the camera on
				// the surface, initializes the physics world with (0, 0), places the camera at
				// world (50, 50), and applies the physics, working-size, ratio and camera-distance
				// options. It then hands control to activity.onStartGame before the loop may be
				// created.
				if(!startedGame) {
					startedGame = true;
					
					mainCamera.setScreenWidth(width);
					mainCamera.setScreenHeight(height);
					mainCamera.setScreenX(width/2);
					mainCamera.setScreenY(height/2);
			
					this.getPhysics().initializeWorld(0, 0);
					this.mainCamera.setWorldX(50f);
					this.mainCamera.setWorldY(50f);
					this.getPhysics().setAllowSleep(this.options.isPhysicsAllowSleep());
					this.getPhysics().setContinuousPhysics(this.options.isContinuousPhysics());
					
					this.workingSizeWith(this.options.getWorkingSizeWith());
					this.workingRatio(this.options.getWorkingRatio());
					this.getMainCamera().setDistance(this.options.getCameraDistance());
					
					activity.onStartGame();
					EngineX.show("Objetos de usuario cargados");
					
					if(this.autoStart) {
						this.createLoop();
					}
				}

				// Created once, sized from the surface of the first full setup. Later surface
				// changes keep that size.
				if(this.focuser==null) {
					this.focuser = new Sprite2D();
					this.focuser.width = width; 
					this.focuser.height = height;
					this.focuser.x = width/2;
					this.focuser.y = height/2;
					this.focuser.setVisible(false);
					this.focuser.setzIndex(Integer.MAX_VALUE-4);
					SpriteTool.getInstance().convertToRect(this.focuser, 0x00, 0x00, 0x00, 100);
				}			
				this.surfaceSetupDone = true;
			} else {
				EngineX.show("Habia pausa (salte)");
			}
			// Runs on both paths, so a frame is advanced whenever the surface changes while a loop
			// exists.
			this.refreshDraw();		    
		} catch(Exception ex) {
			// Errors are reported and not rethrown, so surfaceChangedDone is still set below.
			EngineX.getInstance().addError("EngineX","onSurfaceChanged","",ex, true, false);				
		}
		this.surfaceChangedDone = true;
	}
	
	public Physics getPhysics() {
		return physics;
	}
		
	/**
	 * Each of the four steps has its own try block, so a failure in one is reported and the later
	 * steps still run.
	 */
	public void	onDrawFrame(GL10 gl) {		
		try {
			// The loop, when present, handles ordering, so the renderer sorts only before a loop
			// exists.
			if(loop==null) {
				getInstance().zIndexOrder();				
			}
		} catch(Exception ex) {
			EngineX.getInstance().addError("EngineX","onDrawFrame:zIndexOrder","Step 1 "+EngineX.getInstance(),ex, true, false);		
		}
		
		try {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glClearColor(this.options.red, this.options.green, this.options.blue, 1);
            // mVPMatrix = projection × view, recomputed every frame from the matrices set in
            // onSurfaceChanged.
            Matrix.multiplyMM(mVPMatrix, 0, mProjMatrix, 0, mVMatrix, 0);
		} catch(Exception ex) {
			EngineX.getInstance().addError("EngineX","onDrawFrame","Step 2 option="+this.options+" mVPMatrix="+mVPMatrix+" mProjMatrix="+mProjMatrix+" mVMatrix="+mVMatrix,ex, true, false);
		}
		
		try {  
			// Draws the whole sprite list. Its order is the one left by the last z-index sort.
			engineTool.actionListXSprite(this.sprites, Constant.ACTION_LIST_DRAW, null,
					0,0,
					0,0,0, true);			
			} catch(Exception ex) {
				EngineX.getInstance().addError("EngineX","onDrawFrame","Step 3 = "+sprites,ex, true, false);
			}
			
		try {
			// A pause requested by focusObject is carried out here on the GL thread and consumed,
			// so it fires once per request.
			if(this.pause) {
				this.pauseGame();
				this.pause = false;				
			}
			
			if(loop!=null) { 
				loop.resumeX();
			}
		} catch(Exception ex) {
			EngineX.getInstance().addError("EngineX","onDrawFrame","Step 4",ex, true, false);		
		}
	}
	
	/**
	 * Filled by onSurfaceChanged. mVPMatrix is public so drawing code can read the combined
	 * matrix.
	 */
	float[] mProjMatrix = new float[16];
    float[] mVMatrix = new float[16];
    public float[] mVPMatrix = new float[16];
    
	public Camera getMainCamera() {
		return mainCamera;
	}
	
	/**
	 * Unlike show(String), the int and boolean overloads log regardless of the debug option.
	 */
	public static void show(int msg) {
		Log.e(TAG, ""+msg);
	}
	
	public static void show(boolean msg) {
		Log.e(TAG, ""+msg);
	}

	/**
	 * Logs only when an instance with options exists and system debug is enabled. Otherwise the
	 * call is silent.
	 */
	public static void show(String msg) {
		if(EngineX.getInstance()!=null&&EngineX.getInstance().getOptions()!=null
				&&EngineX.getInstance().getOptions().isSystemDebug()) {
			Log.e(TAG, msg);
		}
	}
	
	/**
	 * Posts the toast to the UI thread, so it can be called from the GL or loop thread. It does
	 * nothing when there is no instance or activity.
	 */
	public static void alert(String msg) {
		if(EngineX.getInstance()!=null) {
			if(EngineX.getInstance().getActivity()!=null) {
				EngineX.getInstance().getActivity().runOnUiThread
				(
					new Runnable() {
					    public void run() {
							Toast.makeText(EngineX.getInstance().getActivity(), msg, Toast.LENGTH_SHORT).show();			  
					    }
					}
				);
				
			}
		}
	}

	public static void alertLong(String msg) {
		if(EngineX.getInstance()!=null) {
			if(EngineX.getInstance().getActivity()!=null) {
				EngineX.getInstance().getActivity().runOnUiThread
				(
					new Runnable() {
					    public void run() {
							Toast.makeText(EngineX.getInstance().getActivity(), msg, Toast.LENGTH_LONG).show();			  
					    }
					}
				);
			}
		}
	}
	
	public GLSurfaceViewX getGLView() {
		return activity.getGLView();
	}
		
	public RelativeLayout getRootView() {
		return rootView;
	}

	/**
	 * Default options are created first, then the activity may change them. Android accepts
	 * requestWindowFeature only before the content view is set, so this must run before that
	 * happens.
	 */
	protected void initialize() {
		this.options = EngineXOptionsHelper.getInstance().createDefaultOptions();
		this.activity.onConfigure(options);

		EngineX.show("Configuraciones de usuario adquiridas");
		
		if(this.options.isFullScreen()) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		if(!this.options.isHaveTitleVar()) {
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		boolean isValid = false;
		// Only the four fixed or sensor landscape and portrait values are accepted. Any other
		// value, for example an unspecified orientation, is replaced by landscape.
		switch( this.options.getOrientation() )
		{
		    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
		    	isValid = true;
		        break;
		    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
		    	isValid = true;
		        break;
		    case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
		    	isValid = true;
		        break;
		    case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
		    	isValid = true;
		        break;
		        
		    default:
		    	break;
		}
		
		
		if(isValid) {
			this.activity.setRequestedOrientation(this.options.getOrientation());
		} else {
			EngineX.show("Orientación no soportada, cambiada a (SCREEN_ORIENTATION_LANDSCAPE)");
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		// The activity fills this map. Its keys become texture names (type 0) and font names (type
		// 1).
		resources = new HashMap<String, ResourceVO>();
		this.activity.onLoadResource(resources);
	
		
		EngineX.show("Recursos de usuario adquiridos");
	}
	
	/**
	 * Called once, guarded by resourcesLoaded. Only type 0 entries become textures; fonts (type 1)
	 * are handled in onSurfaceChanged. textureCount counts only textures.
	 */
	private void loadResources(GL10 gl, EGLConfig conf) {
		ResourceVO res;
		int textureCount = 0;
		for(String s:resources.keySet()) {
			res = resources.get(s);
			if(res!=null){
				if(res.getType()==0) {
					textureCount++;
					// Only the texture object is built here. Its GL setup comes from
					// ACTION_LIST_SETUP in onSurfaceChanged.
					TextureOpenGL	nuevo = new TextureOpenGL(1, res.getSrc());
					texturesID.put(s, nuevo);
				}
				else if(res.getType()==1) {
					
				}
			}	
		}
		
		EngineX.show("Recursos de usuario cargados en OpenGL ES ("+textureCount+")");
	}

	public HashMap<String, TextureOpenGL> getTexturesID() {
		return texturesID;
	}
	
	public List<BaseSprite2D> getSprites() {
		return sprites;
	}

	public int getWindowsWidth() {
		return windowsWidth;
	}

	public void setWindowsWidth(int windowsWidth) {
		this.windowsWidth = windowsWidth;
	}

	public int getWindowsHeight() {
		return windowsHeight;
	}

	public void setWindowsHeight(int windowsHeight) {
		this.windowsHeight = windowsHeight;
	}
	
	public List<Object2D> getObjects() {
		return objects;
	}
	
	public List<Area2D> getAreas() {
		return areas;
	}

	/**
	 * Must run before continueGame, which reads rootView. The GL view is added to the root here
	 * and re-added by continueGame when missing.
	 */
	public void startGame(RelativeLayout root, boolean autoStart, Field[] xmlFields) {
		this.autoStart = autoStart;
		this.rootView = root;
		
		this.fieldsXml = xmlFields;
    	rootView.addView(this.getGLView());

		this.chartsSystem = TextTool.generateCharts(fieldsXml, "FPSTO: 1234567890");
		
		EngineX.show("Vista de OpenGL ES creada");
	}
	
	/**
	 * Sound stops at once. The pause flags are set 50 ms later on a separate thread, so for that
	 * interval isPaused() still reads false; a continueGame within it cancels the pause. Setting
	 * saltar makes the next onSurfaceChanged do a full setup.
	 */
	public void pauseGame() {		
		SoundTool.getMe().pauseAll();
		// Snapshot of the continue counter. For example, if it reads 4 here and continueGame runs
		// within the 50 ms it becomes 5, so the thread returns without pausing.
		final int continuesAtPause = continues;
		Thread t = new Thread(new Runnable() { 
			public void run() {
				try {
					Thread.sleep(50);				
					if(continuesAtPause!=continues) {
						return;
					}
					paused = true;				
	
					saltar = true;
					
					if(loop!=null) {
						EngineX.show("Juego pausado");
						loop.gameRunning = false;
					}
				} catch (Exception e) { 
					// Failures in the delayed pause are only logged.
					Log.e("Error 344: ", e.getMessage());
				}
			}
		});
		t.start();
		
	}

	/**
	 * The counter is incremented first, so any pauseGame thread still sleeping sees the change and
	 * drops its pause.
	 */
	public void continueGame() {
		continues++;
		SoundTool.getMe().resumeAll();
		
		//VERIFICAR SI TIENE HIJO 
		this.refreshDraw();
		
		boolean exist = false;
		// Checks whether a GLSurfaceViewX is still a child of the root, so the view is never added
		// twice.
		for(int i=0;i<this.rootView.getChildCount();i++) { 
			if(this.rootView.getChildAt(i) instanceof GLSurfaceViewX) {
				exist = true;
				break;
			}  
		}
		
		// A new loop is created when none exists or when the old one has stopped running, for
		// example after pauseGame or closeGame.
		if(this.loop==null) {
			if(!exist) {
				this.rootView.addView(this.getGLView());
			}
			this.createLoop();		
		} else if(!loop.gameRunning) {
			EngineX.show("Juego reanudado");
			if(!exist) {
				this.rootView.addView(this.getGLView());
			}
			this.createLoop();
		}
		
		this.paused = false;
	}
	
	/**
	 * Replaces the loop field with a new, started loop. A configured fps outside 1 to 200, such as
	 * 0 or 240, becomes 30 and is written back to the options.
	 */
	void createLoop() {
		EngineX.show("Creando loop");
		loop = new EngineXLoop();
		
		loop.debug = this.options.isSystemDebug();
		
		loop.gameRunning = true;
		if(this.options.getFps()>0&&this.options.getFps()<201) {
			loop.TARGET_FPS = this.options.getFps();
		} else {
			EngineX.show("FPS Invalid, set to 30.0");
			loop.TARGET_FPS = 30;
			this.options.setFps((int)loop.TARGET_FPS);
		}
		
		loop.start();
	}
	
	/**
	 * The loop field is kept, so a later continueGame sees gameRunning false and creates a fresh
	 * loop.
	 */
	public void closeGame() {
		if(loop!=null) {
			loop.gameRunning = false;
			EngineXLoop.textFPS = null;
		}
		SoundTool.getMe().stopAllSound();
	}

	/**
	 * Checks each entry of the given list for the remove status. Removal is applied to the
	 * engine's own object list through engineTool.
	 */
	public void removeObjectO(List<Object2D> obs) {
		Iterator<Object2D> i = obs.iterator();
		Object2D o;
		while(i.hasNext()){
			o = i.next();
			if(o.getStatus()==Constant.STATUS_OBJECT_REMOVE)
			engineTool.actionListXObject(objects, Constant.ACTION_LIST_REMOVE, o, 0, 0,0);
		}
	}
	
	/**
	 * Same as removeObjectO, but for sprites against the engine's sprite list.
	 */
	public void removeObjectS(List<BaseSprite2D> obs) {
		Iterator<BaseSprite2D> i = obs.iterator();
		BaseSprite2D s;
		while(i.hasNext()){
			s = i.next();
			if(s.getStatus()==Constant.STATUS_OBJECT_REMOVE)
			engineTool.actionListXSprite(sprites, Constant.ACTION_LIST_REMOVE, s, 0,0,0,0,0,false);
		}
	}
	
	/**
	 * New entries are detected only by a change in list size. When the size differs, every CREATE
	 * entry becomes ACTIVE. An addition and a removal between two calls leave the size equal, so
	 * no pass runs.
	 */
	public void addObjects() {
		int size = this.objects.size();
		
		if(lastObjectsSize != size) {
			lastObjectsSize = size;
			engineTool.actionListXObject(this.objects, Constant.ACTION_LIST_CHANGE_STATUS, null, 0, Constant.STATUS_OBJECT_CREATE,Constant.STATUS_OBJECT_ACTIVE);
		}
		
		size = this.sprites.size();
		if(lastSpritesSize != size) {
			lastSpritesSize = size;
			engineTool.actionListXSprite(this.sprites, Constant.ACTION_LIST_CHANGE_STATUS, null, 0,0,0,Constant.STATUS_OBJECT_CREATE,Constant.STATUS_OBJECT_ACTIVE,false);
		}
	}

	public void removeObjects() {
	}
	
	public void removePhysicsObjects() {		
		// Delegates to engineTool with ACTION_LIST_REMOVE_PHYSICS over every object.
		engineTool.actionListXObject(this.objects, Constant.ACTION_LIST_REMOVE_PHYSICS, null, 0, 0,0);
	}
	
	public void collisionAreaDetecte() {		
		// Runs each area's detection through engineTool with ACTION_LIST_RUN.
		engineTool.actionListXArea(this.areas, Constant.ACTION_LIST_RUN, null, 0, 0,0);
	}
	
	public void zIndexOrder() {
		// The value is read once, so the subtraction below removes only the changes this sort
		// covered.
		int changes = zIndexChange;		
		if(changes>0) {
			engineTool.actionListXSprite(this.sprites, Constant.ACTION_LIST_SORT, null, 0,0,0,0,0,false);
			zIndexChange -= changes;					
		}
	}

	//Definir ancho grafico
	public void workingSizeWith(SizeWork sizeWork) {
		EngineX.sizeWork = sizeWork;
	}
		
	//Definir proporcion grafica
	public void workingRatio(RatioWork ratioWork) {
		// All three flags are cleared before one is set. RATIO_WIDTH and RATIO_HEIGHT set their
		// flag, and any other value, including null, sets isRatioNA.
		EngineX.ratioWork = ratioWork;
		EngineX.isRatioWidth = EngineX.isRatioHeight = EngineX.isRatioNA = false;
		
		if(ratioWork==RatioWork.RATIO_WIDTH) {
			EngineX.isRatioWidth = true;
		} else if(ratioWork==RatioWork.RATIO_HEIGHT) {
			EngineX.isRatioHeight = true;
		} else {
			EngineX.isRatioNA = true;
		}
	}

	public EngineXOptions getOptions() {
		return options;
	}

	
	/**
	 * Steps every object first, then calls the activity's per-step hook with the same step value.
	 */
	public void onStep(long step) {		
		engineTool.actionListXObject(this.objects, Constant.ACTION_LIST_STEP, null, step, 0, 0);
		getActivity().onStepGame(step);
	}

	/**
	 * Requires focuser, so it should be called after the first full surface setup. The object must
	 * not be null. A null sprite makes the call a no-op. Only slot 1 and the count are written
	 * here.
	 */
	public void focusObject(Object2D o, int alphaFocus, boolean pauseFocus, boolean hideSub) {
		if(o.getMySprite()!=null) {
			this.focusActivated = hideSub;
			countFocusedObject = 1;
			objZindexOriginal1 = o.getMySprite().getzIndex();
			spriteFocused1 = o.getMySprite();
			o.getMySprite().setzIndex(Integer.MAX_VALUE-3);
			o.getMySprite().haveTheFocus = true;
			this.focuser.setVisible(true);
			// 0.003921569 is about 1/255, so alphaFocus is read on a 0 to 255 scale: 255 gives
			// alpha ≈ 1.0 and 128 gives ≈ 0.502.
			this.focuser.setAlpha(0.003921569F*alphaFocus);
			
			// The flag is only ever set to true here. A false pauseFocus leaves any earlier
			// request in place until onDrawFrame consumes it.
			if(pauseFocus) {
				this.pause = pauseFocus;
			}
		}
	}
	/**
	 * Same as the Object2D version, but takes the sprite directly and checks it for null.
	 */
	public void focusObject(BaseSprite2D o, int alphaFocus, boolean pauseFocus, boolean hideSub) {
		if(o!=null) {
			this.focusActivated = hideSub;
			countFocusedObject = 1;
			objZindexOriginal1 = o.getzIndex();
			spriteFocused1 = o;
			o.setzIndex(Integer.MAX_VALUE-3);
			o.haveTheFocus = true;
			this.focuser.setVisible(true);
			this.focuser.setAlpha(0.003921569F*alphaFocus);
			
			if(pauseFocus) {
				this.pause = pauseFocus;
			}
		}
	}
	/**
	 * Both sprites must be non-null. They share z-index Integer.MAX_VALUE-3, and slots 1 and 2
	 * keep their original z-indexes.
	 */
	public void focusObject(BaseSprite2D o1, BaseSprite2D o2, int alphaFocus, boolean pauseFocus, boolean hideSub) {
		if(o1!=null&&o2!=null) { 
			this.focusActivated = hideSub; 
			countFocusedObject = 2;
			objZindexOriginal1 = o1.getzIndex();
			objZindexOriginal2 = o2.getzIndex();
			spriteFocused1 = o1;
			spriteFocused2 = o2;
			o1.setzIndex(Integer.MAX_VALUE-3);
			o1.haveTheFocus = true;
			o2.setzIndex(Integer.MAX_VALUE-3);
			o2.haveTheFocus = true;
			this.focuser.setVisible(true);
			this.focuser.setAlpha(0.003921569F*alphaFocus);
			
			if(pauseFocus) {
				this.pause = pauseFocus;
			}
		}
	}
	/**
	 * Both objects must be non-null. The call proceeds only when both have sprites, which go into
	 * slots 1 and 2.
	 */
	public void focusObject(Object2D o1, Object2D o2, int alphaFocus, boolean pauseFocus, boolean hideSub) {
		if(o1.getMySprite()!=null&&o2.getMySprite()!=null) {
			this.focusActivated = hideSub; 
			countFocusedObject = 2;			
			objZindexOriginal1 = o1.getMySprite().getzIndex();
			objZindexOriginal2 = o2.getMySprite().getzIndex();
			spriteFocused1 = o1.getMySprite();
			spriteFocused2 = o2.getMySprite();
			o1.getMySprite().setzIndex(Integer.MAX_VALUE-3);
			o1.getMySprite().haveTheFocus = true;
			o2.getMySprite().setzIndex(Integer.MAX_VALUE-3);
			o2.getMySprite().haveTheFocus = true;
			this.focuser.setVisible(true);
			this.focuser.setAlpha(0.003921569F*alphaFocus);
			
			if(pauseFocus) {
				this.pause = pauseFocus;
			}
		}
	}
	/**
	 * Proceeds only when all three objects have sprites. They fill slots 1 to 3 and are lifted to
	 * the same z-index.
	 */
	public void focusObject(Object2D o1, Object2D o2, Object2D o3, int alphaFocus, boolean pauseFocus, boolean hideSub) {
		if(o1.getMySprite()!=null&&o2.getMySprite()!=null&&o3.getMySprite()!=null) {
			this.focusActivated = hideSub; 
			countFocusedObject = 3;			
			objZindexOriginal1 = o1.getMySprite().getzIndex();
			objZindexOriginal2 = o2.getMySprite().getzIndex();
			objZindexOriginal3 = o3.getMySprite().getzIndex();
			spriteFocused1 = o1.getMySprite();
			spriteFocused2 = o2.getMySprite();
			spriteFocused3 = o3.getMySprite();
			o1.getMySprite().setzIndex(Integer.MAX_VALUE-3);
			o2.getMySprite().setzIndex(Integer.MAX_VALUE-3);
			o3.getMySprite().setzIndex(Integer.MAX_VALUE-3);
			o1.getMySprite().haveTheFocus = true;
			o2.getMySprite().haveTheFocus = true;
			o3.getMySprite().haveTheFocus = true;
			this.focuser.setVisible(true);
			this.focuser.setAlpha(0.003921569F*alphaFocus);
			
			if(pauseFocus) {
				this.pause = pauseFocus;
			}
		}
	}
	
	/**
	* <p> Usa este metodo para poner el foco en un objecto o guia que dirija la atencion del usuario
	* hacia este objeto en especial. 
	* 
	* @param o1: Define un grafico al cual se le dara el foco. 
	* @param o2: En el caso quie necesites mostrar el objeto con el foco tambien puedes enviarlo como
	* parametro.
	* @param o3: Es como el anterior parametro, aqui luego puedes tambien enviar el grafico (Sprite)
	* del nuevo objeto. 
	* @param o4: Al igual que el anterior campo puede enviar el grafico de un objeto para que se ponga
	* en el foco.
	* @param alphaFocus: Define la transparencia conque se aplicara el foco al objeto.
	* @param pauseFocus: Este parametro puedes asignarlo en true si deseas que mientras el objeto
	* este con el foco el juego espere y no se considere el tiempo de ejecucion en estos objetos.
	* 
	*/
	
	public void focusObject(Object2D o1, Object2D o2, Object2D o3, Object2D o4, int alphaFocus, boolean pauseFocus, boolean hideSub) {
		// Proceeds only when all four objects have sprites, since every slot is filled. None of
		// the objects may be null.
		if(o1.getMySprite()!=null && o2.getMySprite()!=null && o3.getMySprite()!=null && o4.getMySprite()!=null) {
			this.focusActivated = hideSub; 
			countFocusedObject = 4;
			objZindexOriginal1 = o1.getMySprite().getzIndex();
			objZindexOriginal2 = o2.getMySprite().getzIndex();
			objZindexOriginal3 = o3.getMySprite().getzIndex();
			objZindexOriginal4 = o4.getMySprite().getzIndex();
			spriteFocused1 = o1.getMySprite();
			spriteFocused2 = o2.getMySprite();
			spriteFocused3 = o3.getMySprite();
			spriteFocused4 = o4.getMySprite();
			o1.getMySprite().setzIndex(Integer.MAX_VALUE-3);
			o2.getMySprite().setzIndex(Integer.MAX_VALUE-3);
			o3.getMySprite().setzIndex(Integer.MAX_VALUE-3);
			o4.getMySprite().setzIndex(Integer.MAX_VALUE-3);
			o1.getMySprite().haveTheFocus = true;
			o2.getMySprite().haveTheFocus = true;
			o3.getMySprite().haveTheFocus = true;
			o4.getMySprite().haveTheFocus = true;
			this.focuser.setVisible(true);
			this.focuser.setAlpha(0.003921569F*alphaFocus);
			
			if(pauseFocus) {
				this.pause = pauseFocus;
			}
		}
	}
		
	/**
	 * Releases each slot whose sprite equals the argument, restoring its saved z-index and
	 * lowering the count. The overlay's visibility is left unchanged here; focusCancel controls
	 * it.
	 */
	public void focusRemove(Sprite2D sprite) {
		if(spriteFocused1!=null&&sprite.equals(spriteFocused1)) {
			spriteFocused1.setzIndex(objZindexOriginal1);
			spriteFocused1.haveTheFocus = false;
			spriteFocused1 = null;
			countFocusedObject--;
		}
		if(spriteFocused2!=null&&sprite.equals(spriteFocused2)) {
			spriteFocused2.setzIndex(objZindexOriginal2);
			spriteFocused2.haveTheFocus = false;
			spriteFocused2 = null;
			countFocusedObject--;
		}
		if(spriteFocused3!=null&&sprite.equals(spriteFocused3)) {
			spriteFocused3.setzIndex(objZindexOriginal3);
			spriteFocused3.haveTheFocus = false;
			spriteFocused3 = null;
			countFocusedObject--;
		}
		if(spriteFocused4!=null&&sprite.equals(spriteFocused4)) {
			spriteFocused4.setzIndex(objZindexOriginal4);
			spriteFocused4.haveTheFocus = false;
			spriteFocused4 = null;
			countFocusedObject--;
		}
		// Focus is reported inactive only once no slot is held.
		if(countFocusedObject==0) {
			this.focusActivated = false;
		}
	}
	
	/**
	 * Releases every held slot except one equal to persistSprite, which keeps its raised z-index
	 * and counts toward countFocusedObject. focusActivated is cleared regardless.
	 */
	public void focusCancel(boolean activePause, boolean hideLayer, Sprite2D persistSprite) {
		if(countFocusedObject>0) { 

			if(spriteFocused1!=null&&(persistSprite==null||!persistSprite.equals(spriteFocused1))) {
				spriteFocused1.setzIndex(objZindexOriginal1);
				spriteFocused1.haveTheFocus = false;
				spriteFocused1 = null;
				countFocusedObject--;
			}
			if(spriteFocused2!=null&&(persistSprite==null||!persistSprite.equals(spriteFocused2))) {
				spriteFocused2.setzIndex(objZindexOriginal2);
				spriteFocused2.haveTheFocus = false;
				spriteFocused2 = null;
				countFocusedObject--;
			}
			if(spriteFocused3!=null&&(persistSprite==null||!persistSprite.equals(spriteFocused3))) {
				spriteFocused3.setzIndex(objZindexOriginal3);
				spriteFocused3.haveTheFocus = false;
				spriteFocused3 = null;
				countFocusedObject--;
			}
			if(spriteFocused4!=null&&(persistSprite==null||!persistSprite.equals(spriteFocused4))) {
				spriteFocused4.setzIndex(objZindexOriginal4);
				spriteFocused4.haveTheFocus = false;
				spriteFocused4 = null;
				countFocusedObject--;
			}
			
		}
		
		this.focusActivated = false;
 
		// Resumes through continueGame, which needs rootView from startGame.
		if(activePause) {
			this.continueGame();
		}
		
		if(this.focuser!=null) {			
			// hideLayer true hides the overlay, and false leaves it visible.
			this.focuser.setVisible(!hideLayer);
		}
	}
	
	public boolean isFocusActivated() {
		return focusActivated;
	}

	public void focusCancel(boolean activePause, boolean hideLayer) {
		this.focusCancel(activePause, hideLayer, null);
	}

	public EngineTool getEngineTool() {
		return engineTool;
	}
	
	public boolean isStartedGame() {
		return startedGame;
	}

	private boolean pause;
	/**
	 * Runs one game update on the caller's thread and counts it as a frame. Nothing happens while
	 * no GL view or no loop exists.
	 */
	public void refreshDraw() {
		if(this.getGLView()!=null&&loop!=null) {
			loop.countTotalFPS++;
		
			loop.gameUpdate();
		
		}
	}
	
	public void followObject() {
		// Applies follow behaviour to objects first, then to sprites.
		engineTool.actionListXObject(this.getObjects(), Constant.ACTION_LIST_FOLLOW, null, 0, 0,0);
		engineTool.actionListXSprite(this.getSprites(), Constant.ACTION_LIST_FOLLOW, null, 0,0,0,0,0,false);
	}
	
	public Animator getAnimator() {
		return Animator.getInstance();
	}

	public float getRatioWidth() {
		return ratioWidth;
	}

	public float getRatioHeight() {
		return ratioHeight;
	}

	public boolean isLandscapeMode() {
		return landscapeMode;
	}

	public float getOnePercentWidth() {
		return onePercentWidth;
	}

	public float getOnePercentHeight() {
		return onePercentHeight;
	}	
	
	/**
	 * With no loop the resulting exception is caught and only logged, and the options keep their
	 * old fps. The options store the truncated value, so 29.5 is saved as 29 while the loop uses
	 * 29.5.
	 */
	public void changeFPS(float newFPS) {
		try {
			loop.TARGET_FPS = newFPS;
			this.options.setFps((int)loop.TARGET_FPS);
			loop.changeFPS();
		} catch(Exception ex) {
			EngineX.show("Error: [changeFPS("+newFPS+")]"); 
		}
	}
	
	/**
	 * Removes pending objects through the loop, then asks the VM to collect. With no loop only a
	 * log line results.
	 */
	public void cleanMemory() {
		try {
			loop.removeObjectPending();
			System.gc();  
		} catch(Exception ex) {
			EngineX.show("Error: [cleanMemory]"); 
		}
	}


	
	public void showTitleLog(boolean visible) {
		try {
			// Toggles the FPS text only when both a loop and the text exist.
			if(loop!=null)
			if(EngineXLoop.textFPS!=null)
			EngineXLoop.textFPS.setVisible(visible);
		} catch(Exception ex) {
			EngineX.show("Error: [cleanMemory]"); 
		}
	} 
	
	

	/**
	* Retorna en texto un error traido por una excepción
	*/
	public static String getStackTrace(final Throwable throwable) {
	     // The PrintWriter's output goes into the StringWriter buffer, so the full trace is
	     // returned as one string.
	     final StringWriter sw = new StringWriter();
	     final PrintWriter pw = new PrintWriter(sw, true);
	     throwable.printStackTrace(pw);
	     return sw.getBuffer().toString();
	}

	
	private String version = "1.0.3";
			
	/**
	* <p> Envia al servidor datos del error. 
	* 
	* <p> Forma de uso
	* 
	* <p> try {
	* <p>			Inserte aqui su codigo
	* <p> } catch(Exception ex) {
	* <p>			EngineX.getInstance().addError("XXXXXXXXXXXXX","addError","Step 4",ex, true, false);
	* <p> } 
	*
	* <p> XXXXXXXXXXXXX: Inserte el tipo de objeto.
	* <p> addError: Inserte metodo del objeto.
	* <p> Step 4: Ya sabe donde esta trabajando, coloque cualquier referencia.
	* <p> true: Define si se enviara el error inmediatamente al servidor o desea agrupar errores.
	* <p> false: Define si la aplicacion debe cerrarse.
	*/
	int countError = 0;
	/**
	 * Becomes false on the third reported error. After that addError returns at once and nothing
	 * more is queued.
	 */
	boolean sendError = true;
	/**
	 * Needs an activity, since the package name is read. The record is built with device info and,
	 * when an exception is given, its stack trace, then added to errors through engineTool. After
	 * that it decides whether to ask engineTool to send now.
	 */
	public void addError(String classX, String methodX, String commentX, Exception exX, boolean sendOnImmediate, boolean closeApplicationPlease) {
		if(!sendError) return;
		countError++;
		
		EngineX.show("---Enviando error al servidor---"); 
		
		ErrorX error = new ErrorX();
		error.classX = classX;
		error.methodX = methodX;
		error.packageNameX = this.getActivity().getPackageName();
		error.versionX = version;
		error.commentX = commentX;
		error.deviceInfoX = getDeviceInfo();
		error.close = closeApplicationPlease;
		if(exX!=null) {
			error.errorX = getStackTrace(exX);
		}
		engineTool.actionListXError(this.errors, Constant.ACTION_LIST_ADD, error, closeApplicationPlease);

		// On the third error (countError 3) a closing record is added with close set. Sending is
		// forced, the throttle is reset and reporting is disabled.
		if(countError>2) {
			ErrorX errorX = new ErrorX();
			errorX.classX = classX;
			errorX.methodX = methodX;
			errorX.packageNameX = this.getActivity().getPackageName();
			errorX.versionX = version;
			errorX.commentX = "Cerrando aplicación";
			errorX.errorX = "Se produjeron 3 errores";
			errorX.deviceInfoX = getDeviceInfo();
			closeApplicationPlease = true;
			engineTool.actionListXError(this.errors, Constant.ACTION_LIST_ADD, errorX, closeApplicationPlease);
			sendOnImmediate = true;
			lastSendError = null;
			sendError = false;
		}
		
		
		// Deferred errors are throttled. The first one triggers a send, and each later one sends
		// only when calculateDifInDates with mode 1 returns more than 5 since the last send.
		if(!sendOnImmediate) {
			if(lastSendError==null) {
				Date newDateError = Calendar.getInstance().getTime();
				engineTool.actionListXError(this.errors, Constant.ACTION_LIST_CONNECT, null, closeApplicationPlease);
				lastSendError = newDateError;
			} else {
				//Validar tiempo entre error y error
				Date newDateError = Calendar.getInstance().getTime();			
				long difDates = Tool.calculateDifInDates(newDateError, lastSendError, 1);
				if(difDates>5) {
					engineTool.actionListXError(this.errors, Constant.ACTION_LIST_CONNECT, null, closeApplicationPlease);
					lastSendError = newDateError;
				}
			}
		} else {
			// Immediate errors always trigger a send and restart the throttle window.
			Date newDateError = Calendar.getInstance().getTime();
			engineTool.actionListXError(this.errors, Constant.ACTION_LIST_CONNECT, null, closeApplicationPlease);
			lastSendError = newDateError;			
		}
		
	}
	
	/**
	 * Time of the last send request, or null when no send has been made or the throttle was reset.
	 */
	Date lastSendError;
	
	/**
	* <p> Envia de inmediato datos de errores al servidor indicado. 
	* 
	* <p> Forma de uso
	* <p>
	* <p> EngineX.getInstance().singlePostToServer(url, "Step 1", false);
	* 
	* <p> Step 1 = Escriba el mensaje que desea enviar
	* <p> false = Inidica si la aplicacion debe cerrarse o no
	*/
	void singlePostToServer(String urlX, final String dataX, final boolean closeApp) {	
		// Runs on its own thread and posts one form field, "data", with a 5 s connect and 10 s
		// read timeout. Only after a successful post with closeApp set, and with debug off, does
		// it show a dialog whose button finishes the activity. Failures are only logged, and the
		// connection manager is shut down in both cases.
		Thread t = new Thread(new Runnable() { 
			public void run() { 
				EngineX.show("Enviando datos de errores al servidor");
				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 5000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 10000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
    
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(urlX);
				httppost.setParams(httpParameters);
				httppost.setHeader("Cache-Control","no-cache; no-store");
				
				try {
		            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1); 
		            nameValuePairs.add(new BasicNameValuePair("data", dataX));
		            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		            httpclient.execute(httppost); 

		            if(closeApp) {
		            	if(EngineX.getInstance()!=null&&EngineX.getInstance().getOptions()!=null) {
		            		if(!EngineX.getInstance().getOptions().isSystemDebug()) {
		            			showMSG(MSG_UNEXPECTED_ERROR,
		            			new DialogInterface.OnClickListener()	{
									public void onClick(DialogInterface dialog, int which)
									{
										getActivity().finish();
									}
								});
		            		}		            		
		            	}
		            } 
		            
		            EngineX.show("Datos de errores enviados al servidor");
		        } catch(Exception e) {
		            EngineX.show("Warning: No se pudo enviar la data de un error al servidor \n"+e.getMessage());
		        }
				httpclient.getConnectionManager().shutdown();
			}
		});
		t.start();
		
	}
	
	/**Retorna la memoria disponible*/ 
	public static long getMemoryFreeSize() {
		// Stays -1 when the lookup fails. availMem is in bytes, so 536870912 bytes gives 512 MB.
		long cantidad = -1;
		try {
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    	android.app.ActivityManager activityManager = (android.app.ActivityManager) EngineX.getInstance().getActivity().getSystemService(android.content.Context.ACTIVITY_SERVICE);
	    	activityManager.getMemoryInfo(mi);
    	    cantidad = mi.availMem / 1048576L;    		
		} catch(Exception ex) {
			EngineX.getInstance().addError("EngineX","getMemoryFreeSize","",ex, true, false);
		}
    	return cantidad;
	}

	public static String getDeviceInfo() {
		// Fields are appended one by one. If one throws, the text built so far is still returned
		// after the error is reported.
		String tempInfo = "Debug-infos:";
		try {
			tempInfo += "\n Time: "+Calendar.getInstance().getTime();
			
		//--- S.O.
		tempInfo += "\n OS Version: " + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")";
		tempInfo += "\n OS API Level: " + android.os.Build.VERSION.SDK_INT;
		tempInfo += "\n Device: " + android.os.Build.DEVICE;
		tempInfo += "\n Model (and Product): " + android.os.Build.MODEL + " ("+ android.os.Build.PRODUCT + ")";
		tempInfo += "\n Free Memory: " + getMemoryFreeSize() + " MB";

		tempInfo += "\n Pkg: "+getPkgInfo();
		
		} catch(Exception ex) {
			EngineX.getInstance().addError("EngineX","getDeviceInfo","",ex, true, false);
		}
		return tempInfo;
	}

	public static String getPkgInfo() {
		String s;
	    // Falls back to a message containing the package name when the package manager cannot find
	    // it.
	    try {
	        PackageInfo info;
	        info = EngineX.getInstance().getActivity().getApplication().getPackageManager().getPackageInfo(EngineX.getInstance().getActivity().getApplicationContext().getPackageName(), 1);
	        s = EngineX.getInstance().getActivity().getApplicationContext().getPackageName()+" "+info.versionName+" ("+info.versionCode+")";
	    } catch (final PackageManager.NameNotFoundException e) {
	        s = "Failed to get '"+EngineX.getInstance().getActivity().getApplicationContext().getPackageName()+"' info: "+e.getMessage();
	    }
		return s;
	}
	
	/**
	 * readLine drops line breaks, so "a\nb" becomes "ab". A null stream gives an empty string, and
	 * the stream is closed even when reading fails.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
	    if (is != null) {
	        StringBuilder sb = new StringBuilder();
	        try {
	            BufferedReader reader = new BufferedReader(
	                    new InputStreamReader(is, "UTF-8"));
	            String line;
	            while ((line = reader.readLine()) != null) {
	                sb.append(line);
	            }
	        } finally {
	            is.close();
	        }
	        return sb.toString();
	    } else {        
	        return "";
	    }
	}


	/**
	 * Builds and shows the dialog on the UI thread. It cannot be dismissed by back or an outside
	 * tap, so the listener on its single button is the only exit.
	 */
	public static void showMSG(final String msg, final DialogInterface.OnClickListener listener) {
		EngineX.getInstance().getActivity().runOnUiThread(new Runnable()
	  	{
	     	  public void run()
		      {
	     		  String textButtonOk;

	     		  try {
	     			  // Uses the platform's localized "OK" text and falls back to the literal when
	     			  // lookup fails.
	     			  textButtonOk = EngineX.getInstance().getActivity().getString(android.R.string.ok);				
	     		  } catch(Exception ex) {
	     			 textButtonOk = "Ok";
	     			EngineX.getInstance().addError("EngineX","ShowMSG","Ok system",ex, true, false);
	     		  }

	     		  try {
		    	   AlertDialog.Builder builder1 = new AlertDialog.Builder(EngineX.getInstance().getActivity());
			   	   builder1.setMessage(msg)
			   	       .setCancelable(false)
			   	      .setNeutralButton(textButtonOk, listener); 
			   	   AlertDialog alert = builder1.create();
			   	   alert.show(); 
	     		  } catch(Exception ex) {
	     			EngineX.getInstance().addError("EngineX","ShowMSG","",ex, true, false);
	     		  }
		      }
       });
	}  
	
	
	/**
	 * Error records waiting to be sent. addError adds to it and engineTool's connect action reads
	 * it.
	 */
	List<ErrorX> errors = new ArrayList<ErrorX>();	
	
	
}
