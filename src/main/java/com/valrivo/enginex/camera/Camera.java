package com.valrivo.enginex.camera;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.object.Base2D;
import com.valrivo.enginex.physics.Physics;

/**
 * Camara del juego
 */
public class Camera {

    /**
     * World fields are kept in percent units and converted to pixels only by the getters.
     */
    private float worldX;
    private float worldY;
    private float worldWidth;
    private float worldHeight;
    private float screenX;
    private float screenY;
    private float screenWidth;
    private float screenHeight;

    /**
     * Object2D objetivo.
     */
    private Base2D myObjectTarget;

    /**
     * Scale factor applied to the world size and center in setDistance; 1 means the default view.
     */
    private float distance = 1;

    private boolean followX;
    private boolean followY;

    /**
     * Distancia relativa en el desplazamiento X del objetivo.
     */
    private float relativeX;
    /**
     * Distancia relativa en el desplazamiento Y del objetivo.
     */
    private float relativeY;

    /**
     * Obtener limite izquierdo de pantalla.
     *
     * @return valor
     */
    public float getWorldLeft(boolean afterPhysics) {
        // With afterPhysics and width-ratio mode, X is converted with the height scale, matching
        // how getWorldX converts in that mode.
        float left = worldX - worldWidth / 2;
        if (afterPhysics) {
            if (EngineX.isRatioWidth) {
                left = Tool.percentToPixelHeight(left);
            } else {
                left = Tool.percentToPixelWidth(left);
            }
        } else {
            left = Tool.percentToPixelWidth(left);
        }
        return left;
    }

    /**
     * Obtener limite derecho de pantalla.
     *
     * @return valor
     */
    public float getWorldRight(boolean afterPhysics) {
        float right = worldX + worldWidth / 2;
        if (afterPhysics) {
            if (EngineX.isRatioWidth) {
                right = Tool.percentToPixelHeight(right);
            } else {
                right = Tool.percentToPixelWidth(right);
            }
        } else {
            right = Tool.percentToPixelWidth(right);
        }
        return right;
    }

    /**
     * Obtener limite superior de pantalla.
     *
     * @return valor
     */
    public float getWorldTop() {
        // Y bounds always convert with the height scale regardless of ratio mode.
        float top = worldY - worldHeight / 2;
        return Tool.percentToPixelHeight(top);
    }

    /**
     * Obtener limite inferior de pantalla.
     *
     * @return valor
     */
    public float getWorldBottom() {
        float bottom = worldY + worldHeight / 2;
        return Tool.percentToPixelHeight(bottom);
    }

    /**
     * Obtener el ancho de la pantalla (en pixeles).
     *
     * @return valor
     */
    public float getScreenWidth() {
        return screenWidth;
    }

