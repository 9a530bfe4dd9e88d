/*
 * Main menu screen. The constructor creates a GameHelper with this view as its listener, inflates
 * the menu layout and wires the layout's buttons: social links, share, rate, About, play, the
 * floating menu animation, music and sound toggles, and the Google Play Games sign-in, sign-out,
 * achievements and leaderboards buttons. The GameHelper callbacks and signOut decide whether the
 * sign-in button or the signed-in buttons are visible. The config toggles read and write
 * ConfigTool's shared flags, which the pause popup also changes. getIdView returns VIEW_MENU, the
 * id other screens pass to Game.activeView to come back here.
 */
package com.valrivo.therunningball.scene;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.games.Games;
import com.valrivo.enginex.ConfigTool;
import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.IViewGame;
import com.valrivo.googleservice.GameHelper;
import com.valrivo.therunningball.AppContext;
import com.valrivo.therunningball.Game;
import com.valrivo.therunningball.R;
import com.valrivo.therunningball.impl.AniAcorderon;

import java.util.Timer;

public class Menu extends FrameLayout implements GameHelper.GameHelperListener, IViewGame {

	protected String mDebugTag = "BaseGameActivity";
	protected boolean mDebugLog = false;
	
	Button button_menu;
	AniAcorderon menu_flotante_ani;
	
	Timer timer = null;
	
	/**
	 * Kept public and also returned by getmHelper, so code outside this view can reach the same
	 * helper and its API client.
	 */
	public GameHelper mHelper;
	
