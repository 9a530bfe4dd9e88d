package com.valrivo.enginex.object.component.grid;

import com.valrivo.enginex.Tool;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.sprite.SpriteTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Grid of hCount x vCount cells; gridObjects[h][v] holds the object in column h, row v, and
 * gridCell[h][v] the cell sprite behind it, created together in createGridObject.
 */
public class Grid extends Object2D {

	private boolean firstTouch = false;
	protected Date lastActionTouch;
	protected long maxTimePassedInAction = 2;
	private GridObject obAction1;
	private GridObject obAction2;
	/*** Objetos en las casillas*/
	private GridObject[][] gridObjects;
	private Sprite2D[][] gridCell;
	private Sprite2D background;
	private EventTouchCell eventTouchCell;
	private String spriteCellEnable;
	private String spriteCellDisable;
	
	int vCount, hCount;
	
	private Grid(float width, float height){
		super(width, height);
	}
	
	/**
	 * Constructor
	 * @param x
	 * @param y
	 * @param hCount
	 * @param vCount
	 * @param width
	 * @param height
	 */
	public Grid(float x, float y,int hCount, int vCount,float width, float height){
		// Passing -1 for both z-indexes leaves the cell and object sprites at their default
		// z-index.
		this(x,y,hCount,vCount,width,height,-1,-1);
	}
	
	/**
	 * Constructor
	 * @param x
	 * @param y
	 * @param hCount
	 * @param vCount
	 * @param width
	 * @param height
	 * @param zIndexObjCell -1 Para no setearlos
	 * @param zIndexGridCell -1 Para no setearlos
	 */
	public Grid(float x, float y,int hCount, int vCount,float width, float height,int zIndexObjCell,int zIndexGridCell){
		// gridObjects is still null here, so the setX and setY overrides skip changePositions
		// until createGridObject has built the cells.
		this(width,height);
		this.vCount = vCount;
		this.hCount = hCount;
		background = new Sprite2D();
		setX(x); setY(y);
		createGridObject(hCount, vCount,zIndexObjCell,zIndexGridCell);
	}
	
	/**
	 * Coloca los GridObject en su posicion de grilla segun la posicion actual de la grilla
	 */
	private void changePositions(){
		if (gridObjects != null){
			float newPostX = 0,newPostY = 0;
			float actualY = this.getTop();
			float actualX = this.getLeft();
			for (int h=0;h<hCount;h++){
				for (int v=0;v<vCount;v++){
					// Numbers run row by row from 1: in a 3x2 grid, h=2, v=1 gives 3*1+2+1 = 6;
					// postH and postV are 1-based.
					gridObjects[h][v].setNumber((hCount*v)+h+1);
					gridObjects[h][v].setPostH(h+1);
					gridObjects[h][v].setPostV(v+1);
					newPostX = gridObjects[h][v].getWidth()*(h+1);
					newPostY = gridObjects[h][v].getHeight()*(v+1);
					// Centre of cell h is left + width*(h+1) - width/2; with left 0 and width 10,
					// h=0 sits at 5 and h=1 at 15.
					gridObjects[h][v].setX(actualX-(gridObjects[h][v].getWidth()/2)+newPostX);
					gridObjects[h][v].setY(actualY-(gridObjects[h][v].getHeight()/2)+newPostY);
				}
			}
		}
	}
	
