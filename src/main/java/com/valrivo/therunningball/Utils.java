/*
 * Keeps a row of five ground pieces scrolling under the camera. createGround builds them left to
 * right, starting at the camera's left edge, and must run before moveGround, because grounds is
 * only assigned there. moveGround treats the list as a ring through firstGroundIndex and
 * lastGroundIndex and recycles the leftmost piece to the right end once it has fully left the
 * view.
 */
package com.valrivo.therunningball;

import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.physics.ShapeType;
import com.valrivo.enginex.sprite.SpriteTool;

import java.util.LinkedList;
import java.util.List;

import org.jbox2d.dynamics.BodyType;

public class Utils {
    public List <Object2D> grounds;
    /**
     * Index of the leftmost piece, 0 by default, wrapping at grounds.size(); lastGroundIndex holds
     * the rightmost piece.
     */
    private int firstGroundIndex;
    private int lastGroundIndex;

    public void moveGround () {
        Object2D primero = grounds.get(firstGroundIndex);
        float left = EngineX.getInstance().getMainCamera().getWorldLeft(true);
        // At most one piece moves per call. With five pieces, first is 0 and last is 4; once piece
        // 0 has passed the left edge it is placed right of piece 4, last becomes 0 and first
        // becomes 1.
        if (left > primero.getRight ())
        {
            Object2D ultimoNext = grounds.get(lastGroundIndex);
            primero.setX(ultimoNext.getRight() + primero.width / 2);
            lastGroundIndex = firstGroundIndex;
            firstGroundIndex ++;
            if (firstGroundIndex == grounds.size())
                firstGroundIndex = 0;
        }
    }

    public void createGround() {


        this.grounds = new LinkedList<Object2D>();

        int countX = 0;
        float lastRight = 0.0f;

        for (int i = 0; i < 5; i++) {
            Sprite2D sp_base = new Sprite2D ();
            sp_base.setzIndex(AppContext.ZINDEX_BASE);
            SpriteTool.getInstance().convertToBitmap(sp_base,"images/base.png");
            Object2D ob_base = new Object2D (50);
            ob_base.setY(Tool.percentToPixelHeight(114));
            ob_base.connectSprite(sp_base);

            EngineX.getInstance().getPhysics().addObject(ob_base,BodyType.STATIC,ShapeType.BOX,1,1,0.1F,AppContext.CATEGORY_GROUND,AppContext.MASK_GROUND);

            // For the first piece, lastRight starts half a width left of the camera's left edge,
            // so setX below puts that piece's x exactly on the edge.
            if (countX == 0)
                lastRight = EngineX.getInstance().getMainCamera().getWorldLeft(true) - (ob_base.getWidth() / 2);

            // Each piece's x is the previous right edge plus half its own width, which lines the
            // pieces up edge to edge.
            ob_base.setX(lastRight + (ob_base.getWidth() / 2));
            lastRight = ob_base.getRight();

            this.grounds.add(ob_base);

            ob_base.setMark(AppContext.MARK_GROUND);
            this.lastGroundIndex = countX;

            countX++;
        }

    }
}
