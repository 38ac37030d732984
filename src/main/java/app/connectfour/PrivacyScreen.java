/*
 * Shows the privacy dialog over the control screen and starts the music. Agreement, whether tapped
 * or already stored, reaches onAgree, and declining closes the activity. Taps pick level select,
 * the menu or a sound toggle by hit region.
 */
package app.connectfour;

import android.graphics.Canvas;

public class PrivacyScreen extends Screen implements PrivacyDialog.ConsentListener
{

    public PrivacyScreen(GameState menuState)
    {
        super(menuState, true);
        // The dialog is built in a posted Runnable, so onAgree runs later on the handler and never
        // inside this constructor.
        PrivacyDialog.showPrivacy(state, state.activity, state.activity.handler, true, true, this);

        state.activity.audio.playMusic(state.soundOn, false);
    }

    @Override
    public void onAgree()
    {
        startup.Consent.accepted=true;
        state.activity.finishPrivacy();
    }

    public boolean onTap(int x, int y)
    {
        if (!inputReady) return false;
        int index = super.hitRegionAt(x, y);
        switch (index)
        {
            case 0:
                state.view.resetFlags();
                state.screen = new LevelSelectScreen(state);
                break;
            case 1:
                state.view.resetFlags();
                state.screen = new MenuScreen(state);

                break;
            case 2:
                state.activity.toggleSound();

                break;
            default:
                // The region before the last one toggles the sound.
                if (index == lastRegionIndex() - 1) super.toggleMute();
        }
        return true;
    }

    @Override
    public void onDecline()
    {
        state.activity.finish();
    }

    public boolean onTouch(int px, int py)
    {
        super.onTouch(px, py);
        // Records the touch-down so taps are accepted, but reports the touch as unhandled.
        return false;
    }

    public void draw(Canvas g)
    {
        state.view.drawControls(g);
        state.view.drawOverlay(g);
        state.view.drawSlideBar(g, true);
    }

}
