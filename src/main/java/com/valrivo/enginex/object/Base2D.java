package com.valrivo.enginex.object;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.SizeWork;
import com.valrivo.enginex.Tool;

/**
 * Objeto base, tiene la base de todos los objetos para darle los datos de posicion y tamaño.
 */
public class Base2D implements I2D {

    public static final int FIXED_POSITION_X_LEFT = 1;
    public static final int FIXED_POSITION_X_CENTER = 2;
    public static final int FIXED_POSITION_X_RIGHT = 3;
    public static final int FIXED_POSITION_Y_TOP = 10;
    public static final int FIXED_POSITION_Y_CENTER = 20;
    public static final int FIXED_POSITION_Y_BOTTOM = 30;

    /**
     * Tipo de objeto.
     */
    private int type;

    /**
     * Indica el rol del objeto.
     */
    private int mark;

    /**
     * Posicion en X del Object2D (centro horizontal).
     */
    public float x = -1000;

    /**
     * Posicion en Y del Object2D (centro vertical).
     */
    public float y = -1000;

    /**
     * Posicion alterna X2 del Object2D
     */
    public float x2 = -1000;

    /**
     * Posicion alterna Y2 del Object2D
     */
    public float y2 = -1000;

    /**
     * Box bounds are caches rewritten by the getBox getters on every call.
     */
    float boxLeft;
    float boxTop;
    float boxRight;
    float boxBottom;

    /**
     * Ancho del object2D.
     */
    public float width = 1;

    /**
     * Alto del object2D.
     */
    public float height = 1;

    /**
     * Ancho original (en la unidad de configuracion).
     */
    public float originalWidth = 1;

    /**
     * Alto original (en la unidad de configuracion).
     */
    public float originalHeight = 1;

    /**
     * Cuando el objeto debe seguir a otro objeto lo determina este flag.
     */
    boolean following;

    /**
     * Referencia al objeto a seguir.
     */
    Base2D objectFollowed;

    /**
     * Coordenada relativa X.
     */
    public float xRelative;

    /**
     * Coordenada relativa Y.
     */
    public float yRelative;

    /**
     * Estado del object2D
     */
    private int status = Constant.STATUS_OBJECT_CREATE;

    /**
     * Agregar físicas circulares.
     */
    public boolean circlePhysics;

    /**
     * Indicar si el objeto no depende de la camara y se queda fijo en la pantalla.
     */
    private boolean isHUD;

    /**
     * Modo de posicion fija en X con respecto al eje
     */
    protected int fixedPositionModeX = FIXED_POSITION_X_CENTER;

    /**
     * Modo de posicion fija en Y con respecto al eje
     */
    protected int fixedPositionModeY = FIXED_POSITION_Y_CENTER;

    protected float fixedPositionX;
    protected float fixedPositionY;

    /**
     * xc/yc: midpoint of a line (type 20); TextureOpenGL draws a line around it, and getBoxTop and
     * getBoxBottom use yc in place of y for type 20.
     */
    protected float xc;

    protected float yc;

    /**
     * Obtener X del object2D.
     *
     * @return x
     */
    @Override
    public float getX() {
        return x;
    }

    /**
     * Modificar X del object2D.
     *
     * @param value X de orientacion al object2D.
     */
    @Override
    public void setX(float value) {
        x = value;

        // The collision box is rebuilt on every position change.
        ObjectTool.getInstance().createBox(this);
    }

    /**
     * Obtener Y del object2D.
     *
     * @return y
     */
    @Override
    public float getY() {
        return y;
    }

    /**
     * Modificar Y del object2D.
     *
     * @param value Y de orientacion al object2D.
     */
    @Override
    public void setY(float value) {
        y = value;

        ObjectTool.getInstance().createBox(this);
    }

    /**
     * Obtener X2 del object2D.
     *
     * @return x
     */
    public float getX2() {
        return x2;
    }

    /**
     * Modificar X2 del object2D.
     *
     * @param value X de orientacion al object2D.
     */
    public void setX2(float value) {
        x2 = value;
    }

    /**
     * Obtener Y2 del object2D.
     *
     * @return y
     */
    public float getY2() {
        return y2;
    }

    /**
     * Modificar Y2 del object2D.
     *
     * @param value Y de orientacion al object2D.
     */
    public void setY2(float value) {
        y2 = value;
    }