	/**
	 * Crea los objetos de la grilla
	 * @param hCount
	 * @param vCount
	 */
	private void createGridObject(int hCount, int vCount,int zIndexObjCell,int zIndexGridCell){
		float newPostX = 0,newPostY = 0;
		// Cell size is the grid size split evenly; hCount or vCount of zero gives a division by
		// zero in float, that is an infinite or NaN width.
		float widthOb = originalWidth/hCount; 
		float heightOb = originalHeight/vCount;
		float actualY = this.getTop();
		float actualX = this.getLeft();
		gridObjects = new GridObject[hCount][vCount];
		gridCell = new Sprite2D[hCount][vCount];
		for (int h=0;h<hCount;h++){
			for (int v=0;v<vCount;v++){
				gridObjects[h][v] = new GridObject(widthOb, heightOb);
				gridObjects[h][v].setNumber((hCount*v)+h+1);
				gridObjects[h][v].setPostH(h+1);
				gridObjects[h][v].setPostV(v+1);
				// Each cell gets the shared touch handler before any sprite is attached.
				functionObject(gridObjects[h][v]);
				newPostX = gridObjects[h][v].getWidth()*(h+1);
				newPostY = gridObjects[h][v].getHeight()*(v+1);
				gridObjects[h][v].setX(actualX-(gridObjects[h][v].getWidth()/2)+newPostX);
				gridObjects[h][v].setY(actualY-(gridObjects[h][v].getHeight()/2)+newPostY);
				
				Sprite2D s2dCell = new Sprite2D();
				if (zIndexGridCell != -1)
					s2dCell.setzIndex(zIndexGridCell);
				// The cell sprite is connected and then disconnected, so it is prepared by the
				// object but not left attached to it; it is kept in gridCell instead.
				gridObjects[h][v].connectSprite(s2dCell);
				gridObjects[h][v].disconnectSprite(s2dCell);
				gridCell[h][v] = s2dCell;
				
				Sprite2D s2d = new Sprite2D();
				if (zIndexObjCell != -1)
					s2d.setzIndex(zIndexObjCell);
				// The last connected sprite is the one getMySprite returns for
				// setSpriteCellObjEnable and resetGridObject.
				gridObjects[h][v].connectSprite(s2d);
			}
		}
	}
	
	
	/**
	 * Intercambia de casillas 2 objetos de la grilla
	 * @param ob1
	 * @param ob2
	 */
	public void exchangeObject(GridObject ob1,GridObject ob2,boolean quitChain){
		float postX1,postY1,postX2,postY2;
		int postH1,postH2,postV1,postV2,number1,number2;
		
		// All values are read before any setter runs, so the swap does not read a half-updated
		// object.
		postX2 = ob1.getX();
		postY2 = ob1.getY();
		
		postX1 = ob2.getX();
		postY1 = ob2.getY();
		
		number1 = ob2.getNumber();
		number2 = ob1.getNumber();
		
		postH2 = ob1.getPostH();
		postV2 = ob1.getPostV();
		
		postH1 = ob2.getPostH();
		postV1 = ob2.getPostV();
		
		ob2.setX(postX2);
		ob2.setY(postY2);
		ob2.setPostV(postV2);
		ob2.setPostH(postH2);
		
		ob1.setX(postX1);
		ob1.setY(postY1);
		ob1.setPostV(postV1);
		ob1.setPostH(postH1);
		
		ob1.setNumber(number1);
		ob2.setNumber(number2);
		
		// The slots are swapped too, so changePositions, which lays out by slot, keeps the swap.
		gridObjects[postH1-1][postV1-1] = ob1;
		gridObjects[postH2-1][postV2-1] = ob2;
		
		// With quitChain the pending tap pair is cleared, so the next tap starts a new first
		// action.
		if (quitChain){
			obAction1 = null;
			obAction2 = null;
		}
	}
	
	/**
	 * Cancela la acciones del tap sobre los objetos
	 */
	public void cancelAction(){
		// A date far from now makes the gap to the next tap larger than maxTimePassedInAction,
		// so that tap is treated as a first action again.
		lastActionTouch = new Date(1999, 1, 1); 
	}
	
	public Date getLastActionTouch() {
		return lastActionTouch;
	}

