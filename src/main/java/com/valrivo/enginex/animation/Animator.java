/*
 * Keeps at most one animation per sprite in a shared map and advances every animation by one step
 * each time onStep runs. addAnimation builds an Animation whose max step is the largest frame
 * targetStep, and clearAnimation drops a sprite's entry. All three public calls pass through one
 * synchronized method guarded by the inside flag. Because Java monitors are reentrant, only a call
 * made on the same thread during a call, such as from an animation event, sees the flag set, and
 * that call is deferred to a new thread.
 */
package com.valrivo.enginex.animation;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.object.Object2D;
import com.valrivo.enginex.object.Sprite2D;
import com.valrivo.enginex.sprite.SpriteTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <h2>Clase Animator</h2>
 * Administrador de animaciones
 */
public class Animator {

    /**
     * Instancia (Patron Singleton)
     */

    private static Animator instance;
    /**
     * Lista de animaciones en proceso
     */
    private HashMap<Sprite2D, Animation> animations;
    /**
     * Control de entradas simultaneas
     */
    boolean inside = false;

    /**
     * Obtener instancia Singleton.
     *
     * @return Instancia.
     */
    public static Animator getInstance() {
        // Created lazily on the first call, and the map is assigned right after construction.
        if (instance == null) {
            instance = new Animator();
            instance.animations = new HashMap<>();
        }
        return instance;
    }

    /**
     * Destruir.
     */
    public static void destroy() {
        // The next getInstance builds a new Animator with an empty map, so animations held by this
        // one are no longer stepped.
        instance = null;
    }

    /**
     * Liberar animaciones en proceso del sprite.
     *
     * @param sprite
     */
    public void clearAnimation(Sprite2D sprite) {
        // Only the sprite argument matters for removal, and removing a sprite with no entry does
        // nothing.
        actionListAnimator(animations, Constant.ACTION_LIST_REMOVE, 0, null, sprite, null, 0, false);
    }

    /**
     * Agregar animacion al sprite.
     *
     * @param idAnimation
     * @param object
     * @param sprite
     * @param frames
     * @param initialStep
     * @param loop
     */
    public void addAnimation(int idAnimation, Object2D object, Sprite2D sprite, List<Frame> frames, int initialStep, boolean loop) {
        // The map is keyed by sprite, so adding again for the same sprite replaces its earlier
        // Animation and resets its step.
        actionListAnimator(animations, Constant.ACTION_LIST_ADD, idAnimation, object, sprite, frames, initialStep, loop);
    }

    /**
     * Iterar steps.
     *
     * @param step
     */
    public void onStep(int step) {
        // The step argument is ignored; each call advances every stored animation by exactly one.
        actionListAnimator(animations, Constant.ACTION_LIST_STEP, 0, null, null, null, 0, false);
    }

    /**
     * Administrar lista de animaciones.
     *
     * @param list
     * @param action
     * @param idAnimation
     * @param object
     * @param pSprite
     * @param pFrames
     * @param initialStep
     * @param loop
     */
    private synchronized void actionListAnimator(HashMap<Sprite2D, Animation> list, int action, int idAnimation, Object2D object, Sprite2D pSprite, List<Frame> pFrames, int initialStep, boolean loop) {
        // True only on a reentrant call from this same thread, because another thread would still
        // be blocked on the monitor.
        if (inside) {
            EngineX.show("Warning: [Animator] Entrada simultanea, Esta creando concurrencia, favor no ejecutar ninguna accion de animacion dentro de los eventos de la animaciones");
            final HashMap<Sprite2D, Animation> listF = list;
            final int actionF = action;
            final int idAnimationF = idAnimation;
            final Object2D objectF = object;
            final Sprite2D pSpriteF = pSprite;
            final List<Frame> pFramesF = pFrames;
            final int initialStepF = initialStep;
            final boolean loopF = loop;
            // The new thread blocks on this monitor until the current call returns, then replays
            // the deferred action.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    actionListAnimator(listF, actionF, idAnimationF, objectF, pSpriteF, pFramesF, initialStepF, loopF);
                }
            }).start();
        } else {
            inside = true;
            try {
            switch (action) {
                case Constant.ACTION_LIST_ADD: // Add

                    // A null sprite or null frame list makes the add a silent no-op.
                    if (pSprite != null && pFrames != null) {
                        Animation ani = new Animation(idAnimation);
                        ani.setFrames(pFrames);
                        ani.setStep(initialStep);
                        ani.setLoop(loop);
                        ani.setRefObject(object);

                        // The largest targetStep wins, e.g. targets 1, 3 and 5 give maxStep 5; an
                        // empty list gives 0.
                        int maxStep = 0;
                        for (int i = 0; i < pFrames.size(); i++) {
                            if (pFrames.get(i).getTargetStep() > maxStep) {
                                maxStep = pFrames.get(i).getTargetStep();
                            }
                        }
                        ani.setMaxStep(maxStep);

                        animations.put(pSprite, ani);
                    }
                    break;

                case Constant.ACTION_LIST_REMOVE: // Delete
                    animations.remove(pSprite);
                    break;

                case Constant.ACTION_LIST_STEP: // On step
                    Animation animation;
                    List<Frame> frames;
                    Sprite2D sprite;
                    // Iterates the list argument, while the add and remove branches use the field;
                    // all callers pass the field.
                    Iterator<Map.Entry<Sprite2D, Animation>> it = list.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Sprite2D, Animation> entry = it.next();
                        sprite = entry.getKey();
                        animation = entry.getValue();

                        //Setear nuevo step y verificar si termino la animacion
                        if (!animation.finalized) {
                            // With maxStep 5 and step 5, the step becomes 6; a looping animation
                            // restarts at 1, while a non-looping one finalizes and reports step 6
                            // to the end event, so no frame matches on that tick.
                            animation.setStep(animation.getStep() + 1);
                            if (animation.getStep() > animation.getMaxStep()) {
                                if (animation.isLoop()) {
                                    animation.setStep(1);
                                } else {
                                    animation.finalized = true;
                                    //Activar evento end
                                    if (animation.getRefObject() != null && animation.getRefObject().getEventAnimationEnd() != null) {
                                        animation.getRefObject().getEventAnimationEnd().action(animation.getId(), animation.getRefObject(), false, animation.getStep());
                                    }
                                }
                            }

                            frames = animation.getFrames();
                            if (frames != null) {
                                for (int i = 0; i < frames.size(); i++) {
                                    // Only the first frame whose target equals the current step is
                                    // applied, because of the break below.
                                    if (frames.get(i).getTargetStep() == animation.getStep()) {
                                        SpriteTool.getInstance().convertToBitmap(sprite, frames.get(i).getSpriteSrc());
                                        //Activar evento step
                                        if (animation.getRefObject() != null && animation.getRefObject().getEventAnimationStep() != null) {
                                            animation.getRefObject().getEventAnimationStep().action(animation.getId(), animation.getRefObject(), false, animation.getStep());
                                        }

                                        // The start event fires after the step event, and only
                                        // once per Animation, since nothing here clears the
                                        // started flag when a loop restarts.
                                        if (!animation.isStarted()) {
                                            animation.setStarted(true);
                                            //Activar evento start
                                            if (animation.getRefObject() != null && animation.getRefObject().getEventAnimationStart() != null) {
                                                animation.getRefObject().getEventAnimationStart().action(animation.getId(), animation.getRefObject(), true, animation.getStep());
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
            } finally {
                // Cleared even when the switch throws, so later calls are not all deferred.
                inside = false;
            }
        }
    }
}
