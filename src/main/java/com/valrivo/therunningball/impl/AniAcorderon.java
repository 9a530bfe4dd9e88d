/*
 * Opens and closes a view like an accordion by stepping its layout height on a timer. The
 * constructor records the view's starting height as the maximum and collapses the view to 0.
 * iniciarAnimacion starts a 10 ms timer whose ticks post resizeLayout to the UI thread.
 * resizeLayout grows or shrinks the height by one step, depending on layout_orientacion; at a
 * limit it sets the optional button's background and cancels the timer. cambiarOrientacion
 * reverses direction and restarts from the current height.
 */
package com.valrivo.therunningball.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valrivo.enginex.Tool;
import com.valrivo.therunningball.Game;

import java.util.Timer;
import java.util.TimerTask;

public class AniAcorderon
{
    private View layout;
    private int layout_size  = 0;
    private int layout_max_size = 0;
    private Timer timer = null;

    public int layout_orientacion = 1;
    /**
     * Step per tick, given in dp; the constructor replaces it with the result of Tool.dpToPx.
     */
    public int layout_fotogramas = 8;

    public Button boton = null;
    public int boton_dra_max = 0;
    public int boton_dra_min = 0;

    public AniAcorderon(Context p_context,View p_layout)
    {
        layout = p_layout;
        layout_fotogramas = Tool.dpToPx(layout_fotogramas);
        // Read before the collapse below is posted, so the maximum is the height the view had when
        // it was handed in.
        layout_max_size = layout.getLayoutParams().height;

        if (layout_orientacion == 1)
            Game.getMe().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                    params.height = 0;
                    layout.setLayoutParams(params);
                    layout.invalidate();
                }
            });
    }

    public void iniciarAnimacion()
    {
        if (timer != null)
            timer.cancel();

        loop();
    }

    public void cambiarOrientacion()
    {
        // Any value other than 1 or -1 is left unchanged, and resizeLayout treats every value
        // other than 1 as shrinking.
        if (layout_orientacion == -1)
            layout_orientacion = 1;
        else if (layout_orientacion == 1)
            layout_orientacion = -1;

        iniciarAnimacion();
    }

    private void resizeLayout()
    {
        if (layout_orientacion == 1){
            layout_size = layout_size + layout_fotogramas;
            // The compare is strict. With a maximum of 100 and a step of 20, the height goes 20,
            // 40, 60, 80, 100, and only the next tick's 120 is clamped to 100 and stops the timer.
            if (layout_size > layout_max_size)
            {
                layout_size = layout_max_size;
                if (boton != null)
                    boton.setBackgroundResource(boton_dra_max);
                destruir();
            }
        }
        else
        {
            layout_size = layout_size - layout_fotogramas;
            if (layout_size < 0)
            {
                layout_size = 0;
                if (boton != null)
                    boton.setBackgroundResource(boton_dra_min);
                destruir();
            }
        }

        // Applied even on the tick that cancels the timer, so the view ends at exactly 0 or the
        // maximum.
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = layout_size;
        layout.setLayoutParams(params);
        layout.invalidate();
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
                        resizeLayout();
                    }
                });
            }

        }, delay, period);
    }

    private void destruir()
    {
        timer.cancel();
    }
}