	/**
	 * Agrega los comportamientos basicos a un GridObjeto
	 * @param ob
	 */
	private void functionObject(GridObject ob){
		
		// Touch Eventos
		 ob.setEventTouchUp(new EventTouch() {
			@Override
			public void action(Object2D mySelf, float x, float y) {
				GridObject oAction = (GridObject) mySelf;
				// Only the very first tap sets firstTouch; after that every tap goes through the
				// time check.
				if (!firstTouch) {
					firstTouch = true;
					lastActionTouch = Calendar.getInstance().getTime();
					if (eventTouchCell != null) {
						obAction1 = oAction;
						eventTouchCell.action(oAction,1,0,0);
					}
				} else {
					// A second tap within maxTimePassedInAction of the previous one reports
					// touchCount 2 with the row and column offset from obAction1; a slower tap
					// restarts as action 1.
					long timePassed = Tool.calculateDifInDates(lastActionTouch, Calendar.getInstance().getTime(), 1);
					// The timestamp is updated on every tap, so a run of quick taps keeps chaining
					// from obAction1.
					lastActionTouch = Calendar.getInstance().getTime();
					
					if (timePassed < maxTimePassedInAction && obAction1 != null) {
						if (eventTouchCell != null) {
							obAction2 = oAction;
							// Offsets are second minus first in 1-based positions: from (h2,v3) to
							// (h3,v3) gives movV 0, movH 1.
							eventTouchCell.action(obAction2,2,obAction2.getPostV()-obAction1.getPostV(),obAction2.getPostH()-obAction1.getPostH());
						}
					} else {
						if (eventTouchCell != null) {
							obAction1 = oAction;
							eventTouchCell.action(oAction,1,0,0);
						}
					}
				}
			}
		}); 
	}
	
	public void setBackground(String spriteKey, int ZINDEX_GRID_BG) {
		SpriteTool.getInstance().convertToBitmap(background, spriteKey);
		background.setzIndex(ZINDEX_GRID_BG);
		this.connectSprite(background);
	}
	
	public void setSpriteCellGrid(String spriteKey) {
		if (gridCell != null){
			for (int i=0;i<gridCell.length;i++)
				if (gridCell[0] != null)
					for (int j=0;j<gridCell[0].length;j++)
						SpriteTool.getInstance().convertToBitmap(gridCell[i][j], spriteKey);
		}
	}
	
	public void setSpriteCellObjEnable(String spriteKey){
		spriteCellEnable = spriteKey;
		if (gridObjects != null){
			for (int i=0;i<gridObjects.length;i++){
				if (gridObjects[0] != null){
					for (int j=0;j<gridObjects[0].length;j++){
						if (gridObjects[i][j] != null && gridObjects[i][j].getMySprite() != null)
							SpriteTool.getInstance().convertToBitmap(gridObjects[i][j].getMySprite(), spriteKey);
					}
				}
			}
		}
	}
	
	public void setSpriteCellObjDisable(String spriteKey){
		spriteCellDisable = spriteKey;
	}
	
	/**
	 * Busca un objeto de la grilla segun el post horizontal / vertical
	 * return null si el objeto no existe
	 * @param hPost
	 * @param vPost
	 * @return
	 */
	public GridObject getGridObject(int hPost,int vPost){
		// Only a quick bound on hPost; the actual match is a linear search by stored postH and
		// postV, which stay right after exchangeObject swaps them.
		if (gridObjects != null && gridObjects.length >= hPost){
			for (int i=0;i<gridObjects.length;i++){
				for (int f=0;f<gridObjects[i].length;f++){
					if (gridObjects[i][f].getPostH() == hPost && gridObjects[i][f].getPostV() == vPost)
						return gridObjects[i][f];
				}
			}
		}
		return null;
	}
	
	public void setEventTouchCell(EventTouchCell eventTouchCell){
		this.eventTouchCell = eventTouchCell;
	}
	
	/**
	 * Obtener las acciones realizadas
	 * @param actionNumber
	 * @return
	 */
	public GridObject getGridObjectAction(int actionNumber){
		GridObject result;
		switch (actionNumber) {
			case 1:
				// With no first action, case 1 falls through to return the second action, if any.
				if (this.obAction1 != null){
					result = this.obAction1;
					break;
				}
				// sin accion 1 se pasa a la accion 2
			case 2:
				if (obAction2 != null){
					result = obAction2;
					break;
				}
			// Any other number, or no recorded action, returns null.
			default:
				result = null;
				break;
		}
		return result;
	}
	
