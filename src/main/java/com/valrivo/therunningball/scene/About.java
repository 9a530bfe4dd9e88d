package com.valrivo.therunningball.scene;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.valrivo.enginex.IViewGame;
import com.valrivo.enginex.sound.SoundTool;
import com.valrivo.therunningball.AppContext;
import com.valrivo.therunningball.Game;
import com.valrivo.therunningball.R;

/**
 * About screen of the game; the id returned by getIdView is what Game.getMe().activeView takes to
 * show it, and the back button sends 10, the id Menu returns.
 */
public class About extends FrameLayout implements IViewGame{

	public About(Context context) {
		super(context);
		inflate(context, R.layout.about, this);
		
		Button button_back = (Button) this.findViewById(R.id.btn_back);
		button_back.setOnClickListener(new Button.OnClickListener() {
	      public void onClick(View v) {
	    	  // 10 = menu
	    	  Game.getMe().activeView(AppContext.VIEW_MENU);
	      }
	    });
	}

	@Override
	public void active() {
		SoundTool.getMe().stopAllSound();
	}

	@Override
	public int getIdView() {
		// Id 30 is the one the menu's About button passes to activeView, so both must change
		// together.
		return AppContext.VIEW_ABOUT;
	}
}
