/*
 * Runs in the background. It fetches the app list for the version stored in config and stores each
 * app through ValrivoApps. Each line has the form id|name|imageUrl|link. Its image is downloaded,
 * re-encoded as JPEG and kept as Base64 text. The stored version becomes the id on the last line
 * read, but only if at least one line arrived. The result is always null.
 */
package com.valrivo.menuclose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.valrivo.Downloader;
import com.valrivo.enginex.ConfigTool;
import com.valrivo.enginex.EngineX;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DownloadData extends  AsyncTask<String, Integer, String> {


	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);
	}


	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}


	@Override
	protected String doInBackground(String... arg0) {
		
		try {			
			// When no version is stored yet, 0 is used, so the server is asked with ver=0.
			int ver = ConfigTool.getMe().getConfig(ValrivoApps.CONF_VER, 0);	

		    InputStream is = Downloader.fetch(ValrivoApps.URL_APPS+ver);
			BufferedReader isr = new BufferedReader(new InputStreamReader(is));
			boolean end = false;
			int last = 0;
			boolean updated = false;

			while (!end) {
				String line = isr.readLine();
				if (line == null) {
					end = true;
				}
				else {
					updated = true;
					// The pipe is escaped because split takes a regex. "5|Title|img|link" gives id
					// "5", name "Title", image URL "img" and link "link".
					String[] values = line.split("\\|");

					//LOAD IMAGE AND TO BASE64----------------
					InputStream image = Downloader.fetch(values[2]);
					Bitmap bm = BitmapFactory.decodeStream(image);
					image.close();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();  
					// Quality 100 keeps the most detail, but it also makes the stored Base64 text
					// larger.
					bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object   
					byte[] b = baos.toByteArray(); 
					String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
					//------------------------------------
					
						    
				    last = Integer.valueOf(values[0]);
					ValrivoApps.setApp(Integer.valueOf(values[0]), values[1], encodedImage, values[3]);
				}
			}
			isr.close();
			
			if (updated) {
				ConfigTool.getMe().setConfig(ValrivoApps.CONF_VER, last);
			}

		} 
		catch (Exception e) {			
			// Any failure, such as a short line, a bad id or an image that does not decode, stops
			// the loop. Apps stored before that point stay, but the version is not updated.
			EngineX.show("Error downloading - info apps");
		}

		return null;
	}


}
