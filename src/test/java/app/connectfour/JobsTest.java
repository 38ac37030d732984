/*
 * End-to-end tests. Each one drives a single behaviour from launch through taps, back presses and
 * dialog buttons. It then checks game state, stored preferences, started intents, played sounds or
 * rendered pixels. Board positions are written straight into the engine's cells before the
 * deciding tap. Pixel checks read the last frame from the fake surface under its lock.
 */
package app.connectfour;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tspmobile.tsp4inaline.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test for each job in the jobs list, run through MainActivity.
 */
public class JobsTest extends AppTest
{
    /**
     * Counts the cells holding value across the whole board. In these tests a tap places 1 and the
     * computer places 2.
     */
    private int pieces(int value)
    {
        int n = 0;
        for (int[] column : state.engine.board.cells)
            for (int cell : column) if (cell == value) n++;
        return n;
    }

    /** The middle of the dark status text above the board in the last frame, -1 with none. */
    private int statusCentre()
    {
        int top = activity.view.sprites[17].getHeight() * 12 / 10;
        // Copies the band from the top of the screen down to the board's top, at 720 pixels per
        // row.
        int[] band = new int[720 * top];
        synchronized (holder)
        {
            holder.frame.getPixels(band, 0, 720, 0, 0, 720, top);
        }
        // Any pixel whose three channels sum below 150 counts as text. The leftmost and rightmost
        // such columns bound the text.
        int left = 720, right = -1;
        for (int i = 0; i < band.length; i++)
            if (Color.red(band[i]) + Color.green(band[i]) + Color.blue(band[i]) < 150)
            {
                left = Math.min(left, i % 720);
                right = Math.max(right, i % 720);
            }
        // For example, dark pixels spanning columns 300 to 420 give 360, the screen's centre.
        return right < 0 ? -1 : (left + right) / 2;
    }

    @Test
    public void startLoadsEverySpriteUnderTheSplash()
    {
        start();
        waitFor(() -> state.resourcesLoaded);
        assertEquals(720, ScreenConfig.screenWidth);
        // 720x1280 is taller than 1280/768, so the layout is not scaled.
        assertEquals(1f, ScreenConfig.scale, 0f);
        assertEquals(ScreenConfig.spriteIds.length, activity.view.sprites.length);
        assertTrue(state.screen instanceof SplashScreen);
        synchronized (holder)
        {
            // (5, 5) lies on the splash background.
            assertEquals(Color.WHITE, holder.frame.getPixel(5, 5));
            // The progress bar is full once every sprite is loaded.
            assertEquals(0xff333333, holder.frame.getPixel(600, 1280 * 9 / 10 + 10));
        }
    }

    @Test
    public void splashStartButtonClearsStoredConsent()
    {
        start();
        // Consent is set both in storage and in memory before the START tap, which has to clear
        // both.
        state.saveBoolean("privacy", true);
        core.ConsentBase.agreed = true;
        waitFor(() -> state.resourcesLoaded);
        // This is the centre of the START button, at three quarters of the screen height.
        tap(360, 960);
        waitFor(() -> !core.ConsentBase.agreed);
        assertTrue(activity.started);
        assertFalse(state.loadBoolean("privacy"));
    }

    @Test
    public void splashGivesWayToIntroThenMainMenu()
    {
        start();
        waitForScreen(IntroScreen.class);
        // introShown is set through the activity's showIntro callback.
        waitFor(() -> activity.introShown);
        waitForScreen(PrivacyScreen.class);
    }

