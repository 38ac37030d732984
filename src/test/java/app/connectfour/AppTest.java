/*
 * Base class for the Robolectric tests. Each test builds MainActivity on a 720x1280 pixel screen
 * and may create its surface so the render thread runs. It then drives the app only through taps,
 * back presses and dialog buttons. waitFor polls a condition while draining the main looper, which
 * is where the render thread's posted work runs. region and tapRegion read the hit rectangles the
 * current screen records while it draws.
 */
package app.connectfour;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tspmobile.tsp4inaline.CanvasSurfaceShadow;
import com.tspmobile.tsp4inaline.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs MainActivity the way the phone does: a screen for its GameView, touches as MotionEvents,
 * dialogs answered by their buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CanvasSurfaceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest
{
    MainActivity activity;
    GameState state;
    CanvasSurfaceShadow.CanvasHolder holder;

    @Before
    public void newProcess()
    {
        // Consent given in memory belongs to one process; each test is a new one.
        core.ConsentBase.agreed = false;
        startup.Consent.accepted = false;
    }

    @After
    public void stopRenderThread()
    {
        // Destroying the surface stops the render thread. This step is skipped when the test never
        // created a surface or the thread has already stopped.
        if (holder != null && activity.view.renderThread.isRunning()) holder.destroy();
    }

    /** The activity alone, with no surface and so no render thread. */
    void build()
    {
        // setup runs the activity through create and resume, so ScreenConfig and GameState are
        // ready when this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        state = activity.state;
    }

    void start()
    {
        build();
        holder = ((CanvasSurfaceShadow) Shadow.extract(activity.view)).getFakeSurfaceHolder();
        // Creating the fake surface is what starts the render thread.
        holder.create();
    }

    void waitFor(BooleanSupplier condition)
    {
        // A 20 second ceiling makes a stuck condition fail instead of hanging the run.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Work the render thread posts to the main looper, such as dialogs, runs only when the
            // looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // One last drain, so work posted just as the condition turned true has also run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitForScreen(Class<? extends Screen> type)
    {
        waitFor(() -> type.isInstance(state.screen));
    }

    void tap(int x, int y)
    {
        long now = SystemClock.uptimeMillis();
        // Sends a press and a release at the same point, 40 ms apart.
        activity.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The current screen's hit region, once a frame has added it: a frame adds its regions one by
     * one while it is drawn, under the holder's lock.
     */
    int[] region(int index)
    {
        // A one-element array lets the lambda pass its result out.
        int[][] found = new int[1][];
        waitFor(() ->
        {
            // Reading under the same lock as drawing sees the list between additions, never
            // halfway through one.
            synchronized (holder)
            {
                List<int[]> regions = state.screen.hitRegions;
                if (regions != null && regions.size() > index) found[0] = regions.get(index);
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Taps the middle of the current screen's hit region. */
    void tapRegion(int index)
    {
        int[] r = region(index);
        // A region is {left, top, right, bottom}. For example, {100, 200, 300, 260} is tapped at
        // (200, 230).
        tap((r[0] + r[2]) / 2, (r[1] + r[3]) / 2);
    }

    AlertDialog dialog()
    {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog counts as none. Callers can therefore wait for a dialog to appear or
        // check that it has closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks a button of the dialog showing, whose handler runs on the UI thread. */
    void press(int button)
    {
        dialog().getButton(button).performClick();
        // A condition that is already true just drains the main looper once, so the click's
        // effects have landed.
        waitFor(() -> true);
    }

    <T extends View> List<T> views(View view, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        // Only shown views count, so hidden buttons and boxes are skipped.
        if (type.isInstance(view) && view.isShown()) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        return found;
    }

    /** From the start to the main menu, whose consent dialog then shows. */
    void toMenu()
    {
        start();
        waitForScreen(IntroScreen.class);
        // Taps the centre of the 720x1280 screen.
        tap(360, 640);
        waitForScreen(PrivacyScreen.class);
        waitFor(() -> dialog() != null);
    }

    void agreeToMenu()
    {
        toMenu();
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Level 1, the player's turn, with sound on and the board's sound icon drawn. */
    void startGame()
    {
        agreeToMenu();
        tapRegion(0);
        waitForScreen(LevelSelectScreen.class);
        tapRegion(5);
        // Waits until the tap on region 5 has left sound on, which the board tests rely on.
        waitFor(() -> state.soundOn);
        tapRegion(0);
        waitForScreen(BoardScreen.class);
        // Until its first frame adds the sound icon's region, the board takes every tap for it.
        region(0);
    }

    /** Taps the board's bottom row in that column. */
    void tapColumn(int column)
    {
        // Tap at the centre of a column, (2c+1)/14 of the board's width across, and at 11/14 of
        // the width down, which is the middle of row 5. For example, a 700 px board starts at x
        // 10, so column 2 is tapped at x 260, 550 px below the top.
        int board = activity.view.sprites[13].getWidth();
        int top = activity.view.sprites[17].getHeight() * 12 / 10;
        tap((ScreenConfig.screenWidth - board) / 2 + (2 * column + 1) * board / 14, top + board * 11 / 14);
    }

    /** Locks out processEvents, whose touches play sounds, while the played list is read. */
    boolean played(int resId)
    {
        synchronized (activity.view)
        {
            return shadowOf(state.sounds.soundPool).wasResourcePlayed(resId);
        }
    }
}
