/*
 * Asks the player to rate the app after enough finished games. scheduleRatePrompt posts showIfDue
 * to the activity's handler. showIfDue counts the game in preferences and, once the count reaches
 * the threshold, shows a dialog whose two buttons both set "rated". Opening the store is left to
 * the activity.
 */
package app.connectfour;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tspmobile.tsp4inaline.R;

public class RateDialog
{
    /**
     * Until "rated" is set, every call adds one to the stored game count. The prompt appears once
     * that count reaches ScreenConfig.gamesBeforeRating. After "rated" is true, the count stops
     * and the prompt never shows again.
     */
    protected void showIfDue(final GameState state)
    {
        boolean due = state.loadBoolean("rated");

        // At this point due holds the stored "rated" flag, and counting happens only while it is
        // false.
        if (!due)
        {
            int gamesPlayed = state.loadInt("ile_gier") + 1;
            state.saveInt("ile_gier", gamesPlayed);
            // With a threshold of 3, the first two calls store 1 and 2 and return; the third
            // stores 3 and shows the dialog, and so does every later call until a button sets
            // "rated".
            due = gamesPlayed >= ScreenConfig.gamesBeforeRating;
        }
        else due = false;
        if (!due)
            return;
        final AlertDialog dialog = new AlertDialog.Builder(state.activity).create();
        dialog.setTitle(R.string.pleaseRateTitle);
        dialog.setMessage(state.activity.getString(R.string.pleaseRate));
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, state.activity.getString(R.string.notNow), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialogInterface, int which)
                {
                    // "Not now" also sets "rated", so declining ends the prompts just as rating
                    // does.
                    state.saveBoolean("rated", true);
                    dialog.cancel();
                }
            });

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, state.activity.getString(android.R.string.ok), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialogInterface, int which)
                {
                    state.saveBoolean("rated", true);
                    state.activity.openStore();
                    dialog.cancel();
                }
            });
        dialog.show();
    }

    public void scheduleRatePrompt(final GameState state)
    {
        // Runs showIfDue later on the handler's thread rather than in the caller.
        state.activity.handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    showIfDue(state);
                }
            });
    }

}