    @Test
    public void consentDialogReadsOnlineStoresBoxAndAgrees()
    {
        toMenu();
        AlertDialog dialog = dialog();
        // The dialog body is two strings joined and shown in a single text view.
        assertEquals(activity.getString(R.string.priv_title), shadowOf(dialog).getTitle());
        String body = activity.getString(R.string.priv_body) + activity.getString(R.string.priv_adv_family);
        assertTrue(views(dialog.getWindow().getDecorView(), TextView.class).stream().anyMatch(v -> v.getText().toString().equals(body)));
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // The neutral button opens the web page and leaves the dialog showing.
        press(AlertDialog.BUTTON_NEUTRAL);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.publisher.example", intent.getDataString());
        assertTrue(dialog.isShowing());

        views(dialog.getWindow().getDecorView(), CheckBox.class).get(0).performClick();
        // Ticking the box stores consent at once, before any button is pressed.
        assertTrue(state.loadBoolean("privacy"));
        assertEquals("I agree", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertTrue(startup.Consent.accepted);

        // A new start finds the stored choice and asks no more.
        holder.destroy();
        // Only the in-memory flag is cleared, so it must be the stored preference that skips the
        // dialog next time.
        core.ConsentBase.agreed = false;
        start();
        waitForScreen(IntroScreen.class);
        tap(360, 640);
        // privacyFinished arrives through finishPrivacy while no dialog is showing.
        waitFor(() -> activity.privacyFinished);
        assertNull(dialog());
    }

    @Test
    public void consentExitClosesTheActivity()
    {
        toMenu();
        views(dialog().getWindow().getDecorView(), CheckBox.class).get(0).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // The box ticked before Exit stores no consent.
        assertFalse(state.loadBoolean("privacy"));
    }

    @Test
    public void mainMenuButtonsAndMusic()
    {
        agreeToMenu();
        // Region 3 of the menu must play one of two sounds, and either one is accepted.
        tapRegion(3);
        waitFor(() -> played(R.raw.ok_3) || played(R.raw.jupi));
        assertTrue(state.soundOn);
        // Region 2 toggles sound. Turning it back on starts a music stream, so streamId becomes
        // nonzero.
        tapRegion(2);
        waitFor(() -> !state.soundOn);
        tapRegion(2);
        waitFor(() -> activity.audio.streamId != 0);
        assertTrue(state.soundOn);
        tapRegion(1);
        waitForScreen(MenuScreen.class);
        // Back from the about screen returns to the menu instead of closing the activity.
        activity.onBackPressed();
        waitForScreen(PrivacyScreen.class);
        tapRegion(0);
        waitForScreen(LevelSelectScreen.class);
        tapRegion(0);
        waitForScreen(BoardScreen.class);
        // Starting a game stops the menu music, which leaves streamId at 0.
        assertEquals(0, activity.audio.streamId);
    }

    @Test
    public void aboutScreenButtonTogglesSoundAndLogoStartsGame() throws Exception
    {
        agreeToMenu();
        // The version name comes from the app's package info.
        assertEquals("1.0", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        tapRegion(1);
        waitForScreen(MenuScreen.class);
        tapRegion(1);
        waitFor(() -> state.soundOn);
        // The button leaves the about screen showing, so its second tap toggles sound again.
        tapRegion(1);
        waitFor(() -> !state.soundOn);
        assertTrue(state.screen instanceof MenuScreen);
        // A tap near the left edge, outside the button, leaves the about screen for the menu.
        tap(5, 1000);
        waitForScreen(PrivacyScreen.class);
        tapRegion(1);
        waitForScreen(MenuScreen.class);
        tapRegion(0);
        waitForScreen(LevelSelectScreen.class);
    }

    @Test
    public void settingsShowPrivacyAsInformation()
    {
        agreeToMenu();
        activity.openSettings();
        waitFor(() -> dialog() != null);
        AlertDialog dialog = dialog();
        // Information mode shows OK in place of agree, with no Exit button and no checkbox.
        assertEquals(activity.getString(android.R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        assertTrue(views(dialog.getWindow().getDecorView(), CheckBox.class).isEmpty());
    }

    @Test
    public void levelSelectStartsTheLevelChosen()
    {
        agreeToMenu();
        tapRegion(0);
        waitForScreen(LevelSelectScreen.class);
        // The second level button has index 1, and state.level takes that same zero-based value.
        tapRegion(1);
        // Level 2 lets the computer move first.
        waitForScreen(AiTurnState.class);
        assertEquals(1, state.level);
        // The engine's depth and randomness come from the per-level tables at that index.
        assertEquals(StatusData.levelDepths[1], state.engine.baseDepth);
        assertEquals(StatusData.levelRandomness[1], state.engine.randomness);
        activity.onBackPressed();
        waitForScreen(PrivacyScreen.class);
        tapRegion(0);
        waitForScreen(LevelSelectScreen.class);
        // Before the regions are drawn every tap counts as the sound icon's.
        region(5);
        // A tap in the top-left corner leaves level select for the menu.
        tap(5, 5);
        waitForScreen(PrivacyScreen.class);
    }

    @Test
    public void playerDropsPieceThenComputerAnswers()
    {
        startGame();
        // Fills column 6 with alternating pieces, rows 0, 2 and 4 with 1 and the others with 2, so
        // a tap on that column places nothing.
        for (int row = 0; row < 6; row++) state.engine.board.cells[6][row] = row % 2 + 1;
        // Tapping the sound icon turns sound off before the moves, as checked below.
        tapRegion(0);
        // A tap on the full column must change nothing and keep the player's turn.
        tapColumn(6);
        long tapped = System.currentTimeMillis();
        // This piece lands on the bottom row, cells[2][5].
        tapColumn(2);
        waitForScreen(AiTurnState.class);
        assertEquals(1, state.engine.board.cells[2][5]);
        assertFalse(state.soundOn);
        // The three 1s in column 6 plus the new piece make 4. The computer's reply then adds a
        // fourth 2.
        assertEquals(4, pieces(1));
        waitForScreen(BoardScreen.class);
        // The computer's reply takes at least a second after the tap.
        assertTrue(System.currentTimeMillis() - tapped >= 1000);
        assertEquals(4, pieces(2));
    }

    @Test
    public void fourInARowWinsThenTapReturnsToMenu()
    {
        startGame();
        // Player pieces fill the bottom row in columns 0 to 2, so a piece in column 3 completes
        // four.
        for (int column = 0; column < 3; column++) state.engine.board.cells[column][5] = 1;
        // startGame played the OK sound as it turned sound on: only the win's may count.
        synchronized (activity.view)
        {
            shadowOf(state.sounds.soundPool).clearPlayed();
        }
        tapColumn(3);
        waitForScreen(PlayScreen.class);
        assertTrue(state.engine.firstScore > state.engine.secondScore);
        assertTrue(played(R.raw.ok_3) || played(R.raw.jupi));
        // YOU WIN stands centred above the board once the result screen draws.
        waitFor(() -> Math.abs(statusCentre() - 360) < 8);
        // Any tap on the result screen goes back to the menu.
        tap(360, 640);
        waitForScreen(PrivacyScreen.class);
    }

    @Test
    public void computerFourInARowLoses()
    {
        startGame();
        // The computer needs only column 3 to win, and tapping column 6 hands it the move.
        for (int column = 0; column < 3; column++) state.engine.board.cells[column][5] = 2;
        tapColumn(6);
        waitForScreen(PlayScreen.class);
        assertEquals(2, state.engine.board.cells[3][5]);
        assertTrue(state.engine.secondScore > state.engine.firstScore);
        assertTrue(played(R.raw.noooo_wrong));
    }

    @Test
    public void fifthFinishedGameAsksForRating()
    {
        startGame();
        // Four games are already counted, so this win makes the fifth.
        state.saveInt("ile_gier", 4);
        for (int column = 0; column < 3; column++) state.engine.board.cells[column][5] = 1;
        tapColumn(3);
        waitForScreen(PlayScreen.class);
        // The rating prompt appears once the result screen is left.
        tap(360, 640);
        waitFor(() -> dialog() != null);
        assertEquals(activity.getString(R.string.pleaseRateTitle), shadowOf(dialog()).getTitle());
        press(AlertDialog.BUTTON_POSITIVE);
        // Agreeing opens the store page and stores rated.
        assertEquals(LicenseStore.getDetailsUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(state.loadBoolean("rated"));
    }

    @Test
    public void backReturnsToMenuThenCloses()
    {
        agreeToMenu();
        tapRegion(0);
        waitForScreen(LevelSelectScreen.class);
        activity.onBackPressed();
        waitForScreen(PrivacyScreen.class);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second back on the menu falls through to the activity, which finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void surfaceLossStopsRenderingAndGameGoesOn()
    {
        startGame();
        GameLoopThread first = activity.view.renderThread;
        Object sprites = activity.view.sprites;
        Screen screen = state.screen;
        TileSet tiles = state.tiles;
        holder.destroy();
        // The old render thread is already dead when destroy returns.
        assertFalse(first.isAlive());
        holder.create();
        // state.tiles is replaced after the surface returns, and that change is what this waits
        // for.
        waitFor(() -> state.tiles != tiles);
        assertNotSame(first, activity.view.renderThread);
        // The sprites and the screen survive, and only the thread is new.
        assertSame(sprites, activity.view.sprites);
        assertSame(screen, state.screen);
        tapColumn(0);
        // The game still accepts a move after the surface comes back.
        waitFor(() -> state.engine.board.cells[0][5] == 1);
    }

    @Test
    public void licenceStaysUnlicensedWithoutStoredKey()
    {
        start();
        waitFor(() -> state.resourcesLoaded);
        assertFalse(LicenseStore.checkLicense(false, activity));
        // Checking the licence must not create the stored key.
        assertFalse(activity.getSharedPreferences("tspmobile_codes", 0).contains("klucz"));
    }
}
