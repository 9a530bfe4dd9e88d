package com.valrivo.enginex.object;

import android.graphics.Color;

import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.text.GLText;

/**
 * Esta clase es usada para mostrar textos en la pantalla con una fuente
 * cargada en memoria.<br>
 */
public class Text2D extends BaseSprite2D {

	/**
	 * Alineacion de la tipografia para el eje X.
	 * <p>
	 * Esta alineacion coloca la posicion X del texto a la Izquierda de la
	 * misma.
	 */
	public static final int ALIGN_X_LEFT = 1;

	/**
	 * Alineacion de la tipografia para el eje X.
	 * <p>
	 * Esta alineacion coloca la posicion X del texto a la Derecha de la
	 * misma.
	 */
	public static final int ALIGN_X_RIGHT = 3;

	/**
	 * Alineacion al centro, valida para el eje X y para el eje Y.
	 */
	public static final int ALIGN_XY_CENTER = 2;

	/**
	 * Alineacion para el eje Y.
	 * <p>
	 * Esta alineacion coloca la posicion Y en la parte superior del texto.
	 */
	public static final int ALIGN_Y_TOP = 1;

	/**
	 * Alineacion para el eje Y.
	 * <p>
	 * Esta alineacion coloca la posicion Y en la parte inferior del texto,
	 * restando la altura de la tipografia.
	 */
	public static final int ALIGN_Y_BOTTOM = 3;

	/**
	 * Texto tipo BASIC, para definir el tipo de sprite que es un texto.
	 */
	public static final int TEXT2D_TYPE_BASIC = 70;

	/**
	 * Nombre de la fuente almacenada en memoria.
	 */
	private String font;

	/**
	 * Valor numerico que representa la escala actual del objeto
	 */
	private float sizeScaleFont = 1;

	/**
	 * Variable que guarda en memoria el texto del objeto
	 */
	private String text = "";

	/**
	 * Variable alineacion en X
	 */
	private int alignX = ALIGN_X_LEFT;

	/**
	 * Variable alineacion en Y
	 */
	private int alignY = ALIGN_Y_TOP;

	/** Background */
	private Sprite2D background;

	/**
	 * These fields hide the base class colour fields, so the getters and setters below read and
	 * write this class's copies only.
	 */
	private float red;

	private float green;
	private float blue;

	public Text2D(String font, int alignX, int alignY) {
		super();
		// IMPORT!! ==> los valores por defecto son ALIGN_X_LEFT y ALIGN_Y_TOP
		// Comprobamos que estan entre los rangos
		if (alignX > 0 && alignX < 4) {
			this.alignX = alignX;
		}
		// Comprobamos que estan entre los rangos
		if (alignY > 0 && alignY < 4) {
			this.alignY = alignY;
		}

		this.font = font;
		setType(TEXT2D_TYPE_BASIC);
		// registra el texto con su fuente
		EngineX.getInstance().getTextTool().addText(this, font);
	}

	/**
	 * Crea un componente de texto solo con el nombre de la fuente, con
	 * alineacion a la izquierda y arriba.
	 * 
	 * @param font
	 */
	public Text2D(String font) {
		// The font is registered with the engine's text tool in the full constructor.
		this(font, ALIGN_X_LEFT);
	}

	/**
	 * Crea un componente de texto solo con el nombre de la fuente y el tipo de
	 * alineacion deseada en X, con alineacion arriba en Y.
	 * 
	 * @param font
	 * @param alignX
	 *            Alineacion X
	 */
	public Text2D(String font, int alignX) {
		this(font, alignX, ALIGN_Y_TOP);
	}

	@Override
	public void positionInCenterOf(BaseSprite2D ob) {
		positionInCenterOf(ob, true, true);
	}

	@Override
	public void positionInCenterOf(BaseSprite2D ob, boolean postX,
			boolean postY) {
		if (ob != null) {
			// Another Text2D already stores its aligned position, so its x and y are copied as
			// they are. Any other object is centred by subtracting half of this text's size.
			if (ob instanceof Text2D) {
				if (postX) {
					setX(ob.getX());
				}
				if (postY) {
					setY(ob.getY());
				}
			} else {
				if (postX) {
					setX(ob.getX() - width / 2);
				}
				if (postY) {
					setY(ob.getY() - height / 2);
				}
			}
		}
	}

	/**
	 * Recoge el texto de la escena.
	 * 
	 * @return
	 */
	public String getText() {
		return text;
	}

	/**
	 * Metodo empleado para el cambio de color del Texto
	 * 
	 * @param color
	 */
	public void changeColor(int color) {
		this.red = Color.red(color) * 0.003921569f;
		this.green = Color.green(color) * 0.003921569f;
		this.blue = Color.blue(color) * 0.003921569f;
	}

	/**
	 * Metodo empleado para el cambio de color del Texto
	 * 
	 * @param red
	 * @param green
	 * @param blue
	 */
	public void changeColor(int red, int green, int blue) {
		this.red = red * 0.003921569f;
		this.green = green * 0.003921569f;
		this.blue = blue * 0.003921569f;
	}

	@Override
	public float getRed() {
		return red;
	}

	@Override
	public void setRed(float red) {
		this.red = red;
	}

	@Override
	public float getGreen() {
		return green;
	}

	@Override
	public void setGreen(float green) {
		this.green = green;
	}

	@Override
	public float getBlue() {
		return blue;
	}

