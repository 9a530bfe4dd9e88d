package com.valrivo.enginex.object;

import android.graphics.Color;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.RatioWork;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.physics.Physics;
import com.valrivo.enginex.sprite.TextureOpenGL;

import org.jbox2d.dynamics.Body;

/**
 * Esta clase hereda todo el comportamiento de
 * BASESPRITE2D, ademas integra mas opciones como la rotacion.<br>
 */

public class Sprite2D extends BaseSprite2D {

	/**
	 * Tipo de sprite NONE
	 */
	public static final int XSPRITE_TYPE_NONE = 0;
	/**
	 * Tipo de sprite BITMAP
	 */
	public static final int XSPRITE_TYPE_BITMAP = 1;

	/**
	 * Tipo de sprite LINEA
	 */
	public static final int XSPRITE_TYPE_LINE = 20;

	/**
	 * Tipo de sprite RECTANGLE
	 */
	public static final int XSPRITE_TYPE_RECT = 10;

	/**
	 * Tipo de sprite CIRCLE
	 */
	public static final int XSPRITE_TYPE_CIRCLE = 30;

	
	/**
	 * Nombre de la textura
	 */
	private String textureKey;

	/**
	 * Referencia a la textura real
	 */
	private TextureOpenGL textureActual;

	/**
	 * Texto de la textura directo
	 */
	private String text = "";

	/**
	 * Tamaño del texto
	 */
	private int textSize = 32;

	/**
	 * Constructor vacio, deshabilita el sprite, lo define como BITMAP y lo
	 * registra en la lista de sprites del engine.
	 */
	public Sprite2D() {
		// The sprite starts disabled and is registered with the engine's sprite list before any
		// size or texture is set, so it is not drawn until something calls enable.
		super();
		this.disable();
		setType(XSPRITE_TYPE_BITMAP);
		EngineX.getInstance().getEngineTool().actionListXSprite(EngineX.getInstance().getSprites(), Constant.ACTION_LIST_ADD,
				this, 0, 0, 0, 0, 0, false);
	}

	/**
	 * Esta variante ademas de inicializar todas las propiedades, define el
	 * tamaño de modo directo con los parametros que se emplean para el tamaño
	 * en modo de escala.
	 * 
	 * @param scale
	 */
	public Sprite2D(float scale) {
		// Width and height come from the engine's ratio settings, while originalWidth and
		// originalHeight both keep the raw scale value.
		this();
		if (EngineX.getInstance().isLandscapeMode()) {
			// si RW es de tipo RATIO_N/A, entonces tomamos el Width como
			// principal
			// haciendo que el height sea multiplicado por el ratioW
			if (EngineX.ratioWork == RatioWork.RATIO_NA) {
				this.setWidth(scale);
				this.setHeight(EngineX.getInstance().getRatioWidth() * scale);
			} else
			if (EngineX.ratioWork == RatioWork.RATIO_HEIGHT) {
				// tomas como principal el Scale para el Width y obtenemos a
				// partir
				// de el el resto de las propriedades seguiendo ratio.
				this.setWidth(scale);
				this.setHeight(EngineX.getInstance().getRatioWidth() * scale);
			}
			else {
				// tomas como principal el Scale para el Height y obtenemos a
				// partir
				// de el el resto de las propriedades seguiendo ratio.
				this.setWidth(EngineX.getInstance().getRatioHeight() * scale);
				this.setHeight(scale);
			}
		} else {
			// si RW es de tipo RATIO_N/A, entonces tomamos el Height como
			// principal
			// haciendo que el width sea multiplicado por el ratioH
			if (EngineX.ratioWork == RatioWork.RATIO_NA) {
				this.setWidth(EngineX.getInstance().getRatioHeight() * scale);
				this.setHeight(scale);
			} else
			if (EngineX.ratioWork == RatioWork.RATIO_HEIGHT) {
				// tomas como principal el Scale para el Width y obtenemos a
				// partir
				// de el el resto de las propriedades seguiendo ratio.
				this.setWidth(scale);
				this.setHeight(EngineX.getInstance().getRatioWidth() * scale);
			}
			else {
				// tomas como principal el Scale para el Height y obtenemos a
				// partir
				// de el el resto de las propriedades seguiendo ratio.
				this.setWidth(EngineX.getInstance().getRatioHeight() * scale);
				this.setHeight(scale);
			}
		}

		// estas variables son las tomadas como escala original
		this.originalHeight = scale;
		this.originalWidth = scale;

	}

	/**
	 * Recoge el puntero original de la textura.
	 * @return
	 */
	@Override
	public TextureOpenGL getTextureActual() {
		return textureActual;
	}

