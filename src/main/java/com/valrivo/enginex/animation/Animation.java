package com.valrivo.enginex.animation;

import com.valrivo.enginex.object.Object2D;

import java.util.List;

/**
 * <h2>Clase Animation</h2>
 * Estado de una animacion en proceso, guardada por el Animator para cada sprite
 */
public class Animation {

    private int id;
    private List<Frame> frames;
    private int step;
    private int maxStep;
    private boolean loop;
    /**
     * Objeto cuyos eventos de animacion se disparan
     */
    private Object2D refObject;
    private boolean started;
    /**
     * Se activa al pasar el ultimo step de una animacion sin loop
     */
    public boolean finalized;

    public Animation(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public List<Frame> getFrames() {
        return frames;
    }

    public void setFrames(List<Frame> frames) {
        this.frames = frames;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getMaxStep() {
        return maxStep;
    }

    public void setMaxStep(int maxStep) {
        this.maxStep = maxStep;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public Object2D getRefObject() {
        return refObject;
    }

    public void setRefObject(Object2D refObject) {
        this.refObject = refObject;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
