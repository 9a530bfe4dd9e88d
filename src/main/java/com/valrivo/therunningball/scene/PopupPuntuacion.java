/*
 * Shows the end-of-run result popup: it compares the finished run's score and truncated distance
 * with the stored bests, saves any strict improvement, and marks each new record in the inflated
 * layout. The constructor does all the work in order: it sets the game's havePopup flag, shows a
 * fixed-size window centred on the root view, fills the texts, sends both values to Game Services,
 * wires the buttons, animates the container and requests an interstitial ad. Both buttons end in
 * cerrar(), which clears havePopup and dismisses the window; one starts a new run, the other
 * returns to the menu.
 */
package com.valrivo.therunningball.scene;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.valrivo.Common;
import com.valrivo.enginex.ConfigTool;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;
import com.valrivo.therunningball.AppContext;
import com.valrivo.therunningball.Game;
import com.valrivo.therunningball.ManagerObjects;
import com.valrivo.therunningball.R;
import com.valrivo.therunningball.impl.LayoutAnimator;

public class PopupPuntuacion extends FrameLayout {
    /**
     * Created in the constructor and dismissed only by cerrar(), so it is always set before either
     * button can be clicked.
     */
    PopupWindow popupWindow;

    public PopupPuntuacion(Context c) {
        super(c);

        ManagerObjects mo = Game.getMe().getManagerObjects();
        // Set before the window appears; only cerrar() clears it, so it stays true until one of
        // the two buttons is pressed.
        Game.getMe().havePopup = true;
        boolean scoreIsNew = false;
        boolean distanceIsNew = false;

        // Both bests default to 0, so on a first run any positive score or distance counts as new,
        // while a run of 0 does not.
        int distanceOld = ConfigTool.getMe().getConfig("dis", 0);
        int scoreOld = ConfigTool.getMe().getConfig("sco", 0);

        // Stored bests are compared before being overwritten, so the "new" flags mean a strict
        // improvement; a tie with the old record does not count. The distance is compared, shown
        // and stored truncated to int, so 42.9 is saved as 42 and does not beat 42.
        if (distanceOld < (int) mo.ob_ball.getDistanceRunning()) {
            ConfigTool.getMe().setConfig("dis", (int) mo.ob_ball.getDistanceRunning());
            distanceIsNew = true;
        }
        if (scoreOld < mo.score) {
            ConfigTool.getMe().setConfig("sco", mo.score);
            scoreIsNew = true;
        }

        LayoutInflater inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.popup_puntuacion, null);
        // Size is fixed in dp and converted to pixels by Tool.dpToPx, so layout content taller or
        // wider than 250x280 dp does not enlarge the window.
        popupWindow = new PopupWindow(popupView, Tool.dpToPx(250), Tool.dpToPx(280));

        // The window is shown before its texts are filled; the later setText calls act on
        // popupView, the same view the window displays.
        popupWindow.showAtLocation(Game.getMe().getRootView(), Gravity.CENTER, 0, 0);

        TextView txt_score = (TextView) popupView.findViewById(R.id.score);
        TextView txt_scoreNew = (TextView) popupView.findViewById(R.id.scorenew);
        // INVISIBLE, not GONE, keeps the label's space, so the layout does not shift between
        // record and non-record runs.
        if (scoreIsNew) {
            txt_scoreNew.setVisibility(VISIBLE);
        } else {
            txt_scoreNew.setVisibility(INVISIBLE);
        }

        // Concatenating with an empty string turns the int score into its decimal text.
        txt_score.setText("" + mo.score);

        TextView txt_distance = (TextView) popupView.findViewById(R.id.distance);
        TextView txt_distanceNew = (TextView) popupView.findViewById(R.id.distancenew);
        if (distanceIsNew) {
            txt_distanceNew.setVisibility(VISIBLE);
        } else {
            txt_distanceNew.setVisibility(INVISIBLE);
        }
        txt_distance.setText("" + (int) mo.ob_ball.getDistanceRunning());