    /**
     * Modificar Ancho del object2D en la unidad de configuracion.
     *
     * @param value valor del ancho del object2D.
     */
    @Override
    public void setWidth(float value) {
        // originalWidth keeps the value in the configured unit; width is always stored in pixels.
        originalWidth = value;
        float valuePrePost = 0;
        int fixedPositionModeXac = 0;
        // The anchored edge is read before the width changes, so it can be restored after the
        // resize.
        if (fixedPositionModeX == FIXED_POSITION_X_LEFT) {
            valuePrePost = getLeft();
            fixedPositionModeXac = FIXED_POSITION_X_LEFT;
        } else if (fixedPositionModeX == FIXED_POSITION_X_RIGHT) {
            valuePrePost = getRight();
            fixedPositionModeXac = FIXED_POSITION_X_RIGHT;
        }

        if (EngineX.sizeWork.equals(SizeWork.PIXEL)) {
            width = value;
        } else if (EngineX.sizeWork.equals(SizeWork.DP)) {
            width = Tool.dpToPx(value);
        } else if (EngineX.sizeWork.equals(SizeWork.PERCENT)) {
            width = Tool.percentToPixelWidth(value);
        }

        // CENTER mode needs no correction because x is the center and stays put.
        if (fixedPositionModeXac > 0) {
            notifyChangePositionFixed(fixedPositionModeXac, valuePrePost);
        }

        ObjectTool.getInstance().createBox(this);
    }

    /**
     * Obtener el Ancho del object2D (en pixeles).
     *
     * @return valor del ancho del object2D.
     */
    @Override
    public float getWidth() {
        return width;
    }

    /**
     * Obtener el Ancho en la unidad de configuracion.
     *
     * @return valor
     */
    @Override
    public float getPercentWidth() {
        // Inverse of setWidth's conversion; PIXEL returns the stored width unchanged.
        return EngineX.sizeWork.equals(SizeWork.DP) ? Tool.pxToDp(width) : EngineX.sizeWork.equals(SizeWork.PERCENT) ? Tool.pixelToPercentWidth(width) : width;
    }

    /**
     * Modificar el alto del object2D en la unidad de configuracion.
     *
     * @param value valor del alto del object2D.
     */
    @Override
    public void setHeight(float value) {
        originalHeight = value;
        float valuePrePost = 0;
        int fixedPositionModeYac = 0;
        // Same anchoring as setWidth, on the vertical edges.
        if (fixedPositionModeY == FIXED_POSITION_Y_TOP) {
            valuePrePost = getTop();
            fixedPositionModeYac = FIXED_POSITION_Y_TOP;
        } else if (fixedPositionModeY == FIXED_POSITION_Y_BOTTOM) {
            valuePrePost = getBottom();
            fixedPositionModeYac = FIXED_POSITION_Y_BOTTOM;
        }

        if (EngineX.sizeWork.equals(SizeWork.PIXEL)) {
            height = value;
        } else if (EngineX.sizeWork.equals(SizeWork.DP)) {
            height = Tool.dpToPx(value);
        } else if (EngineX.sizeWork.equals(SizeWork.PERCENT)) {
            height = Tool.percentToPixelHeight(value);
        }

        if (fixedPositionModeYac > 0) {
            notifyChangePositionFixed(fixedPositionModeYac, valuePrePost);
        }

        ObjectTool.getInstance().createBox(this);
    }

    /**
     * Obtener el alto del object2D (en pixeles).
     *
     * @return valor del alto del object2D.
     */
    @Override
    public float getHeight() {
        return height;
    }

    /**
     * Obtener el Alto en la unidad de configuracion.
     *
     * @return valor
     */
    @Override
    public float getPercentHeight() {
        return EngineX.sizeWork.equals(SizeWork.DP) ? Tool.pxToDp(height) : EngineX.sizeWork.equals(SizeWork.PERCENT) ? Tool.pixelToPercentHeight(height) : height;
    }

    /**
     * Obtener el tipo de objeto.
     *
     * @return valor
     */
    public int getType() {
        return type;
    }

    /**
     * Definir el tipo de objeto.
     *
     * @param type valor
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Obtener la marca del objeto (indica su rol).
     *
     * @return valor
     */
    public int getMark() {
        return mark;
    }

    /**
     * Definir la marca del objeto (indica su rol).
     *
     * @param mark valor
     */
    public void setMark(int mark) {
        this.mark = mark;
    }

