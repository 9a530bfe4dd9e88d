/*
 * Builds and shows the modal exit dialog. Yes finishes the activity and No only closes the dialog.
 * Below the buttons it lists the other apps that ValrivoApps has stored, one row each with a
 * decoded icon, a title and a download button. The button reports the pick on a background thread
 * and opens the app's link in a browser. show() rebuilds the dialog each time into the shared
 * static field.
 */
package com.valrivo.menuclose;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;
import com.valrivo.therunningball.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class DialogClose {

	/**
	 * Replaced by every show() call, so it refers only to the latest dialog.
	 */
	private static Dialog dialog;

	private static void createDialogClose(){

		dialog = new Dialog(EngineX.getInstance().getActivity(),R.style.mydialogstyle);

		dialog.setContentView(R.layout.mc_popup);

		int screenHeight = EngineX.getInstance().getActivity().getResources().getDisplayMetrics().heightPixels;

		// The height cap depends on orientation. With 1080 px height in landscape, 1080*0.9 = 972;
		// with 1920 px in portrait, 1920*0.7 = 1344.
		if (EngineX.getInstance().isLandscapeMode())
			screenHeight= (int)(screenHeight*0.9);
		else
			screenHeight= (int)(screenHeight*0.7);

		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,screenHeight);

		// Back and outside touches are disabled, so only the two buttons close the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		Button buttonYes = (Button) dialog.findViewById(R.id.mcp_btn_yes);
		Button buttonNo = (Button) dialog.findViewById(R.id.mcp_btn_no);

		buttonYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				dialog.dismiss();
				EngineX.getInstance().getActivity().finish();
			}
		});

		buttonNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				dialog.dismiss();
			}
		});
		


		LinearLayout listView=(LinearLayout)dialog.findViewById(R.id.mcp_list_view);



		// Already filtered and shuffled, so row order changes on each show; an empty list leaves
		// only the buttons.
		List<DataListVO> apps = ValrivoApps.getApps();

		int margin=Tool.dpToPx(1.5f);
		int padding=Tool.dpToPx(1f);
		
		// These LayoutParams objects are built once and shared by every row. The row is 52 dp
		// tall, which fits the 50 dp icon plus 1 dp padding above and below.
		LinearLayout.LayoutParams c_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Tool.dpToPx(52));
		c_param.setMargins(0, 0, 0, margin);
		
		
		RelativeLayout.LayoutParams img_param = new RelativeLayout.LayoutParams(Tool.dpToPx(50),Tool.dpToPx(50));
		
		RelativeLayout.LayoutParams text_param = new RelativeLayout.LayoutParams(Tool.dpToPx(135),Tool.dpToPx(50));
		// The 53 dp left margin places the title just after the 50 dp icon.
		text_param.setMargins(Tool.dpToPx(53), 0, 0, 0);
		
		RelativeLayout.LayoutParams btn_param = new RelativeLayout.LayoutParams(Tool.dpToPx(100),Tool.dpToPx(36));
		// Pins the button to the row's right edge, centered vertically.
		btn_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btn_param.addRule(RelativeLayout.CENTER_VERTICAL);
		
		for (final DataListVO app: apps){

			
			RelativeLayout content = new RelativeLayout(EngineX.getInstance().getActivity().getApplicationContext());
			content.setLayoutParams(c_param);
			content.setBackgroundColor(Color.parseColor("#DDDDDD"));
			content.setPadding(padding, padding, padding, padding);
			listView.addView(content);

			ImageView img = new ImageView(EngineX.getInstance().getActivity());
			img.setLayoutParams(img_param);

			// The stored image is Base64 JPEG text written by DownloadData, turned back into bytes
			// and then into a bitmap.
			byte[] decodedString = Base64.decode(app.getImage(), Base64.DEFAULT);
			Bitmap img_bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

			img.setImageBitmap(img_bitmap);			
			content.addView(img);
			
			
			TextView text= new TextView(EngineX.getInstance().getActivity());
			text.setTextAppearance(EngineX.getInstance().getActivity().getApplicationContext(), R.style.mc_text);
			text.setText(app.getTitle());
			text.setGravity(Gravity.CENTER_VERTICAL);
			
			text.setLayoutParams(text_param);
			content.addView(text);
			
			
			Button btn = new Button(EngineX.getInstance().getActivity());
			btn.setTextAppearance(EngineX.getInstance().getActivity().getApplicationContext(), R.style.mc_button);
			btn.setText(EngineX.getInstance().getActivity().getString(R.string.context_download));
			btn.setGravity(Gravity.CENTER);
			btn.setPadding(0, 0, 0, 0);
			btn.setLayoutParams(btn_param);
			btn.setBackgroundResource(R.drawable.dra_mc_btn);
			content.addView(btn);
			
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The reported id is the app's id plus 100; an app with id 7 is sent as 107.
					// The browser opens whatever happens to that request.
					sendRank(app.getId()+100);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink()));
					EngineX.getInstance().getActivity().startActivity(browserIntent);

				}
			});

		}		
	}
	
	/**
	 * Sends a fire-and-forget GET request with the given id on a new thread, so the UI thread
	 * never waits on the network.
	 */
	private static void sendRank(final int appID){
		
		Thread t = new Thread(new Runnable() {


			@Override
			public void run() {

				URL urlx1;
				try {
					urlx1 = new URL("http://www.ranking-service.example/android/service/android_ranking_apps.php?action=view&application="+appID);

					HttpURLConnection urlConnection;
					urlConnection = (HttpURLConnection)urlx1.openConnection();
					urlConnection.setUseCaches(false);
					// Opening the input stream is what sends the request; the response body is
					// never read.
					urlConnection.getInputStream().close();
					urlConnection.disconnect();
	
				} catch (MalformedURLException e) {					
					// Errors are only printed; the caller is never told.
					e.printStackTrace();
				} catch (IOException e) {					
					e.printStackTrace();
				}				
			}
		});
		t.start();		
	}
	
	public static void show(){		
		createDialogClose();
		dialog.show();
	}
	
}
