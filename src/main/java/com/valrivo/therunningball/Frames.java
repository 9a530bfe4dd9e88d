/*
 * Supplies the sixteen-frame explosion animation as a list of engine Frame objects, through a
 * shared instance that is created on first use.
 */
package com.valrivo.therunningball;

import com.valrivo.enginex.animation.Frame;

import java.util.ArrayList;
import java.util.List;

public class Frames {
	public static Frames instance;
	
	/**
	 * Creates the instance on the first call. The public static field can also be read directly,
	 * and it is null before this method has run.
	 */
	public static Frames getInstance(){
		if(instance==null){
			instance=new Frames();
		}
		return instance;
	}
	
	/**
	 * Builds a new list on every call, so each caller gets its own frames. Images b0 to b15 are
	 * paired with the numbers 1 to 16 in list order.
	 */
	public List<Frame> getExplosion3(){
		List<Frame> list=new ArrayList<Frame>();
		Frame frame;
		frame=new Frame(AppContext.IMG_BOOM_S0, 1);
		list.add(frame);
		frame=new Frame(AppContext.IMG_BOOM_S1, 2);
		list.add(frame);
		frame=new Frame(AppContext.IMG_BOOM_S2, 3);
		list.add(frame);
		frame=new Frame(AppContext.IMG_BOOM_S3, 4);
		list.add(frame);
		
		frame=new Frame(AppContext.IMG_BOOM_S4, 5);
		list.add(frame);
		frame=new Frame(AppContext.IMG_BOOM_S5, 6);
		list.add(frame);
		frame=new Frame(AppContext.IMG_BOOM_S6, 7);
		list.add(frame);
		frame=new Frame(AppContext.IMG_BOOM_S7, 8);
		list.add(frame);
		
		frame=new Frame(AppContext.IMG_BOOM_S8, 9);
		list.add(frame);
		frame=new Frame(AppContext.IMG_BOOM_S9, 10);
		list.add(frame);
		frame=new Frame(AppContext.IMG_BOOM_S10, 11);
		list.add(frame);
		frame=new Frame(AppContext.IMG_BOOM_S11, 12);
		list.add(frame);
		
		frame=new Frame(AppContext.IMG_BOOM_S12, 13);
		list.add(frame);
		frame=new Frame(AppContext.IMG_BOOM_S13, 14);
		list.add(frame);
		frame=new Frame(AppContext.IMG_BOOM_S14, 15);
		list.add(frame);
		frame=new Frame(AppContext.IMG_BOOM_S15, 16);
		list.add(frame);//EFECTOS DE COLISIÓN SPRITE DE 16 FRAMES
		
		return list;
	}
}
