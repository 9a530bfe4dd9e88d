/*
 * Keeps a registry of loaded fonts by key and a list of the Text2D objects currently on screen.
 * initializeFont must run for a key before addText can use that key, because addText looks the
 * font up there and only logs when it is missing. addText also puts the text into the engine's
 * shared sprite list, while removal touches only the local list. All list changes go through the
 * synchronized actionListXText. Static helpers build the character set for a font from string
 * resources, with duplicates removed.
 */
package com.valrivo.enginex.text;

import android.content.res.AssetManager;
import android.graphics.Color;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.object.Text2D;
import com.valrivo.enginex.sprite.SpriteTool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TextTool {

	/**
	 * Font key to loaded GLText; filled by initializeFont and emptied only by clear().
	 */
	private HashMap<String, GLText> fonts = new HashMap<String, GLText>();

	/**
	 * Texts added through addText; changed only through actionListXText.
	 */
	private List<Text2D> texts = new ArrayList<Text2D>();

	public HashMap<String, GLText> getFonts() {
		return fonts;
	}	

	
	public void initializeFont(AssetManager asset,String key,ResourceFont font) {

		// The engine flag is set before loading, so it is already true while the font is being
		// built, even if loading fails.
		EngineX.getInstance().fontInitStarted=true;

		// A null ResourceFont means the engine's system character set is used instead of an image
		// file.
		if (font==null) {// cargar defecto, null

			GLText newFont = new GLText(asset, EngineX.getInstance().getChartsSystem(), true);
			boolean resultSizeFont=newFont.load(null, -1, -1, 2, 2);
			
			if (!resultSizeFont){
					EngineX.getInstance().addError("EngineX", "initializeFont", "Una fuente supero los tamaños minimo o maximo con la fuente del sitema" , null,true, false);					
			}

			// The font is stored even when load returned false, so a later addText with this key
			// still finds it.
			fonts.put(key, newFont); 
		}
		else {// crear por imagen
			
			GLText newFont = new GLText(asset, font.getChars(), true);
			boolean resultSizeFont=newFont.load(font.getSrc(), font.getSizeFont(), Color.BLACK, 2, 2);
			
			if (!resultSizeFont){
				EngineX.getInstance().addError("EngineX", "initializeFont", "Una fuente supero los tamaños minimo o maximo con una fuente del programador" , null,true, false);
			
		}
			fonts.put(key, newFont); 
		} 
	}

	/**
	 * Applies one list operation chosen by action under the instance lock, so adds and removes
	 * from different threads do not interleave; returns null on every path. The text argument is
	 * ignored for remove-by-marks, and value is used only there.
	 */
	public synchronized List<Text2D> actionListXText(List<Text2D> list,int action,Text2D text, int value ) {

		if (action == Constant.ACTION_LIST_ADD)
			list.add(text);

		else if (action == Constant.ACTION_LIST_REMOVE_BY_MARKS) {
			// Matches are collected first and removed in a second pass, because removing while
			// indexing forward would shift later elements and skip some of them.
			List<Text2D> listRemove=new ArrayList<Text2D>();
			
			//cargo la lista al listremove
			for (int i = 0; i < list.size(); i++) 
				if (list.get(i).getMark()==value) 
					listRemove.add((list.get(i)));
			
			for (int i = 0; i < listRemove.size(); i++)  {
				list.remove(listRemove.get(i));				
				// After leaving the list, each matched text also has its own remove() called;
				// plain ACTION_LIST_REMOVE does not do this.
				listRemove.get(i).remove();
			}
			return null;
		}

		else if (action == Constant.ACTION_LIST_REMOVE)
			list.remove(text);

		return null;

	}


	/**
	 * Agrega un objeto Text con el motor de fuentes X a las cola de texto de la escena.
	 * @param text Instancia del Objeto Text.
	 * @param font Fuente creada con el metodo add de la clase Font .
	 * @see com.valrivo.enginex.text.TextTool#getFonts()
	 */
	public void addText(Text2D text,String font) {

		GLText fontX=getFonts().get(font);

		if (fontX==null) // --- verificar si la fuente existe
			EngineX.show("Error:  Fuente inexistente ("+font+")");
		else{

			text.setFont(font);

			// Text height comes from the font's cell height, so every text in one font gets the
			// same height whatever its content.
			text.height=fontX.cellHeight;

			EngineX.getInstance().getEngineTool().actionListXSprite(EngineX.getInstance().getSprites(), Constant.ACTION_LIST_ADD, text, 0, 0, 0, 0, 0,false); 


			actionListXText(texts, Constant.ACTION_LIST_ADD, text,0);

		}
	}
	
	/**
	 * Elimina el objeto Text pasado como parametro
	 * @param text Objeto Text.
	 */
	public void removeText(Text2D text){
		actionListXText(texts, Constant.ACTION_LIST_REMOVE, text,0);
	}

	/**
	 * Empties only the font map; texts already added keep their font key string.
	 */
	public void clear() {
		if(fonts!=null){
			EngineX.show("Limpiando fuentes de textos");
			fonts.clear();
		}		
	}

	/**
	 * Runs one remove-by-marks pass for each id; passing no ids does nothing.
	 */
	public void removeTextsByMarks(int ... ids) {

		for (int i = 0; i < ids.length; i++) 
			actionListXText(texts, Constant.ACTION_LIST_REMOVE_BY_MARKS, null, ids[i]);		
	}


	/**
	 * Builds the letters as charts followed by every field name that resolves to a string
	 * resource, in field order, then removes duplicates. For example, charts "ab" and one resource
	 * "bca" give "abbca", which becomes {a, b, c}.
	 */
	public static char[]  generateCharts(Field[] resStringIds,String charts) {

		String letters="";

		if (charts!=null) letters=charts;

		for (int i = 0; i < resStringIds.length; i++) 
			try {

				int id = EngineX.getInstance().getActivity().getResources().getIdentifier(resStringIds[i].getName(), "string",EngineX.getInstance().getActivity().getPackageName());

				// getIdentifier returns 0 when no string has that name, so such fields add
				// nothing.
				if (id!=0) letters = letters+EngineX.getInstance().getActivity().getResources().getString(id);

			}catch (Exception e) {
				// A failure on one resource is logged and the loop goes on with the next field.
				EngineX.show("ERROR - LOADING STRING : "+resStringIds[i].getName());				
				EngineX.show(e.getMessage());
			}


		return generateDifferentCharts(letters);

	}	

	public static char[]  generateCharts(Field[] resStringIds) {		
		return generateCharts(resStringIds,null);		
	}

	/**
	 * Keeps the first occurrence of each char in order of appearance; an empty string gives an
	 * empty array. The contains check scans the whole list for each char, so cost grows with the
	 * square of the length.
	 */
	private static char[] generateDifferentCharts(String letters) {

		List<String> dif = new ArrayList<String>();

		for (int i = 0; i < letters.length(); i++) 
			if (!dif.contains(""+letters.charAt(i)))	dif.add(""+letters.charAt(i));		

		char[] differentCharts=new char[dif.size()];

		for (int i = 0; i < dif.size(); i++) 
			differentCharts[i]=dif.get(i).charAt(0);		

		return differentCharts;		
	}


	public static void createBackgroundColor(Text2D text2D,int color){
		// A null text is skipped; otherwise a new rectangle sprite of the given color becomes its
		// background.
		if (text2D!=null) {
			Sprite2D BgColor = new Sprite2D();
			SpriteTool.getInstance().convertToRect(BgColor,color );
			text2D.setBackground(BgColor);
		}		
	}

}
