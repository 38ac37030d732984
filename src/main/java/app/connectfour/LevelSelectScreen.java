/*
 * Lets the player pick one of five levels and then starts the game. A tap only records levelIndex.
 * The next tick builds the engine and board view from that level's StatusData entries and hands
 * control to BoardScreen or AiTurnState, depending on who moves first. Once a level is chosen,
 * draw shows only its button and further taps on buttons do nothing.
 */
package app.connectfour;

import android.graphics.Canvas;

public class LevelSelectScreen extends Screen
{
    /**
     * -1 means no level is chosen yet; 0 to 4 index the StatusData level arrays.
     */
    private int levelIndex = -1;

    public LevelSelectScreen(GameState state)
    {
        super(state);
    }

    private void startLevel()
    {
        state.engine = new ConnectFourRules(StatusData.levelDepths[this.levelIndex], StatusData.levelRandomness[levelIndex]);
        state.level = levelIndex;

        state.boardView = new BoardView(state.engine.board, ScreenConfig.screenWidth, ScreenConfig.screenHeight, 0, state.level, state);
        state.activity.audio.stopMusic();
        // A zero entry means the human moves first, so the drop is given the human's legal moves
        // and the human-turn screen follows.
        if (StatusData.levelComputerStarts[levelIndex] == 0)
        {
            state.boardView.startDrop(state.engine.board, state.engine.legalMoves(state.engine.board, true), null, false);
            state.engine.refreshScores();
            state.screen = new BoardScreen(state);
        }
        else
        {
            state.boardView.startDrop(state.engine.board, null, null, false);
            state.engine.refreshScores();

            state.screen = new AiTurnState(state);
        }
    }

    public boolean requestExit()
    {
        if (state.soundOn) state.sounds.resume();

        state.finished = true;
        return true;
    }

    @Override
    public void tick()
    {
        super.tick();

        if (levelIndex >= 0) startLevel();
    }

    public void draw(Canvas g)
    {
        state.background.draw(g, state, state.view.slideOffset);
        int w = state.view.sprites[18].getWidth();
        int h = state.view.sprites[18].getHeight();
        int m = w / 32;
        // refresh is true while no hit regions are registered yet.
        boolean refresh = !state.screen.hasHitRegions();
        // Centers a block three buttons high plus two gaps in the height above bottomInset; with h
        // 100, m 10 and 1000 free pixels, shift is 340 and the five rows sit at y 390, 450, 510,
        // 570 and 630.
        int shift = (ScreenConfig.screenHeight - ScreenConfig.bottomInset - (h * 3 + m * 2)) / 2;
        int y0 = shift + h / 2;
        int x0;
        int k = 0;
        for (int i = 0; i < 5; i++)
        {
            // Once a level is chosen only its button is drawn.
            if (levelIndex >= 0 && levelIndex != i) continue;

            int y = y0 + (h / 2 + m) * i;
            // Even buttons go in a left column and odd ones in a right column, so the half-height
            // vertical step does not make neighbours collide.
            if (i % 2 == 0)
                x0 = ScreenConfig.screenWidth / 3 - m * 2;
            else x0 = ScreenConfig.screenWidth * 2 / 3 + m * 2;

            state.view.drawSpriteButton(g, x0, y, refresh, state.view.sprites[StatusData.levelSpriteIds[i]], state.view.touchActive && state.screen.hitRegionAt(state.view.touchX, state.view.touchY) == k);

            // k counts only the buttons drawn, so the highlight compares each hit region index
            // with the button's drawing order.
            k++;
        }
        state.view.drawCornerSprite(g, refresh);
        state.view.drawOverlay(g);
        state.view.drawSlideBar(g, true);
    }

    public boolean onTap(int px, int py)
    {
        int index = this.hitRegionAt(px, py);
        if (index == lastRegionIndex())
        {
            super.toggleMute();

            return true;
        }
        // Starting the level waits for tick; a tap on a button after a level is chosen returns
        // false and does nothing.
        if (index >= 0 && levelIndex < 0)
        {
            levelIndex = index;

            return true;
        }
        else if (index < 0)
        {
            requestExit();


        }
        return false;
    }
}