	@Override
	public void setBlue(float blue) {
		this.blue = blue;
	}

	/**
	 * Para definir el texto llamada a este metodo.
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
		// The width and height must be recomputed before setX/setY because alignment subtracts the
		// new size. x2 and y2 hold the unaligned anchor.
		calculateWidth(sizeScaleFont);
		calculateHeight(sizeScaleFont);
		// Se le pasan las posiciones originales X e Y
		// de esta manera se obliga a que se recalcule el
		// centro X y el centro Y con el ancho y el largo
		// respectivamente
		setX(x2);
		setY(y2);

	}

	/**
	 * Para definir la puntuación o texto tipo numerico.
	 * 
	 * @param text
	 */
	public void setText(long text) {
		// Numbers are turned into text, so for example 120 becomes "120".
		setText("" + text);
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
		calculateWidth(sizeScaleFont);
		calculateHeight(sizeScaleFont);
		setX(x2);
		setY(y2);
	}

	/**
	 * Recoger el tamaño del texto en un valor de escala.
	 * 
	 * @return
	 */
	public float getSizeScaleFont() {
		return sizeScaleFont;
	}

	private void calculateWidth(float sizeScaleFont) {
		GLText glt = EngineX.getInstance().getTextTool().getFonts().get(getFont());
		float widthx = 0;
		float letterX = 0;

		if (glt != null && text != null) {
			// Numero de letras
			int numeroLetras = text.length();
			// a recorrer palabra
			for (int i = 0; i < numeroLetras; i++) {
				// Only letterX ends up in the width. It is the sum of each character width plus
				// spaceX, all times the scale. widthx is computed but not used.
				widthx += (glt.cellWidth + glt.spaceX) * sizeScaleFont;
				letterX += (glt.charWidths[glt.getIndexChar(text.charAt(i))] + glt.spaceX)
						* sizeScaleFont;
				float resto = glt.cellWidth - letterX;
				widthx -= resto;
			}

			// When the font is not found or the text is null, the width stays unchanged.
			// calculateHeight, by contrast, sets the height to 0.
			width = letterX;
			if (background != null) {
				background.width = width;
			}
		}
	}

	private void calculateHeight(float sizeScaleFont) {
		GLText glt = EngineX.getInstance().getTextTool().getFonts().get(getFont());
		float heightx = 0;
		if (glt != null) {
			heightx = glt.cellHeight * sizeScaleFont;
		}
		height = heightx;
		if (background != null) {
			background.height = this.height;
		}
	}

	/**
	 * Para definir el tamaño del texto en un valor escala.
	 * 
	 * @param sizeScaleFont
	 */
	public void setSizeScaleFont(float sizeScaleFont) {
		// The new scale is used for the size before the field is stored, because the calculate
		// methods take it as an argument.
		calculateWidth(sizeScaleFont);
		calculateHeight(sizeScaleFont);
		setX(x2);
		setY(y2);
		this.sizeScaleFont = sizeScaleFont;
	}

	/**
	 * Recoge el valor de la alineacion en X.
	 * 
	 * @return
	 */
	public int getAlignX() {
		return alignX;
	}

	/**
	 * Para definir la alineacion en X.
	 * 
	 * @param alignX
	 */
	public void setAlignX(int alignX) {
		this.alignX = alignX;
		calculateWidth(sizeScaleFont);
		calculateHeight(sizeScaleFont);
		setX(x2);
		setY(y2);

	}

	/**
	 * Recoger la alineacion en Y.
	 * 
	 * @return
	 */
	public int getAlignY() {
		return alignY;
	}

	/**
	 * Para definir el valor de la alineacion en Y.
	 * 
	 * @param alignY
	 */
	public void setAlignY(int alignY) {
		this.alignY = alignY;
		calculateWidth(sizeScaleFont);
		calculateHeight(sizeScaleFont);
		setX(x2);
		setY(y2);
	}

	@Override
	public void setX(float x) {
		// x2 keeps the requested anchor, and x becomes the left edge after alignment. For example,
		// with width 100 and CENTER, setX(300) gives x=250.
		x2 = x;
		if (alignX == ALIGN_XY_CENTER) {
			x -= (width / 2);
		} else {
			if (alignX == ALIGN_X_RIGHT) {
				x -= width;
			}
		}
		this.x = x;
		if (background != null) {
			// The background is placed at the text centre, which assumes the background sprite is
			// positioned by its centre.
			background.x = getCenterX();
		}
	}

	@Override
	public void setY(float y) {
		y2 = y;
		if (alignY == ALIGN_XY_CENTER) {
			y -= (height / 2);
		} else {
			if (alignY == ALIGN_Y_BOTTOM) {
				y -= height;
			}
		}
		this.y = y;
		if (background != null) {
			background.y = getCenterY();
		}
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
	}

	@Override
	public float getTop() {
		return y;
	}

	@Override
	public float getBottom() {
		return y + height;
	}

	@Override
	public float getLeft() {
		return x;
	}

	@Override
	public float getRight() {
		return x + width;
	}

	public float getCenterX() {
		return (x + (width / 2));
	}

	public float getCenterY() {
		return (y + (height / 2));
	}

	public Sprite2D getBackground() {
		return background;
	}

	public void setBackground(Sprite2D background) {
		this.background = background;
		calculateHeight(sizeScaleFont);
		calculateWidth(sizeScaleFont);
		setX(x2);
		setY(y2);
	}
}
