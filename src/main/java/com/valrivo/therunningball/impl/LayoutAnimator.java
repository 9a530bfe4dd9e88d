/*
 * Animates a view's width and height through a list of Ievent steps that one shared timer runs
 * together. expanHeight, expanWidth, contractHeight and contractWidth each add a step that moves a
 * tracked size by layout_fotogramas; once the size passes 0 or the maximum read at construction,
 * the step removes itself and calls its callback. iniciarAnimacion then starts a 10 ms timer that
 * runs every step on the UI thread and stops once no step is active. resizeLayout and reset post
 * size changes to the UI thread, and resetAnimacion stops the timer and drops pending steps.
 */
package com.valrivo.therunningball.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valrivo.enginex.Tool;
import com.valrivo.therunningball.Game;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LayoutAnimator
{
    private View layout;
    /**
     * Tracked sizes that the steps update; they start at the maximum and are never read back from
     * the view, so reset is what brings them in line after an outside change.
     */
    private int layout_height  = 0;
    private int layout_max_height = 0;
    private int layout_width  = 0;
    private int layout_max_width = 0;
    public int layout_orientacion = 1;
    public int layout_fotogramas = 6;
    private boolean finalizar = true;
    private Timer timer = null;

    private ArrayList<Ievent> Ievents = new ArrayList<Ievent>();

    public LayoutAnimator(Context p_context,View p_layout)
    {
        layout = p_layout;
        layout_fotogramas = Tool.dpToPx(layout_fotogramas);

        layout_max_width = layout.getLayoutParams().width;
        layout_max_height = layout.getLayoutParams().height;

        layout_width = layout_max_width;
        layout_height = layout_max_height;
    }

    public void iniciarAnimacion()
    {
        if (timer != null)
            timer.cancel();

        loop();
    }

    public void resetAnimacion()
    {
        if (timer != null)
            timer.cancel();

        // Only stops the timer and forgets steps: the view keeps its current size, the tracked
        // sizes stay as they are, and iniciarAnimacion must be called again after new steps are
        // added.
        Ievents.clear();
    }

    private void destruir()
    {
        timer.cancel();
    }

    public void resizeLayout(final int width, final int height)
    {
        // The change is posted to the UI thread and applied later, not when this returns.
        Game.getMe().runOnUiThread(new Runnable()
        {
            public void run()
            {
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                params.width = width;
                params.height = height;
                layout.setLayoutParams(params);
                layout.invalidate();
            }
        });
    }

    public void reset(final int width, final int height)
    {
        Game.getMe().runOnUiThread(new Runnable()
        {
            public void run()
            {
                ViewGroup.LayoutParams params = layout.getLayoutParams();

                // A negative argument leaves that dimension alone; any other value also updates
                // the tracked size that later steps continue from.
                if (width > -1)
                {
                    params.width = width;
                    layout_width = width;
                }
                if (height > -1)
                {
                    params.height = height;
                    layout_height = height;
                }
                layout.setLayoutParams(params);
                layout.invalidate();
            }
        });
    }

    private void loop()
    {
        int delay = 0; // delay for 0 ms.
        int period = 10; // repeat every 10 ms.
        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                Game.getMe().runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        finalizar = true;

                        for (int i = 0; i < Ievents.size(); i++)
                        {
                            Ievents.get(i).event();
                        }

                        // The step that reaches its limit has also cleared finalizar, so the timer
                        // is cancelled one tick later, when the list is empty.
                        if (finalizar)
                            destruir();
                    }
                });
            }

        }, delay, period);
    }

    public void expanHeight(final Ievent f_event, boolean inicial)
    {
        // With inicial false, the step grows from the current tracked height, so a half-open view
        // continues from where it is instead of restarting at 0.
        if (inicial)
        {
            layout_height = 0;
            resizeLayout(layout.getLayoutParams().width,layout_height);
        }

        Ievents.add(new Ievent()
        {
            public void event()
            {
                layout_height = layout_height + layout_fotogramas;

                finalizar = false;

                // The compare is strict. With a maximum of 90 and a step of 18, the height goes
                // 18, 36, 54, 72, 90, and only the next tick's 108 is clamped to 90 and ends the
                // step.
                if (layout_height > layout_max_height)
                {
                    layout_height = layout_max_height;
                    // The step is removed before f_event runs, and the final resize is posted
                    // after both.
                    Ievents.remove(this);
                    if (f_event != null)
                        f_event.event();
                }

                resizeLayout(layout.getLayoutParams().width,layout_height);
            }
        });
    }

    public void expanHeight(final Ievent f_event)
    {
        expanHeight(f_event,true);
    }

    public void expanWidth(final Ievent f_event)
    {

        // Unlike expanHeight, the width always restarts from 0.
        layout_width = 0;
        // Passes the current params height so only the width changes.
        resizeLayout(layout_width,layout.getLayoutParams().height);

        Ievents.add(new Ievent()
        {
            public void event()
            {
                layout_width = layout_width + layout_fotogramas;

                finalizar = false;

                if (layout_width > layout_max_width)
                {
                    layout_width = layout_max_width;
                    Ievents.remove(this);
                    if (f_event != null)
                        f_event.event();
                }

                resizeLayout(layout_width,layout.getLayoutParams().height);
            }
        });
    }

    public void contractHeight(final Ievent f_event)
    {
        Ievents.add(new Ievent()
        {
            public void event()
            {
                // Shrinks from the tracked height, which is the full height when nothing has
                // changed it since construction.
                layout_height = layout_height - layout_fotogramas;

                finalizar = false;

                if (layout_height < 0)
                {
                    layout_height = 0;
                    Ievents.remove(this);
                    if (f_event != null)
                        f_event.event();
                }

                resizeLayout(layout.getLayoutParams().width,layout_height);
            }
        });
    }

    public void contractWidth(final Ievent f_event)
    {
        Ievents.add(new Ievent()
        {
            public void event()
            {
                // Each tick reduces the tracked width by one step until it is clamped at 0.
                layout_width = layout_width - layout_fotogramas;

                finalizar = false;

                if (layout_width < 0)
                {
                    layout_width = 0;
                    Ievents.remove(this);
                    if (f_event != null)
                        f_event.event();
                }

                resizeLayout(layout_width,layout.getLayoutParams().height);
            }
        });
    }

    /**
     * Single-method callback, used both for animation steps and for completion callbacks; a null
     * completion callback is skipped.
     */
    public interface Ievent
    {
        public void event();
    }
}
