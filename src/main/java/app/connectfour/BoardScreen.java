/*
 * Runs the human player's turn: each tick advances the board animation and the clouds, and each
 * touch is mapped to a board cell. A legal placement updates the engine and starts the drop
 * animation. It then replaces state.screen with the computer's turn, a fresh human turn or the
 * result screen, chosen from the engine's isOver checks. Hit regions are read through
 * state.screen, which is this screen while it is active.
 */
package app.connectfour;

import android.graphics.Canvas;

public class BoardScreen extends Screen
{


    public BoardScreen(GameState state)
    {
        super(state);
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
        state.background.updateClouds();
        state.boardView.advance();
    }


    public boolean onTouch(int px, int py)
    {
        super.onTouch(px, py);
        // The last hit region is the mute control, so a touch there never reaches the board.
        int clickedRegion2 = state.screen.hitRegionAt(px, py);
        if (clickedRegion2 == state.screen.lastRegionIndex())
        {
            super.toggleMute();
            return true;
        }
        Move move = state.boardView.cellAt(px, py);

        if (move != null)
        {
            // Only a legal human placement changes anything; touches off the board or on an
            // illegal cell are still consumed, since onTouch always returns true.
            if (state.engine.canPlace(move.column, move.row, true, state.engine.board))
            {
                state.engine.placePiece(move.column, move.row, true, state.engine.board);
                state.engine.refreshScores();
                if (!state.engine.isOver(false))
                {
                    state.boardView.startDrop(state.engine.board, null, move, false);
                    state.sounds.playSlider();
                    state.screen = new AiTurnState(state);
                }
                else
                {
                    // When isOver(false) is true but isOver(true) is not, the human moves again,
                    // so the drop is given the human's legal moves and a new BoardScreen follows.
                    if (!state.engine.isOver(true))
                    {
                        state.boardView.startDrop(state.engine.board, state.engine.legalMoves(state.engine.board, true), move, true);
                        state.sounds.playSlider();
                        state.screen = new BoardScreen(state);

                    }
                    else
                    {
                        // Both checks report over, so the board drops with no hints and the result
                        // screen takes over.
                        state.boardView.startDrop(state.engine.board, null, null, false);
                        state.screen = new PlayScreen(state);
                    }
                }
            }

        }
        return true;
    }

    public void draw(Canvas g)
    {
        state.background.draw(g, state, state.view.slideOffset);

        state.boardView.draw(g, state, 0);
        state.view.drawCornerSprite(g, !state.screen.hasHitRegions());
        state.view.drawOverlay(g);
        state.view.drawSlideBar(g, true);
    }

}
