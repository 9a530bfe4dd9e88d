/*
 * Performs the engine's bulk operations on its shared collections: sprites, game objects,
 * collision areas, queued errors and OpenGL textures. Each list method takes the collection, an
 * action code from Constant and whatever extra arguments that action needs, then branches on the
 * code to add, remove, sort, draw, step, test touches or collisions, change statuses or count
 * active entries. All methods are synchronized on the same EngineTool instance, and the sprite,
 * area, object and error methods each keep an in-progress flag; a call that arrives while its flag
 * is set is handed to a new thread, which must wait for the monitor before it runs. Object removal
 * also reaches into the physics engine and the sprite list, so an object action can nest a sprite
 * action. Touch tests drive a per-object touched/entered state that reports down, up, move, enter,
 * leave and cancel events to ManagerObject.
 */
package com.valrivo.enginex;

import android.util.Log;
import android.view.MotionEvent;

import com.valrivo.enginex.camera.Camera;
import com.valrivo.enginex.object.Area2D;
import com.valrivo.enginex.object.Base2D;
import com.valrivo.enginex.object.BaseSprite2D;
import com.valrivo.enginex.object.ManagerObject;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.object.Text2D;
import com.valrivo.enginex.sprite.TextureOpenGL;
import com.valrivo.enginex.text.GLText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Clase: EngineTool administra las listas de sprites, objetos, areas, errores y texturas
 */
public class EngineTool {
    /**
     * Comparator handed to Collections.sort by the sprite SORT action; the resulting order is
     * whatever XSpriteComparator defines.
     */
    private XSpriteComparator sorter;

    public EngineTool() {
        sorter = new XSpriteComparator();
    }