	public List<GridObject> getGridObjects(){
		// Null is passed as the whole varargs array, so no mark filter is applied.
		return this.getGridObjects(null);
	}
	
	/**
	 * Obtener objetos de la grilla
	 * 	@param mark opcional: Si relleno solo devolvera los objetos con marca
	 * @return
	 */
	public List<GridObject> getGridObjects(int ... mark){
		List<GridObject> result = new ArrayList<GridObject>();
		if (gridObjects != null){
			for (int i=0;i<gridObjects.length;i++){
				if (gridObjects[0] != null){
					for (int j=0;j<gridObjects[0].length;j++){
						if (gridObjects[i][j] != null){
							// An object whose mark matches several listed values is added once for
							// each match.
							if (mark != null && mark.length>0){
								for (int jj=0;jj<mark.length;jj++){
									if (gridObjects[i][j].getMark() == mark[jj]){
										result.add(gridObjects[i][j]);
									}
								}
							} else {
								result.add(gridObjects[i][j]);
							}
							
						}
					}
				}
			}
			return result;
		}
		return result;
	}
	/**
	 * Resetea los objetos de la grilla. Sacando los valores de marca,step y el sprite actual a null
	 */
	public void resetGridObject(){
		if (gridObjects != null){
			for (int i=0;i<gridObjects.length;i++){
				if (gridObjects[0] != null){
					for (int j=0;j<gridObjects[0].length;j++){
						if (gridObjects[i][j] != null){
							gridObjects[i][j].setMark(0);
							gridObjects[i][j].setStep(0);
							// Every object is assumed to have a sprite attached, which
							// createGridObject always does.
							gridObjects[i][j].getMySprite().setTextureActual(null);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Tiempo maximo entre 2 acciones
	 * @return
	 */
	public long getMaxTimePassedInAction() {
		return maxTimePassedInAction;
	}

	/**
	 * Tiempo maximo entre 2 acciones
	 * @param maxTimePassedInAction
	 */
	public void setMaxTimePassedInAction(long maxTimePassedInAction) {
		this.maxTimePassedInAction = maxTimePassedInAction;
	}

	
	/**
	 * Cambio la posicion horizontal
	 */
	@Override
	public void setX(float x) {
		super.setX(x);
		// Moving the grid moves every cell object with it, keeping their numbers and positions in
		// step.
		changePositions();
	}
	
	/**
	 * Cambio la posicion vertical
	 */
	@Override
	public void setY(float y) {
		super.setY(y);
		changePositions();
	}
	
	
	
	@Override
	public void remove() {
		// Cell objects and cell sprites are removed after the grid itself.
		super.remove();
		if (gridObjects != null){
			if (gridObjects.length>0) {
				for (int i=0;i<gridObjects.length;i++){
					if (gridObjects[i] != null){
						if (gridObjects[i].length>0) {
							for (int f=0;f<gridObjects[i].length;f++){
								if (gridObjects[i][f] != null){
									gridObjects[i][f].remove();
								}
							}
						}
					}
				}
			}
		}
		
		if (gridCell != null){
			if (gridCell.length>0) {
				for (int i=0;i<gridCell.length;i++){
					if (gridCell[i] != null){
						if (gridCell[i].length>0) {
							for (int f=0;f<gridCell[i].length;f++){
								if (gridCell[i][f] != null){
									gridCell[i][f].remove();
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Evento para touch en un objeto de grilla
	 */
	static public interface EventTouchCell{
		/**
		 * Acciones a realizar al presionar un GridObject
		 * @param ob
		 * @param touchCount
		 */
		public void action(GridObject ob, int touchCount,int movV, int movH);
	}
}
