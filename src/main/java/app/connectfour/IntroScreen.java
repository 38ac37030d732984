/*
 * Creates the shared Background, then moves to PrivacyScreen after four seconds or on the first
 * touch. Its constructor fills a 30-entry falling curve, and each tick moves frame along it until
 * it reaches the last entry.
 */
package app.connectfour;

import android.graphics.Canvas;

public class IntroScreen extends Screen
{
    public static double amplitude = 0.2;
    int frame;
    double[] curve = null;

    public IntroScreen(GameState state)
    {
        super(state);
        frame = 0;
        if (ScreenConfig.screenWidth == 240) amplitude = 0.1;
        this.curve = new double[30];
        for (int i = 0; i < curve.length; i++)
        {
            // Values fall linearly from 0.2 + amplitude*29/30 to exactly 0.2; with amplitude 0.2,
            // entry 0 is about 0.393 and entry 29 is 0.2.
            curve[i] = 0.2 + amplitude - (amplitude * (i + 1)) / (curve.length);
        }

        // Screen.tick updates clouds only once a Background exists, so creating it here turns that
        // on for later screens.
        state.background = new Background(state);
    }

    public void tick()
    {
        super.tick();
        if (frame < curve.length - 1) frame++;
        int elapsed = elapsedMillis();

        if (elapsed > 4000)
        {
            startMenu();

        }

    }

    public void draw(Canvas g)
    {
        state.view.drawTopBar(g, true);
        state.view.drawOverlay(g);


    }

    private void startMenu()
    {
        state.screen = new PrivacyScreen(state);
    }

    public boolean onTouch(int px, int py)
    {
        startMenu();
        return true;
    }
}
