package com.valrivo.enginex.sprite;

import android.graphics.Color;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.object.Sprite2D;

import java.util.HashMap;

/**
 * Lazy singleton that sets up Sprite2D objects as texture, rectangle, circle or line shapes.
 */
public class SpriteTool
{
	private static SpriteTool instance;
					
	private SpriteTool() {
		
	}

	public static void destroy() {
		instance = null;
	}
	
	public static SpriteTool getInstance() {
		if (instance == null) {
			instance = new SpriteTool();
		}
		
		return instance;
	}
		


	
	
	/*
	 * Asigno la textura al objeto para ser dibujado
	 */
	public void convertToBitmap(Sprite2D sprite,  String bitmapKey) {
		HashMap<String, TextureOpenGL> textures = EngineX.getInstance().getTexturesID();
		TextureOpenGL texture = textures.get(bitmapKey);
		// Nothing happens for a null sprite, an unknown texture key, or a sprite whose status is
		// 100.
		if (sprite == null || texture == null || sprite.getStatus() == Constant.STATUS_OBJECT_REMOVE) {
			return;
		}
			
		clearSprite(sprite, Sprite2D.XSPRITE_TYPE_BITMAP);
		sprite.setTextureLoad(true);		// seteo el flag de textura para ser colocada.
		sprite.setTextureActual(texture);
		sprite.setTextureKey(bitmapKey);
		sprite.setType(Sprite2D.XSPRITE_TYPE_BITMAP);
		sprite.setStatus(Constant.STATUS_OBJECT_ACTIVE);
		
		
		// A width or height below 2 counts as unset and takes the texture's source size.
		if (sprite.width < 2) {
			sprite.width = texture.getSrcWidth();
		}
		if (sprite.height < 2) {
			sprite.height = texture.getSrcHeight();
		}
	}
	
	
	
	
	public void convertToRect(Sprite2D sprite , int color) {		
		convertToRect(sprite , Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
	}
	
		
	/*
	 * Asigno la forma geometrica y la crea para ser dibujada
	 */
	public void convertToRect(Sprite2D sprite, int red, int green, int blue, int alpha) {
		// Maps 0..255 to 0..1, for example 128 becomes about 0.502. Values are not clamped.
		float redF 		= ((float) red   * 0.003921569f);			// red R/255
		float greenF 	= ((float) green * 0.003921569f);			// green G/255
		float blueF 	= ((float) blue  * 0.003921569f);			// blue B/255
		float alphaF 	= ((float) alpha * 0.003921569f);			// alpha A/255
		
		if (sprite == null || sprite.getStatus() == Constant.STATUS_OBJECT_REMOVE) {
			return;
		}

		
		clearSprite(sprite, Sprite2D.XSPRITE_TYPE_RECT);
		sprite.setRed(redF);
		sprite.setGreen(greenF);
		sprite.setBlue(blueF);
		sprite.setAlpha(alphaF);
		
		// Rectangles get a new texture object of type 10 each time, not one from the shared
		// texture map.
		TextureOpenGL texture = new TextureOpenGL(10);   // "Rectangle"
		sprite.setTextureActual(texture);		// y va cargar el buffer de dibujo.
		sprite.setType(Sprite2D.XSPRITE_TYPE_RECT);			// y establzco su tipo
		sprite.setStatus(Constant.STATUS_OBJECT_ACTIVE);					
	}
	
	
	
	
	/*
	 * Asigno la forma geometrica y la crea para ser dibujada
	 */
	public void convertToCircle(Sprite2D sprite, String bitmapKey, float radio) {
		HashMap<String, TextureOpenGL> textures = EngineX.getInstance().getTexturesID();
		TextureOpenGL texture = textures.get(bitmapKey);

		if (sprite == null || texture == null || sprite.getStatus() == Constant.STATUS_OBJECT_REMOVE) {
			return;
		}
		
		clearSprite(sprite, Sprite2D.XSPRITE_TYPE_BITMAP);
		sprite.setTextureLoad(true);		// seteo el flag de textura para ser colocada.
		sprite.setTextureActual(texture);
		sprite.setTextureKey(bitmapKey);
		sprite.setType(Sprite2D.XSPRITE_TYPE_BITMAP);
		sprite.setStatus(Constant.STATUS_OBJECT_ACTIVE);
		
		
		if (sprite.width < 2) {
			sprite.width = texture.getSrcWidth();
		}
		if (sprite.height < 2) {
			sprite.height = texture.getSrcHeight();
		}
		
		
		sprite.setRadioCircle(radio);
	}
	

	
	
	/*
	 * Asigno la forma geometrica y la crea para ser dibujada
	 */
	public void convertToLine(Sprite2D sprite, String bitmapKey) {
		HashMap<String, TextureOpenGL> textures = EngineX.getInstance().getTexturesID();
		TextureOpenGL texture = textures.get(bitmapKey);
		if (sprite == null || texture == null || sprite.getStatus() == Constant.STATUS_OBJECT_REMOVE) {
			return;
		}
			
		clearSprite(sprite, Sprite2D.XSPRITE_TYPE_LINE);
		sprite.setTextureLoad(true);		// seteo el flag de textura para ser colocada.
		sprite.setTextureActual(texture);
		sprite.setTextureKey(bitmapKey);
		sprite.setType(Sprite2D.XSPRITE_TYPE_LINE);
		sprite.setStatus(Constant.STATUS_OBJECT_ACTIVE);
	}

	
	
	/**
	 * Reads the type and does nothing else. newType is ignored.
	 */
	private void clearSprite(Sprite2D sprite, int newType) {
		sprite.getType();
	}
	
	
	public void removeAllSprites() {
		if (EngineX.getInstance().getSprites() != null) {
			// Runs action 17 over every sprite in the engine.
			EngineX.getInstance().getEngineTool().actionListXSprite(EngineX.getInstance().getSprites(), Constant.ACTION_LIST_REMOVE_ALL, null, 0, 0, 0, 0, 0, false);
		}
	}
	
    
	
	// ----------- helper para trabajos con sprites puntuales.
	
	/*
	 * Me ubica el sprite en el centro de la pantalla.
	 */
	public void spriteCenter(Sprite2D spr) {
		if (spr != null) {
			// Places the sprite at 50% of the screen width and 50% of the screen height.
			spr.setX(Tool.percentToPixelWidth(50));
			spr.setY(Tool.percentToPixelHeight(50));
		}
	}

	
	/*
	 * Calculo el ancho, en base al alto * el ratio calculado entre w y h.
	 */
	public void setWidthForRatio(Sprite2D spr) {
		if (spr != null && spr.getTextureActual() != null) {
			// The new width is built from the original height, the texture's width ratio and the
			// engine's height scale.
			spr.setWidth((spr.originalHeight * spr.getTextureActual().getSrcRatioWidth() * EngineX.getInstance().getRatioHeight()));
		}
	}
	
	/*
	 * Calculo el alto, en base al ancho * el ratio calculado entre w y h.
	 */
	public void setHeightForRatio(Sprite2D spr) {
		if (spr != null && spr.getTextureActual() != null) {
			spr.setHeight((spr.originalWidth * spr.getTextureActual().getSrcRatioHeight() * EngineX.getInstance().getRatioWidth()));		
		}
	}
}