    /**
     * Obtener el estado del objeto en el juego 1 = normal, 10 = enabled, 20 = disabled, 100 = dead.
     *
     * @return valor
     */
    public int getStatus() {
        return status;
    }

    /**
     * Definir el estado del objeto en el juego
     *
     * @param value 1 = normal, 10 = enabled, 20 = disabled, 100 = dead.
     */
    public void setStatus(int value) {
        status = value;
    }

    /**
     * Obtener límite izquierdo del object2D
     *
     * @return valor
     */
    @Override
    public float getLeft() {
        return x - width / 2;
    }

    /**
     * Obtener límite derecho del object2D
     *
     * @return valor
     */
    @Override
    public float getRight() {
        return x + width / 2;
    }

    /**
     * Obtener límite superior del object2D
     *
     * @return valor
     */
    @Override
    public float getTop() {
        return y - height / 2;
    }

    /**
     * Obtener límite inferior del object2D
     *
     * @return valor
     */
    @Override
    public float getBottom() {
        return y + height / 2;
    }

    /**
     * Remover el object2D del juego actual
     */
    public void remove() {
        setStatus(Constant.STATUS_OBJECT_REMOVE);
    }

    /**
     * Desactivar el object2D
     */
    public void disable() {
        setStatus(Constant.STATUS_OBJECT_INACTIVE);
    }

    /**
     * Activar el object2D
     */
    public void enable() {
        setStatus(Constant.STATUS_OBJECT_ACTIVE);
    }

    /**
     * Indicar si el objeto no depende de la camara y se queda fijo en la pantalla.
     *
     * @return Estado.
     */
    public boolean isHUD() {
        return isHUD;
    }

    /**
     * Indicar si el objeto no depende de la camara y se queda fijo en la pantalla.
     *
     * @param isHUD Estado.
     */
    public void setHUD(boolean isHUD) {
        this.isHUD = isHUD;
    }

    /**
     * Seguir a un object2D.
     *
     * @param object  referencia.
     * @param xOffset distancia en X respecto al seguido.
     * @param yOffset distancia en Y respecto al seguido.
     */
    public void followObject(Base2D object, float xOffset, float yOffset) {
        following = true;
        objectFollowed = object;
        xRelative = xOffset;
        yRelative = yOffset;
    }

    /**
     * Cancelar cuando la aplicacion esta siguiendo a un object2D.
     */
    public void cancelFollow() {
        objectFollowed = null;
        following = false;
    }

    /**
     * Obtener referencia del object2D que se esta siguiendo.
     *
     * @return Base2D(Object).
     */
    public Base2D getObjectFollowed() {
        return objectFollowed;
    }

    /**
     * Indica si el objeto esta siguiendo a otro.
     *
     * @return Estado.
     */
    public boolean isFollowing() {
        return following;
    }

    /**
     * Indica si el objeto se le asignaron físicas circulares.
     *
     * @return Estado.
     */
    public boolean isCirclePhysics() {
        return circlePhysics;
    }

    /**
     * Modo de posicion fija en X con respecto al eje.
     *
     * @return valor
     */
    public int getFixedPositionModeX() {
        return fixedPositionModeX;
    }

    /**
     * Modo de posicion fija en Y con respecto al eje.
     *
     * @return valor
     */
    public int getFixedPositionModeY() {
        return fixedPositionModeY;
    }

    /**
     * Definir modo de posicion fija en X. Para que cuando se modifique su tamaño no afecte con respecto al referente. Si no se define posicion fija el modo default es por centro.
     *
     * @param position FIXED_POSITION_X_LEFT, FIXED_POSITION_X_CENTER, FIXED_POSITION_X_RIGHT.
     */
    public void setFixedPositionModeX(int position) {
        // Unknown values leave the mode unchanged; fixedPositionX records the anchor at call time
        // but resizing uses the current edge instead.
        switch (position) {
            case FIXED_POSITION_X_LEFT:
                fixedPositionModeX = position;
                fixedPositionX = getLeft();
                break;
            case FIXED_POSITION_X_CENTER:
                fixedPositionModeX = position;
                fixedPositionX = getX();
                break;
            case FIXED_POSITION_X_RIGHT:
                fixedPositionModeX = position;
                fixedPositionX = getRight();
                break;
        }
    }

