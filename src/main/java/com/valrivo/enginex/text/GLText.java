package com.valrivo.enginex.text;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.valrivo.enginex.sprite.TextureOpenGL;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Fuente de mapa de bits: cada caracter usado se dibuja en una celda de una sola textura y los
 * textos se dibujan como quads con su region de textura.
 */
public class GLText {

	public static final int FONT_SIZE_MIN = 6;
	public static final int FONT_SIZE_MAX = 180;
	public static final int FONT_SIZE_DEFAULT = 48;

	private AssetManager assets;
	private char[] chars;

	public int cellWidth;
	public int cellHeight;
	public float spaceX;
	public float[] charWidths;

	private int fontPadX;
	private int fontPadY;
	private float fontDescent;
	private float scale = 1.0f;

	private Bitmap bitmap;
	private TextureRegion[] charRgn;

	private boolean uploaded;
	private int textureId;
	private int program;
	private float[] vpMatrix;
	private final float[] color = new float[4];
	private final float[] modelMatrix = new float[16];
	private final float[] mvpMatrix = new float[16];
	private FloatBuffer vertexBuffer;

	public GLText(AssetManager assets, char[] chars, boolean b) {
		this.assets = assets;
		this.chars = chars;
	}

	/**
	 * Genera el mapa de bits de la fuente.
	 * 
	 * @param file fuente en assets, null para la fuente del sistema.
	 * @param size tamaño en pixeles, -1 para el tamaño por defecto.
	 * @param color color de las letras en el mapa de bits.
	 * @param padX relleno horizontal de cada celda.
	 * @param padY relleno vertical de cada celda.
	 * @return false si el tamaño esta fuera de los limites.
	 */
	public boolean load(String file, int size, int color, int padX, int padY) {
		Typeface tf = Typeface.DEFAULT;
		if (file != null) {
			tf = Typeface.createFromAsset(assets, file);
		}
		if (size == -1) {
			size = FONT_SIZE_DEFAULT;
		}
		if (size < FONT_SIZE_MIN || size > FONT_SIZE_MAX) {
			return false;
		}
		fontPadX = padX;
		fontPadY = padY;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(size);
		paint.setColor(color);
		paint.setTypeface(tf);

		Paint.FontMetrics fm = paint.getFontMetrics();
		int fontHeight = (int) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));
		fontDescent = (float) Math.ceil(Math.abs(fm.descent));

		// ancho de cada letra
		charWidths = new float[chars.length];
		float charWidthMax = 0;
		float[] w = new float[2];
		for (int i = 0; i < chars.length; i++) {
			paint.getTextWidths(String.valueOf(chars[i]), w);
			charWidths[i] = w[0];
			if (w[0] > charWidthMax) {
				charWidthMax = w[0];
			}
		}

		cellWidth = (int) Math.ceil(charWidthMax) + 2 * fontPadX;
		cellHeight = fontHeight + 2 * fontPadY;
		spaceX = 0;

		// celdas en una rejilla casi cuadrada
		int cols = Math.max(1, (int) Math.ceil(Math.sqrt(chars.length)));
		int rows = Math.max(1, (chars.length + cols - 1) / cols);
		int texWidth = cols * cellWidth;
		int texHeight = rows * cellHeight;

		bitmap = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		charRgn = new TextureRegion[chars.length];
		for (int i = 0; i < chars.length; i++) {
			int x = (i % cols) * cellWidth;
			int y = (i / cols) * cellHeight;
			canvas.drawText(String.valueOf(chars[i]), x + fontPadX, y + cellHeight - fontDescent - fontPadY, paint);
			charRgn[i] = new TextureRegion(texWidth, texHeight, x, y, cellWidth, cellHeight);
		}

		return true;
	}

	/**
	 * Indice del caracter en la fuente; uno desconocido usa el espacio o el primero.
	 */
	public int getIndexChar(char c) {
		int unknown = 0;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == c) {
				return i;
			}
			if (chars[i] == ' ') {
				unknown = i;
			}
		}
		return unknown;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getCharHeight() {
		return cellHeight * scale;
	}

	/**
	 * Inicia el dibujo de textos con el color y la matriz vista-proyeccion, con el programa de
	 * texturas del engine. La textura se sube aqui la primera vez, en el hilo GL.
	 */
	public void begin(float red, float green, float blue, float alpha, float[] vpMatrix) {
		if (!uploaded) {
			uploaded = true;
			int[] ids = new int[1];
			GLES20.glGenTextures(1, ids, 0);
			textureId = ids[0];
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		}
		program = TextureOpenGL.programTexture;
		this.vpMatrix = vpMatrix;
		// color premultiplicado por alfa, como la textura subida
		color[0] = red * alpha;
		color[1] = green * alpha;
		color[2] = blue * alpha;
		color[3] = alpha;

		GLES20.glUseProgram(program);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
		GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "uColor"), 1, color, 0);
	}

	/**
	 * Dibuja el texto con su esquina inferior izquierda en x,y (origen en el centro, y hacia arriba),
	 * girado sobre ese punto.
	 */
	public void draw(String text, float x, float y, float z, float angleDegX, float angleDegY, float angleDegZ) {
		int len = text.length();
		if (len == 0) {
			return;
		}
		float chrWidth = cellWidth * scale;
		float chrHeight = cellHeight * scale;

		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, x - fontPadX * scale, y - fontPadY * scale, z);
		Matrix.rotateM(modelMatrix, 0, angleDegZ, 0, 0, 1);
		Matrix.rotateM(modelMatrix, 0, angleDegX, 1, 0, 0);
		Matrix.rotateM(modelMatrix, 0, angleDegY, 0, 1, 0);
		Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, modelMatrix, 0);

		// dos triangulos por letra: x, y, u, v
		if (vertexBuffer == null || vertexBuffer.capacity() < len * 24) {
			vertexBuffer = ByteBuffer.allocateDirect(len * 24 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		vertexBuffer.clear();
		float letterX = 0;
		for (int i = 0; i < len; i++) {
			int c = getIndexChar(text.charAt(i));
			TextureRegion r = charRgn[c];
			float x1 = letterX;
			float x2 = letterX + chrWidth;
			vertexBuffer.put(new float[] {
					x1, 0, r.u1, r.v2,   x2, 0, r.u2, r.v2,   x1, chrHeight, r.u1, r.v1,
					x1, chrHeight, r.u1, r.v1,   x2, 0, r.u2, r.v2,   x2, chrHeight, r.u2, r.v1 });
			letterX += (charWidths[c] + spaceX) * scale;
		}

		int aPosition = GLES20.glGetAttribLocation(program, "aPosition");
		int aTexCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
		GLES20.glEnableVertexAttribArray(aPosition);
		GLES20.glEnableVertexAttribArray(aTexCoord);
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);
		vertexBuffer.position(2);
		GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, mvpMatrix, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, len * 6);
	}

	/**
	 * Termina el dibujo de textos.
	 */
	public void end() {
		GLES20.glDisableVertexAttribArray(GLES20.glGetAttribLocation(program, "aPosition"));
		GLES20.glDisableVertexAttribArray(GLES20.glGetAttribLocation(program, "aTexCoord"));
	}
}