    /**
     * True while a sprite-list action is running. Because the method is synchronized, a second
     * thread blocks on the monitor instead of seeing this flag, so it reads true when the same
     * thread re-enters, for example from a touch callback that edits the sprite list.
     */
    boolean inside = false;
    /**
     * Administra una lista de sprites con acciones como, add, remove, draw y sort
     *
     * @param list           El listado de objetos/sprites/areas
     * @param action         Accion que quieres realizar
     * @param obj            Si vas a agregar o remover, debes enviar el objeto correspondiente
     */
    public synchronized int actionListXSprite(List<BaseSprite2D> list, int action, final BaseSprite2D obj, final float xTouch, final float yTouch, final int actionTouch, final int statusOld, final int statusNew, boolean isUIGLthread) {
        // Stays 0 for every action except ACTION_LIST_DEBUG_S, and a call deferred to another
        // thread also returns 0 because its real work happens later.
        int result = 0;
        try {
            // Re-entry is not run inline, so the outer action can keep walking the list. The new
            // thread blocks on this instance's monitor until the outer call returns, then runs the
            // nested action.
            if (inside) {
                // A caller that says it is the UI GL thread is about to lose that thread, because
                // the deferred action runs elsewhere; that is reported as a fatal error while the
                // action is still deferred.
                if (isUIGLthread) {
                    EngineX.getInstance().addError("FATAL", "actionListXSprite", "Esto indica que el hilo del UIGL se esta lanzando con otro hilo algunas veces, esto provoca qu cosasa de opengl no trabajen ya que estan siendo lanzadas con otro hilo  ", null, true, false);
                }
                final List<BaseSprite2D> listF = list;
                final int actionF = action;
                final BaseSprite2D objectF = obj;
                final float xTouchC = xTouch;
                final float yTouchC = yTouch;
                final int actionTouchC = actionTouch;

                final int statusOldC = statusOld;
                final int statusNewC = statusNew;

                // The deferred call always passes false for isUIGLthread, so it cannot raise the
                // fatal report again when it finds the flag set.
                new Thread(new Runnable() {
                    public void run() {
                        actionListXSprite(listF, actionF, objectF, xTouchC, yTouchC, actionTouchC, statusOldC, statusNewC, false);
                    }
                }).start();

            } else {
                // Set before any branch so that callbacks reached from draw or touch handling
                // re-enter through the deferral path above.
                inside = true;

                if (action == Constant.ACTION_LIST_ADD) {
                    list.add(obj);
                } else if (action == Constant.ACTION_LIST_SORT) {
                    // Sorts the caller's list in place.
                    Collections.sort(list, sorter);
                } else if (action == Constant.ACTION_LIST_FOLLOW) {
                    // Followers are placed relative to the followed object, with the offset scaled
                    // by the camera distance. For example, obS.x=100, xRelative=40 and distance 2
                    // give x=120. The object list does the same in action 16 of actionListXObject.
                    for (int i = 0; i < list.size(); i++) {
                        BaseSprite2D ob = list.get(i);
                        if (ob.isFollowing()) {
                            float distance = EngineX.getInstance().getMainCamera().getDistance();
                            Base2D obS = ob.getObjectFollowed();
                            if (obS != null) {
                                ob.x = obS.x + ob.xRelative / distance;
                                ob.y = obS.y + ob.yRelative / distance;
                            }
                        }
                    }

                } else if (action == Constant.ACTION_LIST_REMOVE) {
                    // List.remove(Object) drops only the first equal element, so a sprite added
                    // twice stays once.
                    list.remove(obj);
                } else if (action == Constant.ACTION_LIST_REMOVE_ALL) {
                    // Copies the list first, then removes each copied element by equality, which
                    // empties the list even when a sprite appears more than once.
                    List<BaseSprite2D> listSprRemove = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        listSprRemove.add(list.get(i));
                    }
                    for (int i = 0; i < listSprRemove.size(); i++) {
                        list.remove(listSprRemove.get(i));
                    }
                    // The FPS text sprite is put back after the clear, so clearing every sprite
                    // still keeps the frame counter on screen.
                    if (EngineXLoop.textFPS != null) {
                        list.add(EngineXLoop.textFPS);
                    }
                    // Drops the focused object, since whatever held the focus was just removed
                    // with the rest.
                    if (EngineX.getInstance().focuser != null) {
                        EngineX.getInstance().focuser = null;
                    }

                } else if (action == Constant.ACTION_LIST_DRAW) {
                    // Per-pixel scale factors shared statically by every texture draw, set once
                    // per draw pass; a 1000-pixel-wide window gives 0.002, and the negative height
                    // factor inverts the Y direction.
                    TextureOpenGL.commonWindowsWidth = 2.0f / EngineX.getInstance().getWindowsWidth();
                    TextureOpenGL.commonWindowsHeight = -2.0f / EngineX.getInstance().getWindowsHeight();

                    for (BaseSprite2D sprite : list) {
                        // Only active, visible sprites are drawn, and each shape type is also
                        // skipped when the main camera reports it outside its view.
                        if (sprite.getStatus() == Constant.STATUS_OBJECT_ACTIVE) {
                            if (sprite.isVisible()) {
                                // Bitmap and line sprites are only drawn here; their textures must
                                // already be set up elsewhere, and a null texture is skipped.
                                if (sprite.getType() == Sprite2D.XSPRITE_TYPE_BITMAP) 
								{
                                    if (sprite.getTextureActual() != null) {
                                        if(EngineX.getInstance().getMainCamera().isInCamera(sprite)) {
											sprite.getTextureActual().draw(sprite);
										}
                                    }
                                    
                                } 
								else if (sprite.getType() == Sprite2D.XSPRITE_TYPE_CIRCLE) 
								{
									// Circle textures are set up lazily: on the first pass setup()
									// runs and the load flag is set, but nothing is drawn until
									// the next pass.
									if (!sprite.isTextureLoad()) 
									{
										sprite.getTextureActual().setup();
										sprite.setTextureLoad(true);
									} 
									else 
									{
										if (EngineX.getInstance().getMainCamera().isInCamera(sprite)) 
										{
											sprite.getTextureActual().draw(sprite);
										}
									}
								}
								else if (sprite.getType() == Sprite2D.XSPRITE_TYPE_LINE) {
                                    if (sprite.getTextureActual() != null) {
										if(EngineX.getInstance().getMainCamera().isInCamera(sprite)) {
											sprite.getTextureActual().draw(sprite);
										}
                                        
                                    }
                                } 
								else if (sprite.getType() == Sprite2D.XSPRITE_TYPE_RECT) {
                                    // Same lazy setup as circles: the pass that calls setup()
                                    // draws nothing for this sprite.
                                    if (!sprite.isTextureLoad()) {
                                        sprite.getTextureActual().setup();
                                        sprite.setTextureLoad(true);
                                    } 
									else 
									{
                                        if (EngineX.getInstance().getMainCamera().isInCamera(sprite)) 
										{
											sprite.getTextureActual().draw(sprite);
										}
                                    }

                                } 
								else if (sprite.getType() == Text2D.TEXT2D_TYPE_BASIC) 
								{
                                    // The font is looked up by the name stored on the text; a name
                                    // missing from the font map gives null here, and the resulting
                                    // exception is caught and logged by the outer handler.
                                    Text2D text2D = (Text2D) sprite;
                                    HashMap<String, GLText> mapText = EngineX.getInstance().getTextTool().getFonts();
                                    GLText font = mapText.get(text2D.getFont());

                                    // Alpha is fixed at 1.0, and every begin() here is paired with
                                    // end() after the single draw call below.
                                    font.begin(text2D.getRed(), text2D.getGreen(), text2D.getBlue(), 1.0f, EngineX.getInstance().mVPMatrix);
                                    float postXorigin = -EngineX.getInstance().getWindowsWidthCenter();
                                    float postYorigin = EngineX.getInstance().getWindowsHeightCenter();
                                    font.setScale(text2D.getSizeScaleFont());

                                    float xInScreen = text2D.x;
                                    float yInScreen = text2D.y;
									
									float xFinal ;
									float yFinal;
                                    // HUD text uses its x/y as screen pixels directly; world text
                                    // is shifted by the camera and scaled by its distance. For
                                    // example x=300, worldX=100, screenX=0 and distance 2 give
                                    // xInScreen=100.
                                    if (!text2D.isHUD()) {
                                        Camera c =EngineX.getInstance().getMainCamera();
                                        float f = postYorigin - font.getCharHeight() - text2D.getY();

                                        float distanciaX = text2D.x - c.getWorldX();
                                        xInScreen = c.getScreenX() + (distanciaX / c.getDistance());

                                        float distanciaY = text2D.y - c.getWorldY();
                                        yInScreen = c.getScreenY() + (distanciaY / c.getDistance());
                                    }
									
                                    // Converts top-left pixel coordinates to a center-origin
                                    // system with Y up. With a 1080x1920 window (centers 540 and
                                    // 960), charHeight 30 and screen point (100,100), xFinal=-440
                                    // and yFinal=830.
                                    xFinal = postXorigin + xInScreen;
                                    yFinal = postYorigin - font.getCharHeight() - yInScreen;
									
									
                                    font.draw("" + text2D.getText(), xFinal, yFinal, 0.0f, 0f, 0f, text2D.getAngle());
                                    font.end();
                                }
                            }
                        }
                    }

                } else if (action == Constant.ACTION_LIST_TOUCH_DETECTE) {
                    // Only bitmap and rect sprites take part in touch tests; circles, lines and
                    // text are ignored.
                    for (BaseSprite2D sprite : list) {
                        // While focus is active, only the sprite holding the focus receives touch
                        // events, so every other touchable sprite is skipped.
                        if (EngineX.getInstance().isFocusActivated()) {
                            if (sprite.getType() == Sprite2D.XSPRITE_TYPE_BITMAP || sprite.getType() == Sprite2D.XSPRITE_TYPE_RECT) {
                                Sprite2D sprite2D = (Sprite2D) sprite;
                                if (sprite2D.isHaveTheFocus()) {
                                    isInTouch(xTouch, yTouch, sprite2D, actionTouch);
                                }
                            }
                        } else {
                            if (sprite.getType() == Sprite2D.XSPRITE_TYPE_BITMAP || sprite.getType() == Sprite2D.XSPRITE_TYPE_RECT) {
                                Sprite2D sprite2D = (Sprite2D) sprite;
                                isInTouch(xTouch, yTouch, sprite2D, actionTouch);
                            }
                        }
                    }
                } else if (action == Constant.ACTION_LIST_DISABLE) {
					// Calls disable() or enable() on every sprite regardless of its current
					// status.
					for( BaseSprite2D d : list){
						d.disable();
					}
                } else if (action == Constant.ACTION_LIST_ENABLE) {
					for( BaseSprite2D d : list){
						d.enable();
					}
					
                } else if (action == Constant.ACTION_LIST_CHANGE_STATUS) {
                    // Moves every sprite whose status equals statusOld to statusNew; for example
                    // old ACTIVE and new REMOVE marks them all for the REMOVE_BY_STATUSREMOVE
                    // sweep.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus() == statusOld) {
                            list.get(i).setStatus(statusNew);
                        }
                    }
                } else if (action == Constant.ACTION_LIST_DEBUG_S) {
                    // Returns the number of sprites whose status is active; this is the only
                    // sprite action that sets a result.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus() == Constant.STATUS_OBJECT_ACTIVE) {
                            result++;
                        }
                    }
                } else if (action == Constant.ACTION_LIST_REMOVE_BY_STATUSREMOVE) {
                    // Collects sprites marked REMOVE first and removes them afterwards, so the
                    // scan does not skip elements while the list shrinks.
                    List<BaseSprite2D> listRemove = new ArrayList<BaseSprite2D>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus() == Constant.STATUS_OBJECT_REMOVE) {
                            listRemove.add(list.get(i));
                        }
                    }
                    for (int i = 0; i < listRemove.size(); i++) {
                        list.remove(listRemove.get(i));
                    }
                }
                // Cleared only on normal completion; the catch block below clears it on failure.
                inside = false;
            }
        } catch (Exception e) {
            // Without this reset, one failing action would leave the flag set and every later
            // sprite call would be pushed to a new thread.
            inside = false;
            EngineX.getInstance().addError("EngineX", "actionListXSprite", "", e, true, false);
        }

        return result;
    }

    /**
     * Evento que se dispara cuando se realiza un touch
     */
    private boolean isInTouch(float posiX, float posiY, BaseSprite2D spr, int actionTouch) {
        // Touch state lives on the sprite's owning object; a sprite without an object, or whose
        // object is not active, gets no events and keeps its flags unchanged.
        Object2D ob = spr.getMyObject();
        if (ob != null) {
            if (ob.getStatus() == Constant.STATUS_OBJECT_ACTIVE) {

                float x = posiX;
                float y = posiY;
                Camera cam = EngineX.getInstance().getMainCamera();

                float sprLeft;
                float sprRight;
                float sprTop;
                float sprBottom;

                // Builds the sprite's screen rectangle around its center. For a world sprite at
                // x=500 with worldX=300, screenX=0, distance 2 and width 80, the center is 100 and
                // the edges are 80 and 120.
                if (!spr.isHUD()) {

                    float distanciaX = spr.x - cam.getWorldX();
                    float distanciaY = spr.y - cam.getWorldY();

                    sprLeft = cam.getScreenX() + (distanciaX / cam.getDistance()) - ((spr.width / cam.getDistance()) / 2);
                    sprRight = cam.getScreenX() + (distanciaX / cam.getDistance()) + ((spr.width / cam.getDistance()) / 2);
                    sprTop = cam.getScreenY() + (distanciaY / cam.getDistance()) - ((spr.height / cam.getDistance()) / 2);
                    sprBottom = cam.getScreenY() + (distanciaY / cam.getDistance()) + ((spr.height / cam.getDistance()) / 2);

                } else {
                    sprLeft = spr.x - (spr.width / 2);
                    sprRight = spr.x + (spr.width / 2);
                    sprTop = spr.y - (spr.height / 2);
                    sprBottom = spr.y + (spr.height / 2);
                }

                // Edges are inclusive, so a touch exactly on the border counts as inside. Any
                // touch inside records the point and marks the object as under the finger.
                if ((x <= sprRight && x >= sprLeft) && (y >= sprTop && y <= sprBottom)) {
                    ob.setInAreaTouch(true);
                    ob.setInAreaX(x);
                    ob.setInAreaY(y);
                    // A press inside starts a touched gesture and cancels any enter state left
                    // from a drag.
                    if (actionTouch == MotionEvent.ACTION_DOWN
                            || actionTouch == MotionEvent.ACTION_POINTER_DOWN) {
                        ob.setTouched(true);
                        ob.setTouchEnter(false);
                        ManagerObject.getInstance().stTouchDown(ob, x, y);

                    } else if (actionTouch == MotionEvent.ACTION_UP
                            || actionTouch == MotionEvent.ACTION_POINTER_UP) {
                        // A release reports touch-up for a gesture that started inside, or
                        // enter-up for one that slid in, then clears both flags.
                        if (ob.isTouched()) {
                            ManagerObject.getInstance().stTouchUp(ob, x, y);
                        } else if (ob.isTouchEnter()) {
                            ManagerObject.getInstance().stTouchEnterUp(ob, x, y);
                        }
                        ob.setTouched(false);
                        ob.setTouchEnter(false);

                    } else if (actionTouch == MotionEvent.ACTION_MOVE) {
                        // Movement continues a touched gesture; otherwise the first move inside
                        // turns into an enter event and later moves inside report enter-move.
                        if (ob.isTouched()) {
                            ManagerObject.getInstance().stTouchMove(ob, x, y);
                        } else if (!ob.isTouchEnter() && !ob.isTouched()) {
                            ob.setTouchEnter(true);
                            ManagerObject.getInstance().stTouchEnter(ob, x, y);
                        } else if (ob.isTouchEnter()) {
                            ManagerObject.getInstance().stTouchEnterMove(ob, x, y);
                        } else {
                            Log.e("ACTION_z", "" + actionTouch);
                        }
                    }
                } else {

                    // Leaving is reported once, on the first touch outside after being inside:
                    // cancel for a pressed gesture, leave for an entered one, then all touch flags
                    // are cleared.
                    if (ob.isInAreaTouch()) {
                        ob.setInAreaTouch(false);
                        if (ob.isTouched()) {
                            ManagerObject.getInstance().stTouchCancel(ob, x, y);
                        } else if (ob.isTouchEnter()) {
                            ManagerObject.getInstance().stTouchLeave(ob, x, y);
                        }

                        ob.setTouched(false);
                        ob.setTouchEnter(false);
                    }
                }
            }
        }
        // Returns false in every case; results reach the caller only through the object's flags
        // and the ManagerObject callbacks.
        return false;
    }

    /**
     * In-progress flag for area actions, with the same re-entry deferral as the sprite flag.
     */
    boolean areaInside = false;

    /**
     * Administra la lista de los areas
     */
    public synchronized int actionListXArea(List<Area2D> list, int action, final Area2D area, final long value, int statusOld, int statusNew) {
        // Area actions never set a result, so this method returns 0.
        int result = 0;

        try {
            // Re-entry, for example from a collision callback that adds or removes an area, is
            // queued on a new thread that waits for the monitor.
            if (areaInside) {
                EngineX.show("Warning:[EngineTool.actionListXArea]: Entrada simultanea, enviando a un nuevo hilo");

                final List<Area2D> listF = list;
                final int actionF = action;
                final Area2D objectF = area;
                final long valueF = value;
                final int statusOldF = statusOld;
                final int statusNewF = statusNew;

                new Thread(new Runnable() {
                    public void run() {
                        actionListXArea(listF, actionF, objectF, valueF, statusOldF, statusNewF);
                    }
                }).start();

            } else {
                areaInside = true;

                if (action == Constant.ACTION_LIST_ADD) {
                    list.add(area);
                } else if (action == Constant.ACTION_LIST_REMOVE) {
                    list.remove(area);
                } else if (action == Constant.ACTION_LIST_RUN) {
                    // Cruza cada area de ataque (tipo 1) con cada area de dano (tipo 2)
                    for (int i = 0; i < list.size(); i++) {
                        // Only active attack areas with an owning object start a check; inactive
                        // areas and areas of the other type are skipped as the outer element.
                        if (list.get(i).active) {
                            if (list.get(i).type == Area2D.AREA_TYPE_ATK) {
                                if (list.get(i).object != null) {
                                    // Each attack area is compared with every active damage area
                                    // that has an owning object, so each attack/damage pair is
                                    // visited once per run.
                                    for (int i2 = 0; i2 < list.size(); i2++) {
                                        if (list.get(i2).active) {
                                            if (list.get(i2).type == Area2D.AREA_TYPE_DMG) {
                                                if (list.get(i2).object != null) {
                                                    Area2D atk = list.get(i);
                                                    Area2D dmg = list.get(i2);
                                                    // Assumes left <= right and top <= bottom and
                                                    // reports a hit unless the boxes are separated on
                                                    // some axis. The tests are strict, so touching edges
                                                    // count: atk.right=50 with dmg.left=50 is a
                                                    // collision.
                                                    boolean haveCollision = true;
                                                    if (atk.right < dmg.left) {
                                                        haveCollision = false;
                                                    } else if (atk.left > dmg.right) {
                                                        haveCollision = false;
                                                    } else if (atk.top > dmg.bottom) {
                                                        haveCollision = false;
                                                    } else if (atk.bottom < dmg.top) {
                                                        haveCollision = false;
                                                    }
                                                    // Both owners are told about the hit, each receiving
                                                    // its own area first and the other area second;
                                                    // owners without a collision handler are skipped.
                                                    if (haveCollision) {
                                                        if (atk.object.getEventCollisionArea() != null) {
                                                            atk.object.getEventCollisionArea().action(atk, dmg);
                                                        }
                                                        if (dmg.object.getEventCollisionArea() != null) {
                                                            dmg.object.getEventCollisionArea().action(dmg, atk);
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Cleared on success here and in the catch block on failure, so an exception does
                // not defer all later area calls.
                areaInside = false;
            }
        } catch (Exception e) {
            areaInside = false;
            EngineX.getInstance().addError("EngineX", "actionListXArea", "", e, true, false);
        }
        return result;
    }


    /**
     * In-progress flag for object actions, with the same re-entry deferral as the sprite flag.
     */
    boolean objectInside = false;

    /**
     * Administra la lista de los objects
     */
    public synchronized int actionListXObject(List<Object2D> list, int action, final Object2D object, final long value, int statusOld, int statusNew) {
        int result = 0;
        try {
            if (objectInside) {
                EngineX.show("Warning:[EngineTool.actionListXObject]: Entrada simultanea, enviando a un nuevo hilo");
                final List<Object2D> listF = list;
                final int actionF = action;
                final Object2D objectF = object;
                final long valueF = value;

                final int statusOldF = statusOld;
                final int statusNewF = statusNew;

                new Thread(new Runnable() {
                    public void run() {
                        actionListXObject(listF, actionF, objectF, valueF, statusOldF, statusNewF);
                    }
                }).start();

            } else {
                objectInside = true;

                if (action == Constant.ACTION_LIST_ADD) {
                    list.add(object);
                } else if (action == Constant.ACTION_LIST_FOLLOW) {
                    Object2D ob;
                    // Read once per pass, so every follower in this pass uses the same camera
                    // distance.
                    float distance = EngineX.getInstance().getMainCamera().getDistance();
                    for (int i = 0; i < list.size(); i++) {
                        ob = list.get(i);
                        if (ob.isFollowing()) {
                            Base2D obS = ob.getObjectFollowed();
                            if (obS != null) {
                                // As with sprite following, only the offset is divided by the
                                // camera distance. The attached sprite is moved to match, so it
                                // does not lag one frame behind.
                                ob.x = obS.x + ob.xRelative / distance;
                                ob.y = obS.y + ob.yRelative / distance;

                                if (ob.getMySprite() != null) {
                                    ob.getMySprite().x = ob.x;
                                    ob.getMySprite().y = ob.y;
                                }
                            }
                        }
                    }
                } else if (action == Constant.ACTION_LIST_STEP) {
                    // Runs the step handler of each active object, passing value through
                    // unchanged.
                    for (int i = 0; i < list.size(); i++) {
                        Object2D ob = list.get(i);
                        if (ob.getStatus() == Constant.STATUS_OBJECT_ACTIVE) {

                            if (ob.getEventStep() != null) {
                                ob.getEventStep().action(ob, value);
                            }
                        }
                    }

                } else if (action == Constant.ACTION_LIST_REMOVE_PHYSICS) {
                    // Clears the pending flag before asking the physics engine to drop the body,
                    // so the status sweep below does not remove the same body a second time.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isPhysicalBodyToRemove()) {
                            list.get(i).setPhysicalBodyToRemove(false);
                            EngineX.getInstance().getPhysics().step(
                                    Constant.ACTION_LIST_REMOVE,
                                    list.get(i),
                                    null,
                                    null,
                                    0.0f,
                                    null);
                        }
                    }
                } else if (action == Constant.ACTION_LIST_REMOVE_BY_STATUSREMOVE) {
                    // Objects marked REMOVE lose their body only if one is still pending removal,
                    // and then leave the list. Their sprites are not touched here.
                    List<Object2D> listRemove = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        Object2D ob = list.get(i);
                        if (ob.getStatus() == Constant.STATUS_OBJECT_REMOVE) {
                            if (ob.getPhysicalBody() != null) {
                                if (ob.isPhysicalBodyToRemove()) {
                                    ob.setPhysicalBodyToRemove(false);
                                    EngineX.getInstance().getPhysics().step(
                                            Constant.ACTION_LIST_REMOVE,
                                            ob,
                                            null,
                                            null, 0.0f,
                                            null);
                                }
                            }
                            listRemove.add(list.get(i));
                        }
                    }
                    for (int i = 0; i < listRemove.size(); i++) {
                        list.remove(listRemove.get(i));
                    }
                } else if (action == Constant.ACTION_LIST_REMOVE_BY_MARKS) {
                    // Elimina los objetos cuya marca coincide con value, junto con sus sprites
                    List<Object2D> listRemove = new ArrayList<>();
                    List<Sprite2D> listSprRemove = new ArrayList<>();

                    // Every object whose mark equals value loses its physics body, if it has one,
                    // and is removed together with its sprite.
                    for (int i = 0; i < list.size(); i++) {
                        Object2D ob = list.get(i);
                        if (ob.getMark() == value) {
                            if (ob.getPhysicalBody() != null) {
                                EngineX.getInstance().getPhysics().step(
                                        Constant.ACTION_LIST_REMOVE,
                                        ob, null, null, 0.0f, null);
                            }
                            if (list.get(i).getMySprite() != null) {
                                listSprRemove.add(ob.getMySprite());
                            }
                            listRemove.add(list.get(i));
                        }
                    }

                    for (int i = 0; i < listRemove.size(); i++) {
                        list.remove(listRemove.get(i));
                    }

                    for (int i = 0; i < listSprRemove.size(); i++) {
                        // The nested sprite call re-enters the shared monitor, which Java allows;
                        // it uses the sprite flag, not the object flag, so it runs inline unless a
                        // sprite action is already running on this thread.
                        actionListXSprite(EngineX.getInstance().getSprites(), Constant.ACTION_LIST_REMOVE, listSprRemove.get(i), 0.0f, 0.0f, 0, 0, 0, false);
                    }

                } else if (action == Constant.ACTION_LIST_REMOVE) {
                    // Requires a non-null object; a null one throws here, and the catch block logs
                    // it as an error.
                    if (object.getPhysicalBody() != null) {
                        EngineX.getInstance().getPhysics().step(
                                Constant.ACTION_LIST_REMOVE,
                                object, null, null, 0.0f, null);
                    }
                    list.remove(object);

                } else if (action == Constant.ACTION_LIST_REMOVE_ALL) {
                    // Like removal by mark, but for every object: bodies are dropped, sprites are
                    // collected, and sprites leave the sprite list after the objects are gone.
                    List<Object2D> listRemove = new ArrayList<>();
                    List<Sprite2D> listSprRemove = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        Object2D ob = list.get(i);
                        if (ob.getPhysicalBody() != null) {
                            EngineX.getInstance().getPhysics().step(
                                    Constant.ACTION_LIST_REMOVE,
                                    ob, null, null, 0.0f, null);
                        }
                        if (list.get(i).getMySprite() != null) {
                            listSprRemove.add(ob.getMySprite());
                        }
                        listRemove.add(list.get(i));
                    }
                    for (int i = 0; i < listRemove.size(); i++) {
                        list.remove(listRemove.get(i));
                    }

                    for (int i = 0; i < listSprRemove.size(); i++) {
                        actionListXSprite(EngineX.getInstance().getSprites(), Constant.ACTION_LIST_REMOVE, listSprRemove.get(i), 0.0f, 0.0f, 0, 0, 0, false);
                    }
                } else if (action == Constant.ACTION_LIST_CHANGE_STATUS) {
                    // Same status rewrite as the sprite version, applied to objects.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus() == statusOld) {
                            list.get(i).setStatus(statusNew);
                        }
                    }
                } else if (action == Constant.ACTION_LIST_DEBUG_O) {
                    // Counts active objects; this is the only object action that sets a result.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus() == Constant.STATUS_OBJECT_ACTIVE) {
                            result++;
                        }
                    }

                }
                objectInside = false;
            }
        } catch (Exception e) {
            objectInside = false;
            EngineX.getInstance().addError("EngineX", "actionListXObject", "", e, true, false);
        }
        return result;
    }

    /**
     * In-progress flag for error actions.
     */
    boolean errorInside = false;

    /**
     * Administra la lista de errores
     */
    synchronized int actionListXError(List<ErrorX> list, int action, final ErrorX error, final boolean closeApp) {
        int result = 0;
        // A re-entrant error call is deferred to a new thread. The deferred call passes false for
        // closeApp, so an ADD that arrives this way stores its error with close set to false.
        if (errorInside) {
            EngineX.show("Warning:[EngineTool.actionListXError]: Entrada simultanea, enviando a un nuevo hilo");
            final List<ErrorX> listF = list;
            final int actionF = action;
            final ErrorX errorF = error;
            Thread t = new Thread(new Runnable() {
                public void run() {

                    actionListXError(listF, actionF, errorF, false);
                }
            });
            t.start();
        } else {
            errorInside = true;
            boolean close = closeApp;
            // Stores the caller's close request on the error, so a later upload can use it.
            if (action == Constant.ACTION_LIST_ADD) {
                error.close = closeApp;
                list.add(error);
            } else if (action == Constant.ACTION_LIST_CONNECT) {
                String url = "http://www.engine-errors.example/android/service/error_report.php";
                // Builds one JSON object per queued error and collects them into a single array
                // for one upload.
                JSONArray jsonData = new JSONArray();
                List<ErrorX> listRemove = new ArrayList<>();
                try {
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject errorData = new JSONObject();
                        errorData.put("versionX", list.get(i).versionX);
                        errorData.put("classX", list.get(i).classX);
                        errorData.put("methodX", list.get(i).methodX);
                        errorData.put("packageNameX", list.get(i).packageNameX);
                        errorData.put("errorX", list.get(i).errorX);
                        errorData.put("deviceInfoX", list.get(i).deviceInfoX);
                        errorData.put("commentX", list.get(i).commentX);
                        errorData.put("autoCloseX", list.get(i).close);
                        jsonData.put(errorData);
                        listRemove.add(list.get(i));
                        // Once any queued error or the caller asks to close the app, close stays
                        // true, so the single post below carries that request.
                        if (!close) {
                            close = list.get(i).close;
                        }


                    }
                    // Sends the whole batch in one request through EngineX, with the combined
                    // close flag.
                    EngineX.getInstance().singlePostToServer(url, jsonData.toString(), close);
                } catch (JSONException e) {
                    EngineX.show("Warning: Error al intentar enviar la data de un error al servidor \n" + e.getMessage());
                }
                // Runs whether or not serialization failed; after a JSONException only the errors
                // added to the batch before the failure are dropped from the queue.
                for (int i = 0; i < listRemove.size(); i++) {
                    list.remove(listRemove.get(i));
                }
            } else if (action == Constant.ACTION_LIST_REMOVE_ALL) {
                // Snapshot-then-remove, as in the sprite version, so every queued error is
                // discarded.
                List<ErrorX> listRemove = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    listRemove.add(list.get(i));
                }
                for (int i = 0; i < listRemove.size(); i++) {
                    list.remove(listRemove.get(i));
                }
            }
            errorInside = false;
        }
        return result;
    }

    /**
     * Only ACTION_LIST_SETUP does anything, calling setup() on every stored texture; the obj
     * argument is not read.
     */
    public synchronized HashMap<String, TextureOpenGL> actionListTextureOpenGL(HashMap<String, TextureOpenGL> list, int action, TextureOpenGL obj) {

        HashMap<String, TextureOpenGL> result = null;
        if (action == Constant.ACTION_LIST_SETUP) {
            for (String key : list.keySet()) {
                list.get(key).setup();
            }
        }
        // Always null, since result is never assigned.
        return result;
    }

}
