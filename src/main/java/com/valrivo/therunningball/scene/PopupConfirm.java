/*
 * Yes/no confirmation popup. The constructor marks Game as having a popup, inflates the confirm
 * layout into a PopupWindow shown at the centre of Game's root view, and fills in the message. It
 * then starts an AniAcorderon animation on the dialog box. Each button runs its callback, if one
 * was given, and then closes the popup.
 */
package com.valrivo.therunningball.scene;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrivo.therunningball.Game;
import com.valrivo.therunningball.R;
import com.valrivo.therunningball.impl.AniAcorderon;

public class PopupConfirm  extends FrameLayout{

	PopupWindow popupWindow;
	
	public interface IeventBotton{
		public void event();
	}
	
	public PopupConfirm(Context context, String texto, final IeventBotton p_event_aceptar, final IeventBotton p_event_cancelar) {
		super(context);
		// Set before the popup is shown; cerrar clears it again on either button.
		Game.getMe().havePopup = true;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupView = inflater.inflate(R.layout.popup_confirm, null);
		// Full size in both directions, so the popup covers the whole root view.
		this.popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		popupWindow.showAtLocation( Game.getMe().getRootView() , Gravity.CENTER, 0, 0);
		
		//Datos
		TextView dialogo_texto = (TextView) popupView.findViewById(R.id.dialogo_texto);
		dialogo_texto.setText(texto);
		
		//Botones
		Button btn_aceptar = (Button) popupView.findViewById(R.id.btn_aceptar);
		btn_aceptar.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				// Callbacks may be null and the popup still closes. The callback runs before
				// cerrar, so it still sees havePopup as true.
				if(p_event_aceptar!=null ){
					p_event_aceptar.event();
				}
				cerrar();
			}
		});

		Button btn_cancelar = (Button) popupView.findViewById(R.id.btn_cancelar);
		btn_cancelar.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				if(p_event_cancelar!=null ){
					p_event_cancelar.event();
				}
				cerrar();
			}
		});
		
		AniAcorderon animacion =  new AniAcorderon(context, popupView.findViewById(R.id.cuadro_dialogo) );
		animacion.iniciarAnimacion();
	}
	
	private void cerrar(){
		Game.getMe().havePopup = false;
		Game.getMe().getActiveView();
		this.popupWindow.dismiss();
	}
}
