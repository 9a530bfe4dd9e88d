/*
 * Loading screen view. The constructor inflates the loading layout into this frame and makes it
 * fill its parent. active() does nothing, and getIdView() reports VIEW_LOADING, the id Game uses
 * to switch to this screen.
 */
package com.valrivo.therunningball.scene;

import android.app.Activity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.valrivo.enginex.IViewGame;
import com.valrivo.therunningball.AppContext;
import com.valrivo.therunningball.R;
import com.valrivo.therunningball.impl.AniAcorderon;

import java.util.Timer;

public class Loading extends FrameLayout implements IViewGame {

	protected String mDebugTag = "BaseGameActivity";
	protected boolean mDebugLog = false;
	
	Button button_menu;
	AniAcorderon menu_flotante_ani;
	
	Timer timer = null;
	
	public Loading(Activity context) {
		super(context);
		inflate(context, R.layout.loading, this);
		// MATCH_PARENT in both directions makes the loading screen cover the whole container.
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void active() {
		
	}

	@Override
	public int getIdView() {
		return AppContext.VIEW_LOADING;
	}
}
