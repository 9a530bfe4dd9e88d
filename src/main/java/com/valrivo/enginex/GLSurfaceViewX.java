/*
 * OpenGL surface that passes each touch to the sprite list with its coordinates and action code,
 * requests a redraw, and then forwards the event to the hosting activity.
 */
package com.valrivo.enginex;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public  final  class GLSurfaceViewX extends GLSurfaceView {
	
	BaseActivity activity;
	
	public GLSurfaceViewX(Context context) {
    		super(context);
    		// The context must be a BaseActivity; any other context makes this cast throw
    		// ClassCastException.
    		activity =(BaseActivity)context;
    		
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent e) {
         float x = e.getX();
         float y = e.getY();
         
         EngineX.getInstance().getEngineTool().actionListXSprite(EngineX.getInstance().getSprites(), Constant.ACTION_LIST_TOUCH_DETECTE, null, x, y, e.getAction(), 0, 0, false);
         
         postInvalidate();
         
         activity.onTouchGame(e);
         // Returning true consumes every touch event.
         return true;
    }
    
  
    

}
