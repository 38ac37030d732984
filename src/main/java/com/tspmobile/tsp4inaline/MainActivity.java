/*
 * Entry activity. onCreate copies the display metrics into ScreenConfig, then builds the menu
 * music, the GameState and a GameView, which becomes the content view. The other public methods
 * are callbacks for the game code. Most only flip flags or fields that other code polls. Dialogs
 * and the store page are opened on the main thread, through handler and startActivity. Back
 * presses go to the current screen first, and destroy releases both sound owners.
 */
package com.tspmobile.tsp4inaline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import app.connectfour.GameState;
import app.connectfour.GameView;
import app.connectfour.LicenseStore;
import app.connectfour.PrivacyDialog;
import app.connectfour.ScreenConfig;

/**
 * The activity the phone starts: sets up the screen, the game state and the game view.
 */
public class MainActivity extends Activity
{
    // The render thread posts dialogs and showIntro here.
    public Handler handler = new Handler(Looper.getMainLooper());
    public MenuMusic audio;
    public GameState state;
    public GameView view;
    /**
     * These flags change only through the callbacks below. Nothing else in this class clears them.
     */
    public boolean started = false;
    public boolean introShown = false;
    public boolean privacyFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ScreenConfig.screenWidth = metrics.widthPixels;
        ScreenConfig.screenHeight = metrics.heightPixels;
        ScreenConfig.screenDpi = metrics.densityDpi;
        // Runs before GameState, whose SplashScreen reads the width.
        ScreenConfig.configure(this, metrics.density);
        audio = new MenuMusic(this);
        state = new GameState(this, this);
        view = new GameView(this, state, PixelFormat.RGBA_8888);
        setContentView(view);
    }

    public void startGame()
    {
        // The render thread opens level select on its next frame.
        state.levelSelectRequested = true;
    }

    public void toggleSound()
    {
        state.soundOn = !state.soundOn;
        // Passing false for restart means music that is already playing keeps going instead of
        // starting over.
        audio.playMusic(state.soundOn, false);
    }

    public void openSettings()
    {
        PrivacyDialog.showPrivacy(state, this, handler, false, false, null);
    }

    public void finishPrivacy()
    {
        privacyFinished = true;
    }

    public void setStarted(boolean started)
    {
        this.started = started;
    }

    public void showIntro(boolean show)
    {
        introShown = show;
    }

    public void openStore()
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LicenseStore.getDetailsUrl())));
    }

    @Override
    public void onBackPressed()
    {
        // The current screen handles back first. Only when requestExit returns false does the
        // default back action run, which finishes the activity.
        if (!state.screen.requestExit()) super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        // state.sounds can still be null, so it is checked. The music pool always exists once
        // onCreate has run.
        if (state.sounds != null) state.sounds.releaseSounds();
        audio.release();
        super.onDestroy();
    }
}
