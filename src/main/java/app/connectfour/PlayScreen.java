/*
 * Result screen shown when a game ends. It keeps the board and clouds animating and reacts to the
 * final scores with a sound and an animation frame. It exits on the first tap after a touch.
 */
package app.connectfour;

import android.graphics.Canvas;

public class PlayScreen extends Screen
{
    public PlayScreen(GameState state)
    {
        super(state);
        state.engine.refreshScores();
        int c1 = state.engine.firstScore;
        int c2 = state.engine.secondScore;
        // A tie plays the same sound as a lower firstScore; only a strictly higher firstScore
        // plays the success sound.
        if (c1 > c2)
        {
            state.sounds.playRandomOk();
        }
        else
        {
            state.sounds.playWrong();
        }
        state.boardView.setHint(state.engine.findWinLine(state.engine.board));
    }

    public boolean requestExit()
    {
        if (state.soundOn) state.sounds.resume();
        // Queues the rating prompt, so each finished game counts toward it.
        state.rateDialog.scheduleRatePrompt(state);
        state.finished = true;
        return true;
    }

    @Override
    public void tick()
    {
        super.tick();

        state.background.updateClouds();
        state.boardView.advance();

    }

    @Override
    public void draw(Canvas g)
    {

        state.background.draw(g, state, state.view.slideOffset);
        int c1 = state.engine.firstScore;
        int c2 = state.engine.secondScore;


        // Frame 2 when firstScore leads, 3 when secondScore leads, 4 on a tie.
        int animFrame = c1 < c2 ? 3 : (c1 > c2 ? 2 : 4);
        state.boardView.draw(g, state, animFrame);

        state.view.drawOverlay(g);
        state.view.drawSlideBar(g, true);
    }


    public boolean onTap(int px, int py)
    {
        if (!inputReady) return true;
        requestExit();


        return true;
    }

}
