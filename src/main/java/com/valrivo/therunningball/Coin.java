/*
 * Creates coin objects and lays them out in shapes. createCoin builds one green coin, registers it
 * with the game's physics and returns it disabled. createPattern does not build coins itself: it
 * asks Game.getMe().getManagerObjects() for coins, passing an x offset, a height and a spacing for
 * each. Because of this, both methods need Game.onCreate to have run first.
 */
package com.valrivo.therunningball;

import com.valrivo.enginex.Tool;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.physics.ShapeType;
import com.valrivo.enginex.sprite.SpriteTool;

import org.jbox2d.dynamics.BodyType;

/**
 * MONEDAS, TIEMPO
 *
 */
public class Coin extends Object2D {
	/**
	 * Group id that createCoin stores on each coin and that every createPattern call passes to
	 * getFreeObjectCoin.
	 */
	public static final int GROUP_COIN=1;
	public int group;
		
	public Coin(float radio) {
		super(radio);
	}
	
	public Coin(float objectWidth, float objectHeight) {
		super(objectWidth, objectHeight);
	}
	
	public Coin() {
		
	}
	
	@Override
	public void disable() {
		super.disable();
	}
	
	/**
	 * The coin has radius 14 and gets a dynamic circular body in CATEGORY_ITEM with MASK_ITEM,
	 * whose value equals CATEGORY_BALL. disable() runs last, so the coin is returned inactive.
	 */
	public static Coin createCoin(){		
		Coin object=new Coin(14);
		Sprite2D spr=new Sprite2D();
		SpriteTool.getInstance().convertToBitmap(spr, AppContext.IMG_COIN_GREEN);
		object.group=GROUP_COIN;
		object.setMark(AppContext.MARK_COIN_MONEY);
		object.connectSprite(spr);
		Game.getMe().getPhysics().addObject(object, BodyType.DYNAMIC,ShapeType.CIRCLE, 0.0001f, 0.0001f, 0.0001f, AppContext.CATEGORY_ITEM, AppContext.MASK_ITEM);
		object.disable();
		return object;
	}
	
	public static void createPattern(int patternId){
		// One random height and one random spacing are drawn per call and shared by every coin of
		// the pattern; only pattern 1 uses distanceY.
		float distanceY=Tool.genRandom(-2, -7);
		float distancePattern=Tool.genRandom(30, 70);//EL ÚLTIMO PARA SUBIR LA BOLA
		float addDist=0;
		// A patternId outside 1 to 5 matches no case and creates no coins.
		switch(patternId){
		// Pattern 1 places six coins at x offsets 1.5 to 9 in steps of 1.5, all at the same
		// height. In every case, only the last call passes the extra true argument.
		case 1:
		{
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 1.5f, distanceY, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 3, distanceY, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 4.5f, distanceY, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 6, distanceY, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 7.5f, distanceY, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 9f, distanceY, distancePattern,true);
		}
		break;
		
		// Pattern 2 uses fixed heights from -2 to -7, one unit per coin, and ignores distanceY.
		case 2:
		{
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 1.5f, -2, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 3, -3, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 4.5f, -4, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 6, -5, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 7.5f, -6, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 9f, -7, distancePattern,true);
		}
		break;
		
		case 3:
		{
			// The same offset is added to every height. For example, addDist -1 gives -6, -5.5,
			// -5, -4.5, -4 and -3.5, so the value goes up by 0.5 per coin.
			addDist=Tool.genRandom(0, -2.5f);
		
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 1.5f, -5+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 3, -4.5f+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 4.5f, -4+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 6, -3.5f+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 7.5f, -3+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 9f, -2.5f+addDist, distancePattern,true);
		}
		break;

		case 4:
		{
			// Seven coins reaching x 10.5, with heights -2, -3, -4, -5, -4, -3, -2 plus the
			// offset: a V whose smallest value is in the middle.
			addDist=Tool.genRandom(-0.5f, -2.5f);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 1.5f, -2+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 3, -3+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 4.5f, -4+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 6, -5+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 7.5f, -4+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 9f, -3+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 10.5f, -2+addDist, distancePattern,true);
		}
		break;

		case 5:
		{
			// The mirror of pattern 4: heights go from -5 up to -2 in the middle and back to -5,
			// plus an offset drawn from genRandom(-0, -2.2f).
			addDist=Tool.genRandom(-0, -2.2f);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 1.5f, -5+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 3, -4+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 4.5f, -3+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 6, -2+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 7.5f, -3+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 9f, -4+addDist, distancePattern);
			Game.getMe().getManagerObjects().getFreeObjectCoin(GROUP_COIN, true, true, 10.5f, -5+addDist, distancePattern,true);
		}
		break;
		
		}
	}
}
