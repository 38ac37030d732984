/*
 * Focused tests that still run inside a built MainActivity. They cover BoardView geometry and
 * dropping, Screen hit regions, the order in which GameView.processEvents hands on touches, font
 * measuring, the rating counter and stored consent. RecordingScreen logs each touch callback as a
 * string in calls and keeps the first event of a move, so dispatch order can be compared directly.
 */
package app.connectfour;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The parts the jobs rest on: board view, hit regions, touch order, font, rating and consent.
 */
public class PartsTest extends AppTest
{
    private final List<String> calls = new ArrayList<>();
    private TouchEvent pressed;

    /**
     * A minimal Screen whose handlers all report the touch as handled.
     */
    private class RecordingScreen extends Screen
    {
        RecordingScreen()
        {
            super(PartsTest.this.state);
        }

        public void draw(Canvas g)
        {
        }

        public boolean onTouch(int x, int y)
        {
            calls.add("touch " + x);
            return true;
        }

        public boolean onTap(int x, int y)
        {
            calls.add("tap " + x);
            return true;
        }

        public void onTouchMove(TouchEvent first, TouchEvent second)
        {
            pressed = first;
            calls.add("move " + (int) second.getX());
        }
    }

    @Test
    public void cellAtFindsBoardCellsOnly()
    {
        start();
        waitFor(() -> state.resourcesLoaded);
        // Each cell is one seventh of the board width square, and every probe sits one pixel
        // inside a cell.
        BoardView view = new BoardView(new Board(7, 6), 720, 1280, 0, 0, state);
        int cell = activity.view.sprites[13].getWidth() / 7;
        int left = (720 - activity.view.sprites[13].getWidth()) / 2;
        int top = activity.view.sprites[17].getHeight() * 12 / 10;
        Move move = view.cellAt(left + cell * 3 + 1, top + cell * 5 + 1);
        assertEquals(3, move.column);
        assertEquals(5, move.row);
        // Column 7, row 6 and the space above the top are all off the board and give null.
        assertNull(view.cellAt(left + cell * 7 + 1, top + 1));
        assertNull(view.cellAt(left + 1, top + cell * 6 + 1));
        assertNull(view.cellAt(left + 1, top - cell - 1));
    }

    @Test
    public void startDropFallsToThePlacedPieceAndMarksOnlyItsCopy()
    {
        start();
        waitFor(() -> state.resourcesLoaded);
        Board board = new Board(7, 6);
        BoardView view = new BoardView(board, 720, 1280, 0, 0, state);
        // The piece is already in the board at row 5, and startDrop writes that row into move.
        board.cells[3][5] = 1;
        Move move = new Move(3, 0);
        // The listed cell (0, 0) must not be written into the board.
        view.startDrop(board, new ArrayList<>(Arrays.asList(new Move(0, 0))), move, true);
        assertEquals(5, move.row);
        assertTrue(view.isDropping());
        assertEquals(0, board.cells[0][0]);
        // Allows up to 100 frames for the fall to end.
        for (int i = 0; i < 100 && view.isDropping(); i++) view.advance();
        assertFalse(view.isDropping());
        // With column 4 empty and the last flag false, no drop starts.
        view.startDrop(board, null, new Move(4, 0), false);
        assertFalse(view.isDropping());
    }

    @Test
    public void hitRegionsHaveExclusiveEdgesAndFirstAddedWins()
    {
        build();
        Screen screen = new RecordingScreen();
        // With no regions added yet, every point gives -1.
        assertEquals(-1, screen.hitRegionAt(5, 5));
        screen.addHitRegion(0, 0, 10, 10);
        screen.addHitRegion(5, 5, 20, 20);
        // Every edge is exclusive. (0, 5) lies on region 0's left edge and (20, 10) on region 1's
        // right edge, so both miss. (7, 7) is inside both regions and goes to the first one added.
        assertEquals(0, screen.hitRegionAt(7, 7));
        assertEquals(1, screen.hitRegionAt(10, 10));
        assertEquals(-1, screen.hitRegionAt(0, 5));
        assertEquals(-1, screen.hitRegionAt(20, 10));
        assertEquals(1, screen.lastRegionIndex());
    }

    @Test
    public void processEventsHandsTouchesOnInOrderUpToANull()
    {
        build();
        // build starts no render thread, so processEvents is called directly on the test thread.
        state.screen = new RecordingScreen();
        GameView view = activity.view;
        TouchEvent down = new TouchEvent(1, 1, MotionEvent.ACTION_DOWN);
        // The queue holds DOWN, MOVE and UP, then a null that ends this call, then a DOWN left for
        // the next call.
        view.events.addAll(Arrays.asList(down, new TouchEvent(2, 2, MotionEvent.ACTION_MOVE),
                new TouchEvent(3, 3, MotionEvent.ACTION_UP), null, new TouchEvent(4, 4, MotionEvent.ACTION_DOWN)));
        view.processEvents();
        assertEquals(Arrays.asList("touch 1", "move 2", "tap 3"), calls);
        // The move handler receives the down event as its first argument.
        assertSame(down, pressed);
        // UP ends the touch, and the later DOWN starts a new one.
        assertFalse(view.touchActive);
        view.processEvents();
        assertEquals("touch 4", calls.get(3));
        assertTrue(view.touchActive);
        // The null was consumed together with the events before it.
        assertTrue(view.events.isEmpty());
    }

    @Test
    public void measureTextAddsGlyphWidthsAndSkipsUnknownCharacters()
    {
        build();
        // The 720 px sheet: A is 36 px wide, B 32 and the space 36.
        assertEquals(68, activity.view.font.measureText("AB"));
        // Lower-case b is not on the sheet and adds nothing, so the width is 36 + 36 = 72.
        assertEquals(72, activity.view.font.measureText("A b"));
    }

    @Test
    public void ratePromptCountsGamesUntilAnswered()
    {
        build();
        RateDialog rate = new RateDialog();
        // Stops one short of the threshold, so every call counts a game but none prompts.
        for (int i = 1; i < ScreenConfig.gamesBeforeRating; i++) rate.showIfDue(state);
        assertNull(dialog());
        assertEquals(ScreenConfig.gamesBeforeRating - 1, state.loadInt("ile_gier"));
        rate.showIfDue(state);
        assertEquals("Not now", dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // Not now still stores rated, so later calls neither prompt nor count another game.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertNull(dialog());
        assertTrue(state.loadBoolean("rated"));
        rate.showIfDue(state);
        assertNull(dialog());
        assertEquals(ScreenConfig.gamesBeforeRating, state.loadInt("ile_gier"));
    }

    @Test
    public void storedConsentSkipsTheDialog()
    {
        build();
        state.saveBoolean("privacy", true);
        boolean[] agreed = {false};
        // With consent already stored, the listener's onAgree is called and no dialog appears.
        PrivacyDialog.showPrivacy(state, activity, activity.handler, true, true, new PrivacyDialog.ConsentListener()
        {
            public void onAgree()
            {
                agreed[0] = true;
            }

            public void onDecline()
            {
            }
        });
        // waitFor drains the main looper, in case onAgree was posted there.
        waitFor(() -> agreed[0]);
        assertNull(dialog());
    }
}