	/**
	 * Define la textura actual del sprite.
	 * @param textureActual
	 */
	public void setTextureActual(TextureOpenGL textureActual) {
		this.textureActual = textureActual;
	}

	public String getTextureKey() {
		return textureKey;
	}

	public void setTextureKey(String textureKey) {
		this.textureKey = textureKey;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * @see com.valrivo.enginex.object.Object2D
	 * @param myObject
	 */
	@Override
	public void setMyObject(Object2D myObject) {
		// The geometry and circlePhysics are copied once when the object is attached, so later
		// changes to myObject are not mirrored here. A null argument detaches the object but keeps
		// the values last copied.
		this.myObject = myObject;
		if (this.myObject != null) {
			this.width = this.myObject.width;
			this.height = this.myObject.height;
			this.x = this.myObject.x;
			this.y = this.myObject.y;
			this.originalHeight = this.myObject.originalHeight;
			this.originalWidth = this.myObject.originalWidth;
			this.circlePhysics = this.myObject.circlePhysics;
		}

	}

	/**
	 * Metodo empleado para el cambio de color del sprite
	 * 
	 * @param color
	 */
	public void changeColor(int color) {
		// 0.003921569 is 1/255, which maps each 0..255 channel to 0..1. For example, 128 becomes
		// about 0.502.
		this.red = Color.red(color) * 0.003921569f;
		this.green = Color.green(color) * 0.003921569f;
		this.blue = Color.blue(color) * 0.003921569f;
		this.alpha = Color.alpha(color) * 0.003921569f;

		// colorRGBA must be kept in step with the separate channel fields.
		this.colorRGBA[0] = red;
		this.colorRGBA[1] = green;
		this.colorRGBA[2] = blue;
		this.colorRGBA[3] = alpha;
	}

	/**
	 * Metodo empleado para el cambio de color del sprite
	 * 
	 * @param red
	 * @param green
	 * @param blue
	 */
	public void changeColor(int red, int green, int blue) {
		// Alpha and colorRGBA[3] are left unchanged by this overload.
		this.red = red * 0.003921569f;
		this.green = green * 0.003921569f;
		this.blue = blue * 0.003921569f;

		this.colorRGBA[0] = this.red;
		this.colorRGBA[1] = this.green;
		this.colorRGBA[2] = this.blue;
	}

	/**
	 * Metodo empleado para el cambio de color del sprite
	 * 
	 * @param red
	 * @param green
	 * @param blue
	 * @param alpha
	 */
	public void changeColor(int red, int green, int blue, int alpha) {
		this.red = red * 0.003921569f;
		this.green = green * 0.003921569f;
		this.blue = blue * 0.003921569f;
		this.alpha = alpha * 0.003921569f;

		this.colorRGBA[0] = this.red;
		this.colorRGBA[1] = this.green;
		this.colorRGBA[2] = this.blue;
		this.colorRGBA[3] = this.alpha;
	}

	/**
	 * Metodo usado para conectar el angulo de fisicas con el angulo de
	 * rotacion.<br>
	 * 
	 * @param body
	 * @see Body
	 * @see com.valrivo.enginex.physics.Physics
	 */
	public void setAngleFromPhysics(Body body) {
		// The physics body angle is converted by Physics.relativePhysicalAngle before being used
		// as the sprite angle.
		this.setAngle(Physics.relativePhysicalAngle(body.getAngle()));
	}

	@Override
	public void setX(float x) {
		super.setX(x);
	}

	@Override
	public void setY(float y) {
		super.setY(y);
	}

	@Override
	public void setX2(float x2) {
		super.setX2(x2);
		// For a line, the second point recomputes the midpoint, the angle and the length, and the
		// length in pixels is stored as a percent width.
		if(this.getType() == XSPRITE_TYPE_LINE){
			this.xc = (this.getX() + this.getX2()) / 2;
			float[] result = Tool.getAngleAndSize(this.getX(), this.getY(), this.getX2(), this.getY2());
			// result[0] is the angle and result[1] is the size, in the same order used in setY2.
			this.setAngle(result[0]);
			this.setWidth(Tool.pixelToPercentWidth(result[1]));
		}
	}

	@Override
	public void setY2(float y2) {
		super.setY2(y2);
		if(this.getType() == XSPRITE_TYPE_LINE){
			// Only yc is updated here and xc is left as it was. Each setter refreshes the midpoint
			// on its own axis only.
			this.yc = (this.getY() + this.getY2()) / 2;
			float[] result = Tool.getAngleAndSize(this.getX(), this.getY(), this.getX2(), this.getY2());
			this.setAngle(result[0]);
			this.setWidth(Tool.pixelToPercentWidth(result[1]));
		}
	}
}
