/*
 * Shared integer and string codes for the engine: the game view id, top z-index values, object
 * status codes and list action codes.
 */
package com.valrivo.enginex;

public class Constant {

	public static final String FONT_SYSTEM 				= "F_SYSTEM";
	/**
	 * BaseActivity treats this id as the game view, so overlay views need other ids.
	 */
	public static final int 	VIEW_GAME 						= 123456789;
	/**
	 * Nine consecutive values, 2147483639 through 2147483647; MAX_ZINDEX_9 equals
	 * Integer.MAX_VALUE, so nothing can sort above it.
	 */
	public static final int		MAX_ZINDEX_1 					= 2147483639;
	public static final int		MAX_ZINDEX_2 					= 2147483640;
	public static final int		MAX_ZINDEX_3 					= 2147483641;
	public static final int		MAX_ZINDEX_4 					= 2147483642;
	public static final int		MAX_ZINDEX_5 					= 2147483643;
	public static final int		MAX_ZINDEX_6 					= 2147483644;
	public static final int		MAX_ZINDEX_7 					= 2147483645;
	public static final int		MAX_ZINDEX_8 					= 2147483646;
	public static final  int	MAX_ZINDEX_9 					= 2147483647;

	// ------------- ESTADOS DE ELEMENTOS DE LAS LISTAS --------------
	public static final int 	STATUS_OBJECT_CREATE 			= 1;
	public static final int 	STATUS_OBJECT_ACTIVE 			= 10;
	public static final int 	STATUS_OBJECT_REACTIVE 			= 15;
	public static final int 	STATUS_OBJECT_INACTIVE 			= 20;
	public static final int 	STATUS_OBJECT_REMOVE 			= 100;
	// ------------- METODOS DE ACCESO A LA LISTA --------------------
	public static final int 	ACTION_LIST_DEBUG_S 			= 100;
	public static final int 	ACTION_LIST_DEBUG_O 			= 200;
	public static final int 	ACTION_LIST_SORT 				= 300;
	public static final int 	ACTION_LIST_DRAW 				= 4;
	public static final int 	ACTION_LIST_CONNECT 			= 5;
	public static final int 	ACTION_LIST_TOUCH_DETECTE 		= 6;
	public static final int 	ACTION_LIST_SETUP 				= 7;
	public static final int 	ACTION_LIST_DISABLE 			= 8;
	public static final int 	ACTION_LIST_ENABLE 				= 9;
	public static final int 	ACTION_LIST_RUN 				= 10;
	public static final int 	ACTION_LIST_STEP 				= 11;
	public static final int 	ACTION_LIST_CHANGE_STATUS 		= 12;
	public static final int 	ACTION_LIST_REMOVE_BY_MARKS 	= 13;
	public static final int 	ACTION_LIST_REMOVE_BY_STATUSREMOVE 	= 14;
	public static final int 	ACTION_LIST_REMOVE_PHYSICS 		= 15;
	public static final int 	ACTION_LIST_FOLLOW 				= 16;
	public static final int 	ACTION_LIST_REMOVE_ALL 			= 17;
	public static final int 	ACTION_LIST_ACTIVE 				= 23;
	// ------------- METODOS EN COMUN/NORMALES --------------------
	public static final int 	ACTION_LIST_ADD 				= 1;  
	public static final int 	ACTION_LIST_REMOVE 				= 2; 
	public static final int 	ACTION_LIST_GET 				= 3;
	public static final int 	ACTION_LIST_DISTANCEX 			= 55;
	public static final int 	ACTION_LIST_DISTANCEY 			= 66;
	public static final int 	ACTION_LIST_PHYSIC_POSITION_X 	= 71;
	public static final int 	ACTION_LIST_PHYSIC_POSITION_Y 	= 72;
	// --------------- TRANSFORMACIONES -------------------------
	public static final int 	ACTION_LIST_TRANSFORM 			= 20;
	public static final int 	ACTION_LIST_TRANSFORMX 			= 21;
	public static final int 	ACTION_LIST_TRANSFORMY 			= 22;
	// ----------------------------------------------------------

}
