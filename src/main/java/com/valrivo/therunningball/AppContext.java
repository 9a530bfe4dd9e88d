/*
 * Holds app-wide constants and one piece of shared state. The static Context is captured when
 * Android creates this Application. Image paths, collision categories and masks, object marks,
 * view ids and draw-order values are read by Game, Coin, Frames and Helper. The sound ids start at
 * 0 and are filled in later by Helper.
 */
package com.valrivo.therunningball;

import android.app.Application;
import android.content.Context;

public class AppContext extends Application {
	public static final String DEMO = "DEMO";
	/**
	 * Set in onCreate from getApplicationContext(), so getAppContext returns null until the
	 * framework has created this Application.
	 */
	private static Context context;
	public static final int myId=9;
	//DATOS
	public static final String DATA_SCORE="sco";
	public static final String DATA_DISTANCE="dis";
	
	//images
	public static final String IMG_GESTURE_FINGER="images/one_finger_tap_gestureworks.png";
	public static final String IMG_SHIELD="images/shield.png";
	public static final String IMG_HEALTH="images/health.png";
	public static final String IMG_TIME="images/time.png";
	public static final String IMG_BALL_SP="images/ball_super_power.png";
	public static final String IMG_BALL_IMMUNE="images/ball_immune.png";
	public static final String IMG_BALL_1="images/ball_1.png";
	public static final String IMG_BALL_2="images/ball_2.png";
	public static final String IMG_BALL_3="images/ball_3.png";
	public static final String IMG_BALL_4="images/ball_4.png";
	public static final String IMG_BALL_5="images/ball_5.png";
	public static final String IMG_BASE="images/base.png";
	public static final String IMG_BACKGROUND="images/space.png";
	public static final String IMG_COIN_RED="images/coinRed.png";
	public static final String IMG_COIN_GREEN="images/coinGreen.png";
	public static final String IMG_COIN_BLUE="images/coinBlue.png";
	public static final String IMG_BOMB="images/bomb.png";
	/**
	 * The sixteen boom paths b0 to b15 are listed in this order by Frames.getExplosion3 and
	 * registered one by one in Helper, so a new frame has to be added in both places.
	 */
	public static final String IMG_BOOM_S0="images/boom/b0.png";
	public static final String IMG_BOOM_S1="images/boom/b1.png";
	public static final String IMG_BOOM_S2="images/boom/b2.png";
	public static final String IMG_BOOM_S3="images/boom/b3.png";
	public static final String IMG_BOOM_S4="images/boom/b4.png";
	public static final String IMG_BOOM_S5="images/boom/b5.png";
	public static final String IMG_BOOM_S6="images/boom/b6.png";
	public static final String IMG_BOOM_S7="images/boom/b7.png";
	public static final String IMG_BOOM_S8="images/boom/b8.png";
	public static final String IMG_BOOM_S9="images/boom/b9.png";
	public static final String IMG_BOOM_S10="images/boom/b10.png";
	public static final String IMG_BOOM_S11="images/boom/b11.png";
	public static final String IMG_BOOM_S12="images/boom/b12.png";
	public static final String IMG_BOOM_S13="images/boom/b13.png";
	public static final String IMG_BOOM_S14="images/boom/b14.png";
	public static final String IMG_BOOM_S15="images/boom/b15.png";

	public static final String IMG_PUAS="images/puas.png";
	public static final String IMG_PUAS2="images/puas2.png";
	public static final String IMG_PUAS3="images/puas3.png";	
	
	
	
	/**
	 * These handles start at 0 and are overwritten by Helper.addResourceBitmap with the ids that
	 * SoundTool.loadSound returns; the three SOUND_MUSIC fields are not assigned in the code shown
	 * and stay 0.
	 */
	public static int SOUND_EXPLOSION_DYNAMITE=0;
	public static int SOUND_BALL_HITTING_GROUND=0;
	public static int SOUND_BALL_JUMP=0;
	public static int SOUND_MUSIC1=0;
	public static int SOUND_MUSIC2=0;
	public static int SOUND_MUSIC3=0;
	public static int SOUND_COIN=0;
	public static int SOUND_TIME=0;
	public static int SOUND_TOUCH_OB=0;
	//BALL
	public static final float BALL_VELOCITY_MAX=11;
	public static final float BALL_VELOCITY_MIN=8;
	public static final float BALL_VELOCITY_START=9;	
	
	//VIEW MAIN
	public static final int VIEW_MENU=10;
	public static final int VIEW_ABOUT=30;
	public static final int VIEW_LOADING=50;
	
	

	
	/**
	 * Categories are passed to physics addObject together with a mask; Coin registers with
	 * CATEGORY_ITEM and MASK_ITEM.
	 */
	public static final int CATEGORY_SCENERY=0;
	public static final int CATEGORY_BALL=1;
	public static final int CATEGORY_GROUND=2;
	public static final int CATEGORY_OBSTACLE=3;
	public static final int CATEGORY_ITEM=4;

	/**
	 * MASK_SCENERY is -1, which has every bit set in two's complement, and MASK_BALL 7 is binary
	 * 111. The other three masks reuse CATEGORY_BALL's value 1, so editing CATEGORY_BALL changes
	 * them too.
	 */
	public static final int MASK_SCENERY=-1;
	public static final int MASK_BALL=7;
	public static final int MASK_GROUND=CATEGORY_BALL;
	public static final int MASK_OBSTACLE=CATEGORY_BALL;
	public static final int MASK_ITEM=CATEGORY_BALL;
	
	
	//MARK
	public static final int MARK_GROUND=10;
	public static final int MARK_OBSTACLE=30;
	public static final int MARK_COIN_MONEY=20;
	public static final int MARK_COIN_BOMB=21;
	public static final int MARK_COIN_TIME=22;
	public static final int MARK_COIN_HEALTH=23;
	public static final int MARK_COIN_SHIELD=24;
	
	//ZINDEX
	public static final int ZINDEX_BALL=500;
	public static final int ZINDEX_BASE=90;

		@Override
		public void onCreate() {
			super.onCreate();
			context = getApplicationContext();
		}
		
		public static Context getAppContext(){
			return context;
		}

}