        // Called after the local bests are saved; its exceptions are caught inside, so a Game
        // Services failure never stops the buttons from being wired.
        gameService();
        Button btn_reiniciar = (Button) popupView.findViewById(R.id.btn_reiniciar);
        btn_reiniciar.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closes the popup before reinitialising the objects for a new run and requesting
                // an interstitial.
                cerrar();
                Game.getMe().getManagerObjects().initialize(false);
                Common.showAdInterstitial();

            }
        });

        Button btn_menu = (Button) popupView.findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Here the view is switched before closing; either order ends with havePopup false
                // and the window dismissed.
                Game.getMe().activeView(AppContext.VIEW_MENU);
                Common.showAdInterstitial();
                cerrar();


            }
        });
        LayoutAnimator animacion = new LayoutAnimator(c, popupView.findViewById(R.id.contenedor));
        animacion.expanHeight(null);

        animacion.iniciarAnimacion();
        // An interstitial is requested when the popup opens and again on either button, so one
        // result screen makes two requests.
        Common.showAdInterstitial();

    }


    /**
     * Uses two separate try blocks, so an exception while submitting leaderboard scores still lets
     * the achievement checks run.
     */
    private void gameService() {

        // Distance is truncated to int, as in the shown and stored value, then widened to long for
        // submitScore.
        long distance = (int) Game.getMe().getManagerObjects().ob_ball.getDistanceRunning();
        long score = Game.getMe().getManagerObjects().score;
        //Record
        try {
            if (Game.getMe().menu.mHelper != null &&
                    Game.getMe().menu.mHelper.getApiClient() != null &&
                    Game.getMe().menu.mHelper.getApiClient().isConnected()) {
                // Every run is submitted, not only new local records; the score is sent first,
                // then the distance.
                Games.Leaderboards.submitScore(Game.getMe().menu.mHelper.getApiClient()
                        , Game.getMe().getString(R.string.leaderboard_highest_score),
                        score);

                Games.Leaderboards.submitScore(Game.getMe().menu.mHelper.getApiClient()


                        , Game.getMe().getString(R.string.leaderboard_longest_run),
                        distance);

            }

        } catch (Exception e) {
            EngineX.show("Error: enviando datos (Game Services)");
        }

        //Logros
        ManagerObjects mo = Game.getMe().getManagerObjects();
        try {


            // The connection guard is checked again on its own, since this block does not depend
            // on the first one succeeding.
            if (Game.getMe().menu.mHelper != null &&
                    Game.getMe().menu.mHelper.getApiClient() != null &&
                    Game.getMe().menu.mHelper.getApiClient().isConnected()) {
                //Record Score
                if (score >= 100 && !mo.achBeginner) {
                    // Tiers use separate ifs rather than else-if, so one run can unlock several; a
                    // score of 450 unlocks beginner, novice and intermediate if none is held yet.
                    // unlock runs before the flag and config key are set, so if it throws, the
                    // flag stays false and the next run tries again.
                    Games.Achievements.unlock(Game.getMe().menu.mHelper.getApiClient(), Game.getMe().getString(R.string.achievement_beginner));
                    mo.achBeginner = true;
                    ConfigTool.getMe().setConfig("idsBeginner",true);
                }
                if (score >= 200 && !mo.achNovice) {
                    Games.Achievements.unlock(Game.getMe().menu.mHelper.getApiClient(), Game.getMe().getString(R.string.achievement_novice));
                    mo.achNovice = true;
                    ConfigTool.getMe().setConfig("idsNovice",true);
                }
                if (score >= 400 && !mo.achIntermediate) {
                    Games.Achievements.unlock(Game.getMe().menu.mHelper.getApiClient(), Game.getMe().getString(R.string.achievement_intermediate));
                    mo.achIntermediate = true;
                    ConfigTool.getMe().setConfig("idsIntermediate",true);
                }
                if (score >= 800 && !mo.achAdvanced) {
                    Games.Achievements.unlock(Game.getMe().menu.mHelper.getApiClient(), Game.getMe().getString(R.string.achievement_advanced));
                    mo.achAdvanced = true;
                    ConfigTool.getMe().setConfig("idsAdvanced",true);
                }
                if (score >= 1200 && !mo.achExpert) {
                    Games.Achievements.unlock(Game.getMe().menu.mHelper.getApiClient(), Game.getMe().getString(R.string.achievement_expert));
                    mo.achExpert = true;
                    ConfigTool.getMe().setConfig("idsExpert",true);
                }


                //Record Distance
                if (distance >= 30 && !mo.achGlobetrotterBeginner) {
                    // Distance tiers at 30, 100, 200, 400 and 600 follow the same pattern; a run
                    // of 250 unlocks the first three not already held.
                    Games.Achievements.unlock(Game.getMe().menu.mHelper.getApiClient(), Game.getMe().getString(R.string.achievement_globetrotter_beginner));
                    mo.achGlobetrotterBeginner = true;
                    ConfigTool.getMe().setConfig("idsGlobetrotterBeginner",true);
                }
                if(distance >= 100 && !mo.achGlobetrotterNovice) {
                    Games.Achievements.unlock(Game.getMe().menu.mHelper.getApiClient(), Game.getMe().getString(R.string.achievement_globetrotter_novice));
                    mo.achGlobetrotterNovice = true;
                    ConfigTool.getMe().setConfig("idsGlobetrotterNovice",true);
                }
                if(distance >= 200 && !mo.achGlobetrotterIntermediate) {
                    Games.Achievements.unlock(Game.getMe().menu.mHelper.getApiClient(), Game.getMe().getString(R.string.achievement_globetrotter_intermediate));
                    mo.achGlobetrotterIntermediate = true;
                    ConfigTool.getMe().setConfig("idsGlobetrotterIntermediate",true);
                }
                if(distance >= 400 && !mo.achGlobetrotterAdvanced) {
                    Games.Achievements.unlock(Game.getMe().menu.mHelper.getApiClient(), Game.getMe().getString(R.string.achievement_globetrotter_advanced));
                    mo.achGlobetrotterAdvanced = true;
                    ConfigTool.getMe().setConfig("idsGlobetrotterAdvanced",true);
                }
                if(distance >= 600 && !mo.achGlobetrotterExpert) {
                    Games.Achievements.unlock(Game.getMe().menu.mHelper.getApiClient(), Game.getMe().getString(R.string.achievement_globetrotter_expert));
                    mo.achGlobetrotterExpert = true;
                    ConfigTool.getMe().setConfig("idsGlobetrotterExpert",true);
                }

            }


        } catch (Exception e) {
            // A different message from the leaderboard block tells the two failures apart.
            EngineX.show("Error2: enviando datos (Game Services)");
        }
    }

    /**
     * Shared by both buttons: clears the flag set in the constructor and dismisses the window.
     */
    private void cerrar() {
        Game.getMe().havePopup = false;
        popupWindow.dismiss();
    }
}