	public Menu(Activity context) {
		super(context);
		//Setup GPServices
		mHelper = new GameHelper(context, 1);
		mHelper.enableDebugLog(true);
		// Registers this view as the listener, so onSignInSucceeded and onSignInFailed below
		// receive the sign-in outcome.
		mHelper.setup(this);
		
		// Must run before any findViewById call below. Until the layout is inflated into this
		// frame, those lookups return null and the listener setup would throw.
		inflate(context, R.layout.menu, this);
		
		//Botones Redes
		Button button_fb = (Button) this.findViewById(R.id.btn_fb);
		button_fb.setOnClickListener(new Button.OnClickListener() {
	      public void onClick(View v) {
	    	  	irFb();
	      }
	    });
		Button button_tw = (Button) this.findViewById(R.id.btn_tw);
		button_tw.setOnClickListener(new Button.OnClickListener() {
	      public void onClick(View v) {
	    	  	irTw();
	      }
	    });
		//Boton About
		findViewById(R.id.btn_about).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Game.getMe().activeView(AppContext.VIEW_ABOUT);
			}
		});
		//Google Play Services Button
        findViewById(R.id.sign_in_button).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				signIn(arg0);
			}
		});
        findViewById(R.id.ibtn_showAchievements).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Clicks while signed out do nothing, because the intent needs the helper's API
				// client. Achievements and leaderboards both use request code 5001, so their
				// results come back to Game under the same code.
				if (mHelper.isSignedIn()) {
					Game.getMe().startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), 5001);					
		        }
			}
		});
        findViewById(R.id.ibtn_showAllLeaderboards).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (mHelper.isSignedIn()) {
					Game.getMe().startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), 5001);					
		        }
			}
		});
        findViewById(R.id.sign_out_button).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				signOut(arg0);
			}
		});
        //compartir
		Button button_share = (Button) this.findViewById(R.id.btn_share);
		button_share.setOnClickListener(new Button.OnClickListener() {
	      public void onClick(View v) {
				share();
	      }
	    });
		//Jugar
		Button button_play = (Button) this.findViewById(R.id.btn_play);
		button_play.setOnClickListener(new Button.OnClickListener() {
	      public void onClick(View v) {
	    	  // Switches to the game view first, then calls initialize(false) on the manager
	    	  // objects. The pause popup's restart button makes the same call.
	    	  Game.getMe().activeView(Constant.VIEW_GAME);
	    	  Game.getMe().getManagerObjects().initialize(false);
	      }
	    });
		//Calificar 
		Button button_calificar = (Button) this.findViewById(R.id.btn_calificar);
		button_calificar.setOnClickListener(new Button.OnClickListener() {
	      public void onClick(View v) {
	    	  // The store address comes from the app_web_market string resource and opens in
	    	  // whatever app handles ACTION_VIEW.
	    	  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Game.getMe().getString(R.string.app_web_market)));
	    	  Game.getMe().startActivity(browserIntent);
	      }
	    });
		
		//Animationes
		button_menu = (Button)findViewById(R.id.btn_menu);
		// The floating menu animation is given the toggle button and its two drawables,
		// boton_dra_max and boton_dra_min. Each click on button_menu then calls
		// cambiarOrientacion.
		this.menu_flotante_ani = new AniAcorderon(context, (LinearLayout)this.findViewById(R.id.menu_flotante)  ); 
		this.menu_flotante_ani.layout_orientacion = -1;
		this.menu_flotante_ani.boton = button_menu;
		this.menu_flotante_ani.boton_dra_max = R.drawable.dra_boton_menu_estilo2;
		this.menu_flotante_ani.boton_dra_min = R.drawable.dra_boton_menu_estilo;
		
		button_menu.setOnClickListener(new Button.OnClickListener() {
	      public void onClick(View v) {
	    	  menu_flotante_ani.cambiarOrientacion();
	      }
	    });
		
		//Botones Config
        final Button btn_musica = (Button) this.findViewById(R.id.btn_musica);
        btn_musica.setOnClickListener(new Button.OnClickListener() {
          public void onClick(View v) {
        	  // Flips the stored flag and swaps the icon to match. With music on, a click stores
        	  // false and shows menu_btn_musica2; the next click stores true and shows
        	  // menu_btn_musica.
        	  if(ConfigTool.getMe().isMusicActive()){
        		  ConfigTool.getMe().setMusicActive( false );
        		  btn_musica.setBackgroundResource(R.drawable.menu_btn_musica2);
        	  }else{
        		  ConfigTool.getMe().setMusicActive( true );
        		  btn_musica.setBackgroundResource(R.drawable.menu_btn_musica);
        	  }
          }
        });
        // Sets the starting icon from the saved flag, so the button matches ConfigTool when the
        // menu is built.
        if(ConfigTool.getMe().isMusicActive() ){
    		  btn_musica.setBackgroundResource(R.drawable.menu_btn_musica);
    	  }else{
    		  btn_musica.setBackgroundResource(R.drawable.menu_btn_musica2);
    	  }
        
        
        final Button btn_sonido = (Button) this.findViewById(R.id.btn_sonido);
        btn_sonido.setOnClickListener(new Button.OnClickListener() {
          public void onClick(View v) {
        	  // Same toggle as music, using the sound flag and the menu_btn_sonido icons.
        	  if(ConfigTool.getMe().isSoundActive()){
        		  ConfigTool.getMe().setSoundActive( false );
        		  btn_sonido.setBackgroundResource(R.drawable.menu_btn_sonido2);
        	  }else{
        		  ConfigTool.getMe().setSoundActive( true );
        		  btn_sonido.setBackgroundResource(R.drawable.menu_btn_sonido);
        	  }
          }
        });
        if(ConfigTool.getMe().isSoundActive()){
        	btn_sonido.setBackgroundResource(R.drawable.menu_btn_sonido);
    	  }else{
    		  btn_sonido.setBackgroundResource(R.drawable.menu_btn_sonido2);
    	  }

	}
	
	// Button clicked; start user-initiated sign-in.
    public void signIn(View v) {
    	mHelper.beginUserInitiatedSignIn();
    }
    //Button clicked; desconectar usuario
    public void signOut(View v) {
    	// Restores the signed-out layout itself, with the same four visibility changes as
    	// onSignInFailed, before asking the helper to sign out.
    	this.findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
		this.findViewById(R.id.sign_out_button).setVisibility(View.GONE);
		this.findViewById(R.id.ibtn_showAchievements).setVisibility(View.GONE);
		this.findViewById(R.id.ibtn_showAllLeaderboards).setVisibility(View.GONE);
    	
		mHelper.signOut();
    }
    
    //Redes Social
    private void irFb(){
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplestudio"));
	  	Game.getMe().startActivity(browserIntent);
    }
    private void irTw(){
	  	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplestudio"));
	  	Game.getMe().startActivity(browserIntent);
    }
    
    private void share(){
 	   	// Builds a plain-text ACTION_SEND with the app name as subject and share_text as body. It
 	   	// is wrapped in a chooser titled with the share string, so the user picks the target app.
 	   	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
 	   	sharingIntent.setType("text/plain");
 	  	sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Game.getMe().getText(R.string.app_name));
 	  	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Game.getMe().getText(R.string.share_text));
 	  	Game.getMe().startActivity(Intent.createChooser(sharingIntent, Game.getMe().getText(R.string.share)));
    }
  	
    
    //Eventos del cliente de GooglePS
	@Override
	public void onSignInFailed() {
		//No se pudo loguear
		EngineX.show("Error Fatal - Google Game Service");
		// After the error message, the sign-in button is shown and the three signed-in buttons are
		// hidden.
		this.findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
		this.findViewById(R.id.sign_out_button).setVisibility(View.GONE);
		this.findViewById(R.id.ibtn_showAchievements).setVisibility(View.GONE);
		this.findViewById(R.id.ibtn_showAllLeaderboards).setVisibility(View.GONE);
		
	}
	@Override
	public void onSignInSucceeded() {
		//Ya se pudo loguear
		this.findViewById(R.id.sign_in_button).setVisibility(View.GONE);
		// Reverse of the failure case: sign-in is hidden, while sign-out, achievements and
		// leaderboards are shown.
		this.findViewById(R.id.sign_out_button).setVisibility(View.VISIBLE);
		this.findViewById(R.id.ibtn_showAchievements).setVisibility(View.VISIBLE);
		this.findViewById(R.id.ibtn_showAllLeaderboards).setVisibility(View.VISIBLE);
	}

	public GameHelper getmHelper() {
		return mHelper;
	}

	@Override
	public void active() {
		Game.getMe().startAdmob(false);
	}

	@Override
	public int getIdView() {
		return AppContext.VIEW_MENU;
	}
	
}
