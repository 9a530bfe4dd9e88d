/*
 * Stores app entries in the shared config as three keys per id (name, image and link), each key
 * suffixed with the id. getApps rebuilds the list from those keys for ids 1 to 49. It leaves out
 * ids without a name and this app's own id, then shuffles the result.
 */
package com.valrivo.menuclose;

import com.valrivo.enginex.ConfigTool;
import com.valrivo.therunningball.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ValrivoApps {
	
	/**
	 * Config key holding the last downloaded version; DownloadData appends its value to URL_APPS.
	 */
	public static final String CONF_VER = "Yver";
	public static final String URL_APPS = "http://apps-info.example/android/appsInfo/appsInfo.php?ver=";
	
	
	private static final String YAPP_NAME = "Yapp_name_";
	private static final String YAPP_IMG = "Yapp_img_";
	private static final String YAPP_LINK = "Yapp_link_";
	
	
	/**
	 * Calling again with the same id overwrites all three values.
	 */
	public static void setApp(int id, String name, String img, String link){
		ConfigTool.getMe().setConfig(YAPP_NAME+id, name);
		ConfigTool.getMe().setConfig(YAPP_IMG+id, img);
		ConfigTool.getMe().setConfig(YAPP_LINK+id, link);
	}
	
	
	public static List<DataListVO> getApps(){
		
		List<DataListVO> apps_lista = new ArrayList<DataListVO>();
		
		// Only ids 1 to 49 are read, so entries stored under other ids never appear.
		for(int i=1; i<50; i++){
			 DataListVO app= getApp(i);			
			 if(app!=null)
				 if (i!=AppContext.myId)
						apps_lista.add(app);
		}
		
		Collections.shuffle(apps_lista);
		
		return apps_lista;
	}
	
	private static DataListVO getApp(int id){
		
		DataListVO result = new DataListVO();
		
		result.setId(id);
		result.setTitle(ConfigTool.getMe().getConfig(YAPP_NAME+id, ""));		
		
		// An entry counts only when its name is non-empty; image and link are read only then and
		// default to "".
		if(result.getTitle()!=null && !result.getTitle().isEmpty()){
			result.setImage(ConfigTool.getMe().getConfig(YAPP_IMG+id, ""));
			result.setLink(ConfigTool.getMe().getConfig(YAPP_LINK+id, ""));
		}else
			result=null;
		
		return result;
	}

}