    /**
     * Definir modo de posicion fija en Y. Para que cuando se modifique su tamaño no afecte con respecto al referente. Si no se define posicion fija el modo default es por centro.
     *
     * @param position FIXED_POSITION_Y_TOP, FIXED_POSITION_Y_CENTER, FIXED_POSITION_Y_BOTTOM.
     */
    public void setFixedPositionModeY(int position) {
        // Unlike X, no fixed coordinate is recorded here.
        switch (position) {
            case FIXED_POSITION_Y_TOP:
                fixedPositionModeY = position;
                break;
            case FIXED_POSITION_Y_CENTER:
                fixedPositionModeY = position;
                break;
            case FIXED_POSITION_Y_BOTTOM:
                fixedPositionModeY = position;
                break;
        }
    }

    /**
     * Notificar al object2D que se debe reajustar su posicion para su punto fijado.
     *
     * @param mode       Actual OPCION con la que se posiciona el object2D.
     * @param fixedPoint Valor previo a aplicar PostSet.
     */
    private void notifyChangePositionFixed(int mode, float fixedPoint) {
        // Shifts the center by the edge's drift, e.g. LEFT mode, old left 10, width 20 to 40 with
        // x 20: new left 0, so x moves +10 to 30.
        switch (mode) {
            case FIXED_POSITION_X_LEFT:
                if (getLeft() > fixedPoint) {
                    setX(getX() - (getLeft() - fixedPoint));
                } else if (getLeft() < fixedPoint) {
                    setX(getX() + (fixedPoint - getLeft()));
                }
                break;
            case FIXED_POSITION_X_RIGHT:
                if (getRight() > fixedPoint) {
                    setX(getX() - (getRight() - fixedPoint));
                } else if (getRight() < fixedPoint) {
                    setX(getX() + (fixedPoint - getRight()));
                }
                break;
            case FIXED_POSITION_Y_TOP:
                if (getTop() > fixedPoint) {
                    setY(getY() - (getTop() - fixedPoint));
                } else if (getTop() < fixedPoint) {
                    setY(getY() + (fixedPoint - getTop()));
                }
                break;
            case FIXED_POSITION_Y_BOTTOM:
                if (getBottom() > fixedPoint) {
                    setY(getY() - (getBottom() - fixedPoint));
                } else if (getBottom() < fixedPoint) {
                    setY(getY() + (fixedPoint - getBottom()));
                }
                break;
        }
    }

    /**
     * Obtener centro en X.
     *
     * @return valor
     */
    public float getXc() {
        return xc;
    }

    /**
     * Obtener centro en Y.
     *
     * @return valor
     */
    public float getYc() {
        return yc;
    }

    /**
     * Obtener limite izquierdo de cuadro (colision).
     *
     * @return valor
     */
    public float getBoxLeft() {
        float sizeHalf = width / 2;
        boxLeft = x - sizeHalf;

        return boxLeft;
    }

    /**
     * Obtener limite superior de cuadro (colision).
     *
     * @return valor
     */
    public float getBoxTop() {
        float sizeHalf = height / 2;
        boxTop = y - sizeHalf;

        // Wide objects get a vertical box half-height from width times the height ratio, not from
        // their own height.
        if (width > height) {
            sizeHalf = width * EngineX.getInstance().getRatioHeight() / 2;
            if (getType() == Sprite2D.XSPRITE_TYPE_LINE) {
                boxTop = yc - sizeHalf;
            } else {
                boxTop = y - sizeHalf;
            }
        }

        return boxTop;
    }

    /**
     * Obtener limite derecho de cuadro (colision).
     *
     * @return valor
     */
    public float getBoxRight() {
        float sizeHalf = width / 2;
        boxRight = x + sizeHalf;

        return boxRight;
    }

    /**
     * Obtener limite inferior de cuadro (colision).
     *
     * @return valor
     */
    public float getBoxBottom() {
        float sizeHalf = height / 2;
        boxBottom = y + sizeHalf;

        // Must mirror getBoxTop so the box stays symmetric about the same center.
        if (width > height) {
            sizeHalf = width * EngineX.getInstance().getRatioHeight() / 2;
            if (getType() == Sprite2D.XSPRITE_TYPE_LINE) {
                boxBottom = yc + sizeHalf;
            } else {
                boxBottom = y + sizeHalf;
            }
        }

        return boxBottom;
    }
}
