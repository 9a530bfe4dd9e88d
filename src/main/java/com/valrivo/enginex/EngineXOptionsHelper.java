/*
 * Lazily creates a single helper instance; each createDefaultOptions call returns a new
 * EngineXOptions with full screen enabled.
 */
package com.valrivo.enginex;

public class EngineXOptionsHelper {

	private static EngineXOptionsHelper instance;
	
	private EngineXOptionsHelper(){
		
	}	
	
	public static EngineXOptionsHelper getInstance(){
		if(instance==null){
			instance = new EngineXOptionsHelper();
		}
		return instance;
	}
	
	public EngineXOptions createDefaultOptions(){
		EngineXOptions options = new EngineXOptions();
		options.setFullScreen(true);
		return options;
	} 
	
}
