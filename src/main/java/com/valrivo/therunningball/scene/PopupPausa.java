/*
 * Pause popup shown over the running game. The constructor sets Game's havePopup flag, pauses the
 * engine and shows the pause layout in a PopupWindow sized to the engine's window. It also wires
 * sound and music toggles plus continue, restart and menu buttons. Only continue calls
 * continueGame and resumeAll. cerrar clears havePopup and dismisses the window.
 */
package com.valrivo.therunningball.scene;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valrivo.enginex.ConfigTool;
import com.valrivo.enginex.sound.SoundTool;
import com.valrivo.therunningball.AppContext;
import com.valrivo.therunningball.Game;
import com.valrivo.therunningball.Helper;
import com.valrivo.therunningball.R;
import com.valrivo.therunningball.impl.AniAcorderon;

public class PopupPausa  extends FrameLayout{

	PopupWindow popupWindow;
	
	public PopupPausa(Context context) {
		super(context);
		Game.getMe().havePopup = true;
		// The game stops as soon as the popup is built. The continue button is the path that calls
		// continueGame.
		Game.getMe().getEngine().pauseGame();
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupView = inflater.inflate(R.layout.popup_pausa, null);
		// Sized from the engine's reported window width and height rather than MATCH_PARENT.
		this.popupWindow = new PopupWindow(popupView, Game.getMe().getEngine().getWindowsWidth(), Game.getMe().getEngine().getWindowsHeight());

		popupWindow.showAtLocation( Game.getMe().getRootView() , Gravity.CENTER, 0, 0);
		
		//Sonido
		Button btn_sonido = (Button) popupView.findViewById(R.id.btn_sonido);
        btn_sonido.setOnClickListener(new Button.OnClickListener() {
          public void onClick(View v) {
        	if(ConfigTool.getMe().isSoundActive()){
      		  ConfigTool.getMe().setSoundActive( false );
      		  // Uses the clicked view v to swap the icon. The flag lives in ConfigTool, so the
      		  // main menu's sound toggle reads the same value.
      		  v.setBackgroundResource(R.drawable.btn_sound2);
      	  }else{
      		  ConfigTool.getMe().setSoundActive( true );
      		  v.setBackgroundResource(R.drawable.btn_sound);
      	  }
          }
        });
        if(ConfigTool.getMe().isSoundActive() ){
        	btn_sonido.setBackgroundResource(R.drawable.btn_sound);
    	  }else{
    		  btn_sonido.setBackgroundResource(R.drawable.btn_sound2);
    	  }
        
      //Musica
        Button btn_musica = (Button) popupView.findViewById(R.id.btn_musica);
        btn_musica.setOnClickListener(new Button.OnClickListener() {
          public void onClick(View v) {
        	  // Turning music off stops all sounds. Turning it on also stops everything first,
        	  // then starts a random track from Helper.musics, so the new track does not overlap
        	  // an old one.
        	  if(ConfigTool.getMe().isMusicActive()){
        		  ConfigTool.getMe().setMusicActive( false );
        		  v.setBackgroundResource(R.drawable.btn_music2);
        		  SoundTool.getMe().stopAllSound();
        	  }else{
        		  ConfigTool.getMe().setMusicActive( true );
        		  v.setBackgroundResource(R.drawable.btn_music);
        		  SoundTool.getMe().stopAllSound();
        		  SoundTool.getMe().playMusicRandom( Helper.musics );
        		 
        	  }
          }
        });
        if(ConfigTool.getMe().isMusicActive() ){
        	btn_musica.setBackgroundResource(R.drawable.btn_music);
    	  }else{
    		  btn_musica.setBackgroundResource(R.drawable.btn_music2);
    	  }
		
		
		Button btn_continuar = (Button) popupView.findViewById(R.id.btn_continuar);
		btn_continuar.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				// Resumes the engine and the paused sounds before closing.
				Game.getMe().getEngine().continueGame();
				SoundTool.getMe().resumeAll();
				cerrar();
			}
		});
		
		Button btn_reiniciar = (Button) popupView.findViewById(R.id.btn_reiniciar);
		btn_reiniciar.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {

				// Closes first, then calls initialize(false) on the manager objects. Menu's play
				// button makes the same call.
				cerrar();
				Game.getMe().getManagerObjects().initialize(false);
			}
		});

		Button btn_menu = (Button) popupView.findViewById(R.id.btn_menu);
		btn_menu.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {

				// 10 = menu
				Game.getMe().activeView( AppContext.VIEW_MENU);		
				cerrar();
			}
		});
		
		AniAcorderon animacion =  new AniAcorderon(context, (LinearLayout)popupView.findViewById(R.id.Layout_acordeon) );
		animacion.iniciarAnimacion();
	}
	
	private void cerrar(){
		Game.getMe().havePopup = false;
		this.popupWindow.dismiss();
	}
}
