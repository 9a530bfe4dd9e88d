/*
 * Builds spike obstacles for the game and lays them out in patterns. createPinprick makes one
 * obstacle with its own sprite, disables it, tags it with a group and the obstacle mark, and
 * registers it with the game's physics as a static circle. createPattern creates no objects
 * itself: it asks Game's object manager for free objects, passing a randomly chosen group, a
 * per-pin offset and a distance shared by the whole pattern. Both static methods depend on
 * Game.getMe() already having its physics and object manager in place.
 */
package com.valrivo.therunningball;

import com.valrivo.enginex.Tool;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.physics.ShapeType;
import com.valrivo.enginex.sprite.SpriteTool;

import org.jbox2d.dynamics.BodyType;

public class Obstacle extends Object2D {
    /**
     * Group ids for the three spike types; createPattern passes GROUP_PINPRICK and GROUP_PINPRICK3
     * to Tool.genRandom as the bounds of its draw.
     */
    public static final int GROUP_PINPRICK = 1;
    public static final int GROUP_PINPRICK2 = 2;
    public static final int GROUP_PINPRICK3 = 3;
    /**
     * Which of the group constants this obstacle belongs to; createPinprick sets it to
     * GROUP_PINPRICK.
     */
    public int group;

    public Obstacle() {
        super();
    }

    public Obstacle(float width, float height) {
        super(width, height);
    }

    public Obstacle(float size) {
        super(size);
    }

    @Override
    public void disable() {
        super.disable();
    }

    public static Obstacle createPinprick () {
        // 100 / 6 is integer division, so the size passed is 16, not 16.67.
        Obstacle result = new Obstacle(100 / 6);
        Sprite2D spr = new Sprite2D();
        SpriteTool.getInstance().convertToBitmap(spr,"images/puas.png");
        result.connectSprite(spr);
        // Disabled right after the sprite is attached, so every new spike starts out disabled
        // until something else enables it.
        result.disable();
        result.group = Obstacle.GROUP_PINPRICK;
        result.setMark(AppContext.MARK_OBSTACLE);

        // Registered as a STATIC body with a CIRCLE shape, using AppContext's obstacle category
        // and mask as its collision filter.
        Game.getMe().getPhysics().addObject(result, BodyType.STATIC, ShapeType.CIRCLE, 1, 0.05F, 0.05F, AppContext.CATEGORY_OBSTACLE, AppContext.MASK_OBSTACLE);

        return result;
    }

    public static void createPattern(int patternId, boolean first) {
        // Drawn once per call, so every pin in the pattern shares the same distance; a first
        // pattern replaces it with a fixed 50.
        float distancePattern = Tool.genRandom(30,50);
        // One group is drawn per pattern, so all pins in it share it.
        int img = Tool.genRandom(GROUP_PINPRICK,GROUP_PINPRICK3);

        if (first)
            distancePattern = 50;

        // Each case requests pins at increasing offsets passed as the fourth argument, and only
        // the last call of a case adds a trailing true. Cases 1 to 3 all use the eight offsets 0
        // to 42 in steps of 6. A patternId outside 1 to 6 places nothing, because there is no
        // default.
        switch (patternId) {
            case 1:
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 0,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 6,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 12,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 18,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 24,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 30,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 36,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 42,distancePattern,true);
                break;
            case 2:
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 0,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 6,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 12,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 18,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 24,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 30,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 36,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 42,distancePattern,true);
                break;
            case 3:
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 0,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 6,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 12,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 18,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 24,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 30,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 36,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 42,distancePattern,true);
                break;
            // Three clusters of three pins spaced 2 apart, with the clusters starting at 0, 10 and
            // 20.
            case 4:
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 0,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 2,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 4,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 10,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 12,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 14,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 20,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 22,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 24,distancePattern,true);
                break;
            // Eight pins spaced 5 apart, from 0 to 35.
            case 5:
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 0,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 5,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 10,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 15,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 20,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 25,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 30,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 35,distancePattern,true);
                break;
            // Three pins spaced 6 apart, then a tight group at 22.5, 24, 25.5 and 27.
            case 6:
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 0,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 6,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 12,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 22.5F,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 24,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 25.5F,distancePattern);
                Game.getMe().getManagerObjects().getFreeObject(img, true, true, 27,distancePattern,true);
                break;
        }
    }
}
