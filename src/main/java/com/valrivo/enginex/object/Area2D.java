/*
 * Represents an attack or damage rectangle held as pixel edges, optionally tied to an Object2D.
 * The constructor adds each instance to the engine's area list, and remove takes it out again
 * along with any debug sprite. draw lazily builds a translucent rectangle sprite to show the area
 * on screen.
 */
package com.valrivo.enginex.object;

import android.graphics.Color;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.sprite.SpriteTool;

/**
 * Clase para zona de peligro, ataque y daño.
 */
public class Area2D {

    /**
     * Area de ataque.
     */
    public static final int AREA_TYPE_ATK = 1;
    /**
     * Area de daño.
     */
    public static final int AREA_TYPE_DMG = 2;

    /**
     * Sprite que se crea en caso de ser dibujado.
     */
    public Sprite2D areaDraw;

    public Object2D object;

    public boolean active = true;

    public int type;

    /**
     * All four edges start at the same far-off value, so a new area has zero size until its edges
     * are set.
     */
    public float left = -50000000;
    public float top = -50000000;
    public float right = -50000000;
    public float bottom = -50000000;

    public Area2D() {
        this(AREA_TYPE_ATK, null);
    }

    public Area2D(int type, Object2D obj) {
        this.type = type;
        object = obj;
        // Each instance stays registered from construction until remove is called.
        EngineX.getInstance().getEngineTool().actionListXArea(EngineX.getInstance().getAreas(), Constant.ACTION_LIST_ADD, this, 0, 0, 0);
    }

    /**
     * Crear sprite para ver el area.
     */
    public void draw() {
        // The sprite is built once and given the highest z-index so it is drawn above everything
        // else.
        if (areaDraw == null) {
            areaDraw = new Sprite2D();
            areaDraw.setzIndex(Integer.MAX_VALUE);
            if (type == Area2D.AREA_TYPE_ATK) {
                SpriteTool.getInstance().convertToRect(areaDraw, Color.BLUE);
            } else {
                SpriteTool.getInstance().convertToRect(areaDraw, Color.RED);
            }
            areaDraw.setColored(true);
        }
        // The color is reapplied on every call, so reactivating an area restores blue or red after
        // gray.
        if (type == Area2D.AREA_TYPE_ATK) {
            areaDraw.changeColor(Color.BLUE);
        } else {
            areaDraw.changeColor(Color.RED);
        }
        if (!active) {
            areaDraw.changeColor(Color.GRAY);
        }
        // The size goes from pixel edges to percent, while the position is the pixel midpoint,
        // e.g. left 100 and right 300 give x 200.
        areaDraw.setWidth(Tool.pixelToPercentWidth(right - left));
        areaDraw.setHeight(Tool.pixelToPercentHeight(bottom - top));
        areaDraw.setX(((right + left) / 2));
        areaDraw.setY(((bottom + top) / 2));
        areaDraw.setAlpha(0.1F);
    }

    public void remove() {
        if (areaDraw != null) {
            areaDraw.remove();
        }
        EngineX.getInstance().getEngineTool().actionListXArea(EngineX.getInstance().getAreas(), Constant.ACTION_LIST_REMOVE, this, 0, 0, 0);
    }
}