    /**
     * Definir el ancho de la pantalla (en pixeles).
     *
     * @param screenWidth valor
     */
    public void setScreenWidth(float screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Obtener el alto de la pantalla (en pixeles).
     *
     * @return valor
     */
    public float getScreenHeight() {
        return screenHeight;
    }

    /**
     * Definir el alto de la pantalla (en pixeles).
     *
     * @param screenHeight valor
     */
    public void setScreenHeight(float screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * Obtener X de cámara respecto a la pantalla.
     *
     * @return valor
     */
    public float getScreenX() {
        return screenX;
    }

    /**
     * Definir X de cámara respecto a la pantalla.
     *
     * @param screenX valor
     */
    public void setScreenX(float screenX) {
        this.screenX = screenX;
    }

    /**
     * Obtener Y de cámara respecto a la pantalla.
     *
     * @return valor
     */
    public float getScreenY() {
        return screenY;
    }

    /**
     * Definir Y de cámara respecto a la pantalla.
     *
     * @param screenY valor
     */
    public void setScreenY(float screenY) {
        this.screenY = screenY;
    }

    /**
     * Obtener escala de la camara
     *
     * @return valor
     */
    public float getDistance() {
        return distance;
    }

    /**
     * Definir objeto objetivo para seguimiento.
     *
     * @param myObjectTarget Base2D a seguir la camara.
     */
    public void setMyObjectTarget(Base2D myObjectTarget) {
        setMyObjectTarget(myObjectTarget, true, true);
    }

    /**
     * Definir objeto objetivo para seguimiento.
     *
     * @param myObjectTarget Base2D a seguir la camara.
     * @param followX        Seguir en X.
     * @param followY        seguir en Y.
     */
    public void setMyObjectTarget(Base2D myObjectTarget, boolean followX, boolean followY) {
        setMyObjectTarget(myObjectTarget, followX, followY, 0, 0);
    }

    /**
     * Definir objeto objetivo para seguimiento.
     *
     * @param myObjectTarget Base2D a seguir la camara.
     * @param followX        Seguir en X.
     * @param followY        Seguir en Y.
     * @param relativeX      Distancia relativa en el desplazamiento X.
     * @param relativeY      Distancia relativa en el desplazamiento Y.
     */
    public void setMyObjectTarget(Base2D myObjectTarget, boolean followX, boolean followY, float relativeX, float relativeY) {
        // HUD objects stay fixed on screen, so they are never accepted as a follow target; passing
        // one clears the target.
        if (myObjectTarget == null || myObjectTarget.isHUD()) {
            this.myObjectTarget = null;
        } else {
            this.myObjectTarget = myObjectTarget;
            this.followX = followX;
            this.followY = followY;
            this.relativeX = Physics.scaleFactorX * relativeX;
            // Both offsets are scaled by the X factor.
            this.relativeY = Physics.scaleFactorX * relativeY;
        }
        // Runs one physics step immediately with action 10 so the camera position reflects the new
        // target right away.
        EngineX.getInstance().getPhysics().step(Constant.ACTION_LIST_RUN, null, null, null, 0, null);
    }

    /**
     * Obtener Base2D que la camara esta siguiendo.
     *
     * @return Base2D
     */
    public Base2D getMyObjectTarget() {
        return myObjectTarget;
    }

    /**
     * Definir distancia de la camara (eleva la camara sobre eje Z).
     *
     * @param distance
     */
    public void setDistance(float distance) {
        this.distance = distance;

        // In width-ratio mode the height is 100 and the width is ratio*100, e.g. ratio 1.5 and
        // distance 2 give width 300, height 200, center (150, 100).
        if (EngineX.isRatioWidth) {
            setWorldWidth(EngineX.getInstance().getRatioWidth() * 100 * distance);
            setWorldHeight(100 * distance);
            setWorldX((EngineX.getInstance().getRatioWidth() * 100) / 2 * distance);
            setWorldY(50 * distance);
        } else if (!EngineX.isRatioHeight) {
            setWorldWidth(100 * distance);
            setWorldHeight(100 * distance);
            setWorldX(50 * distance);
            setWorldY(50 * distance);
        }
    }

    /**
     * Obtener el limite en X del mundo (ancho).
     *
     * @return valor
     */
    public float getWorldX() {
        float x = 0;
        if (EngineX.isRatioWidth) {
            x = Tool.percentToPixelHeight(worldX);
        } else {
            x = Tool.percentToPixelWidth(worldX);
        }
        return x;
    }

    /**
     * Definir el limite en X del mundo (ancho) y sin ajustar en ratio width o height.
     *
     * @param worldX valor
     */
    public void setWorldX(float worldX) {
        this.worldX = worldX;
    }

    /**
     * Mover en X con respecto al actual.
     *
     * @param dx distancia.
     */
    public void moveWorldX(float dx) {
        setWorldX(worldX + dx);
    }

    /**
     * Mover en Y con respecto al actual.
     *
     * @param dy distancia.
     */
    public void moveWorldY(float dy) {
        setWorldY(worldY + dy);
    }

    /**
     * Obtener el limite en Y del mundo (alto).
     *
     * @return valor
     */
    public float getWorldY() {
        return Tool.percentToPixelHeight(worldY);
    }

    /**
     * Definir el limite en Y del mundo (alto) y sin ajustar en ratio width o height.
     *
     * @param worldY valor
     */
    public void setWorldY(float worldY) {
        this.worldY = worldY;
    }

    /**
     * Obtener el ancho del mundo.
     *
     * @return valor
     */
    public float getWorldWidth() {
        return worldWidth;
    }

    /**
     * Definir el ancho del mundo.
     *
     * @param worldWidth valor
     */
    private void setWorldWidth(float worldWidth) {
        // Both branches assign the same value; in height-ratio mode the width is left unchanged.
        if (EngineX.isRatioWidth) {
            this.worldWidth = worldWidth;
        } else if (!EngineX.isRatioHeight) {
            this.worldWidth = worldWidth;
        }
    }

    /**
     * Obtener el alto del mundo.
     *
     * @return valor
     */
    public float getWorldHeight() {
        return worldHeight;
    }

    /**
     * Definir el alto del mundo.
     *
     * @param worldHeight valor
     */
    private void setWorldHeight(float worldHeight) {
        this.worldHeight = worldHeight;
    }

    /**
     * Saber si Base2D se encuentra dentro del campo de visión de camara.
     *
     * @param ob Object2D a verificar.
     * @return Estado.
     */
    public boolean isInCamera(Base2D ob) {
        boolean result = true;
        // Culling runs only for non-HUD objects in width-ratio mode; every other case reports the
        // object as visible.
        if (!ob.isHUD() && EngineX.isRatioWidth) {
            if (ob.getBoxRight() < getWorldLeft(true)) {
                result = false;
            } else if (ob.getBoxLeft() > getWorldRight(true)) {
                result = false;
            } else if (ob.getBoxTop() > getWorldBottom()) {
                result = false;
            } else if (ob.getBoxBottom() < getWorldTop()) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Si la camara esta siguiendo al objeto en el eje X.
     *
     * @return valor
     */
    public boolean isFollowX() {
        return followX;
    }

    /**
     * Si la camara esta siguiendo al objeto en el eje Y.
     *
     * @return valor
     */
    public boolean isFollowY() {
        return followY;
    }

    /**
     * Obtener distancia relativa en el desplazamiento X del objetivo.
     *
     * @return valor
     */
    public float getRelativeX() {
        return relativeX;
    }

    /**
     * Obtener distancia relativa en el desplazamiento Y del objetivo.
     *
     * @return valor
     */
    public float getRelativeY() {
        return relativeY;
    }
}
