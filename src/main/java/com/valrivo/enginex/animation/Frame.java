package com.valrivo.enginex.animation;

/**
 * <h2>Clase Frame</h2>
 * Modelo para creacion de frames (cuadros) de una animacion
 */
public class Frame {

    /**
     * Origen del sprite del frame
     */
    private String spriteSrc;
    /**
     * Cuadro a insertar en un step
     */
    private int targetStep;
    /**
     * Valor de referencia en X
     */
    private float xRelative;
    /**
     * Valor de referencia en Y
     */
    private float yRelative;

    /**
     * Definir frame.
     *
     * @param spriteSrc
     * @param targetStep
     */
    public Frame(String spriteSrc, int targetStep) {
        // Relative offsets default to 0.
        this(spriteSrc, 0F, 0F, targetStep);
    }

    /**
     * Definir frame.
     *
     * @param spriteSrc
     * @param xRelative
     * @param yRelative
     * @param targetStep
     */
    public Frame(String spriteSrc, float xRelative, float yRelative, int targetStep) {
        this.spriteSrc = spriteSrc;
        this.xRelative = xRelative;
        this.yRelative = yRelative;
        // targetStep is the animation step at which this frame's sprite is shown; the animation's
        // last step is the largest targetStep among its frames.
        this.targetStep = targetStep;
    }

    /**
     * Obtener src del frame.
     *
     * @return valor
     */
    public String getSpriteSrc() {
        return spriteSrc;
    }

    /**
     * Definir src del frame.
     *
     * @param spriteSrc
     */
    public void setSpriteSrc(String spriteSrc) {
        this.spriteSrc = spriteSrc;
    }

    /**
     * Obtener X relativo del frame.
     *
     * @return valor
     */
    public float getxRelative() {
        return xRelative;
    }

    /**
     * Definir X relativo del frame.
     *
     * @param xRelative
     */
    public void setxRelative(float xRelative) {
        this.xRelative = xRelative;
    }

    /**
     * Obtener Y relativo del frame.
     *
     * @return valor
     */
    public float getyRelative() {
        return yRelative;
    }

    /**
     * Definir Y relativo del frame.
     *
     * @param yRelative
     */
    public void setyRelative(float yRelative) {
        this.yRelative = yRelative;
    }

    /**
     * Obtener step objetivo.
     *
     * @return valor
     */
    public int getTargetStep() {
        return targetStep;
    }

    /**
     * Definir step objetivo.
     *
     * @param targetStep
     */
    public void setTargetStep(int targetStep) {
        this.targetStep = targetStep;
    }
}
