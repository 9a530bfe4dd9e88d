package com.valrivo.stubs;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's GL thread under Robolectric, which never calls a GLSurfaceView's
 * Renderer: it keeps the renderer and render mode, creates and sizes the surface (the screen's
 * size) on onResume and draws a frame on requestRender, on the calling thread.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {

	@RealObject
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
	}

	@Implementation
	protected int getRenderMode() {
		return renderMode;
	}

	@Implementation
	protected void onResume() {
		DisplayMetrics screen = view.getResources().getDisplayMetrics();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, screen.widthPixels, screen.heightPixels);
	}

	@Implementation
	protected void onPause() {
	}

	@Implementation
	protected void requestRender() {
		// Draws at once on this thread, while GLSurfaceView draws later on its GL thread.
		renderer.onDrawFrame(null);
	}
}
