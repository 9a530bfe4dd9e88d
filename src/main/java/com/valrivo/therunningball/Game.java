/*
 * Runs the game activity. onCreate registers the activity as the static instance, starts the
 * engine on the layout, creates ManagerObjects and the menu, about and loading scenes, and shows
 * loading first. The engine then calls onConfigure, onLoadResource (where Helper registers images
 * and sounds) and onStartGame, which switches to the menu and points the camera at the ball. Each
 * engine step is forwarded to ManagerObjects. The pause flag and the popup flag link onPause,
 * onResume and the back key so that at most one pause popup opens.
 */
package com.valrivo.therunningball;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.valrivo.Common;
import com.valrivo.enginex.BaseActivity;
import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.EngineXOptions;
import com.valrivo.enginex.RatioWork;
import com.valrivo.enginex.SizeWork;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.sound.SoundTool;
import com.valrivo.enginex.vo.ResourceVO;
import com.valrivo.menuclose.DialogClose;
import com.valrivo.menuclose.DownloadData;
import com.valrivo.therunningball.scene.About;
import com.valrivo.therunningball.scene.Loading;
import com.valrivo.therunningball.scene.Menu;
import com.valrivo.therunningball.scene.PopupPausa;

import java.util.HashMap;

	public class Game extends BaseActivity {
		private RelativeLayout rootView; 
		public Helper helper=new Helper();
		
		String admobKeyBanner="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		String admobKeyInterstitial="ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
		
		private static Game instance;

		public Menu menu;
		protected About about;
		protected Loading loading;
		private ManagerObjects managerObjects;
		private boolean started=false;
		private boolean paused;
		public boolean havePopup;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);		
			
			// Assigned before anything else so that Game.getMe(), which Coin uses, returns this
			// activity.
			instance=this;		
			setContentView(R.layout.engine_game_layout);
			helper=new Helper();			
			rootView = (RelativeLayout) findViewById(R.id.game_layout);
			
			getEngine().startGame(rootView,false, R.string.class.getFields());
			managerObjects=new ManagerObjects(this);	

			menu=new Menu(this);
			about=new About(this);			
			loading=new Loading(this);

			addView(menu);
			addView(about);
			addView(loading);
			
			// The loading scene shows first; onStartGame later switches to the menu.
			activeView(loading);		
			
			Common.createAdInterstitial(this, admobKeyInterstitial);
			
			new DownloadData().execute("");
		
		}
		
		@Override
		public void onConfigure(EngineXOptions options) {
			options.setFps(55f);
			options.setSystemDebug(false);
			options.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			options.setPhysicsAllowSleep(true);
			options.setContinuousPhysics(true);
			options.setWorkingSizeWith(SizeWork.PERCENT);
			options.setWorkingRatio(RatioWork.RATIO_WIDTH);
			options.setCameraDistance(1f);
			options.setBackgroundColor(Color.rgb(70, 0, 70));
		}
		
		@Override
		public void onLoadResource(HashMap<String, ResourceVO> resources) {
			helper.addResourceBitmap(resources);
		}
		
		@Override
		public void onStartGame() {
			started=true;
			// managerObjects.startGame runs before the camera call below, which reads
			// managerObjects.ob_ball. The camera follows the ball with a horizontal offset of 20%
			// of the width, converted to pixels.
			managerObjects.startGame();
			activeView(menu);
			getMainCamera().setDistance(1f);
			getMainCamera().setMyObjectTarget(managerObjects.ob_ball, true,false, Tool.percentToPixelWidth(20), 0);
		}

		@Override
		public boolean onTouchGame(MotionEvent event) {
			
			// Returns false: touches are not handled at the activity level.
			return false;
		}
			

		
		@Override
		protected void onStepGame(long step) {
			super.onStepGame(step);
			managerObjects.onStepGame(step);
			
		}
		


		@Override
		protected void onResume() {
			super.onResume();	
			// 123456789 is the id of the in-game view
			if(paused && getActiveView()==Constant.VIEW_GAME && havePopup==false){
				new PopupPausa(instance);
			}					
			Common.resumeAdmobBanner();			
		}

		
		@Override
		protected void onPause() {
			super.onPause();	
			EngineX.show("PAUSE");
			// Pausing every sound and setting paused here is what onResume checks on return.
			SoundTool.getMe().pauseAll();	
			paused=true;
			//PAUSAR ANUNCIOS EN EL JUEGO
			Common.pauseAdmobBanner();
		}

		@Override
		protected void onStart() {
			super.onStart();		
			// Forwards start, stop and activity results to the menu's helper, which relies on
			// onCreate having already created menu.
			menu.getmHelper().onStart(this);	
		}

		@Override
		protected void onStop() {
			super.onStop();		
			menu.getmHelper().onStop();	
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode,data);		
			menu.getmHelper().onActivityResult(requestCode, resultCode, data);	
		}
		
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			Common.finishAdmobBanner();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean process=false;
			switch(keyCode){
				//PARA EL JUEGO
				case KeyEvent.KEYCODE_BACK:{
					// Back key: on the menu it opens the close dialog, and in the game it opens
					// the pause popup, in each case only when no popup is open. Both branches
					// return false without calling super. Other views and other keys go to
					// BaseActivity.
					if(getActiveView()==AppContext.VIEW_MENU){
						if(havePopup==false){
							DialogClose.show();
						}
						process=false;
					}else if(getActiveView()==Constant.VIEW_GAME){
						if(getActiveView()==Constant.VIEW_GAME && havePopup==false){
							new PopupPausa(instance);
						}						
						process=false;
					}else{
						
						process=super.onKeyDown(keyCode, event);
					}
				}
				break;
				default:
					process=super.onKeyDown(keyCode, event);
					break;
			}
			return process;
		}

		/**
		 * Static access to the running activity; it is null until onCreate.
		 */
		public static Game getMe(){
			return instance;
		}

		public ManagerObjects getManagerObjects() {
			return managerObjects;
		}

		public void startAdmob(boolean forGame) {
			// Shows the banner only when forGame is false; a call with true does nothing.
			if(forGame==false){
				Common.startAdmobBanner(this,R.id.layoutAdmob,admobKeyBanner);
			}
		}

		
}
