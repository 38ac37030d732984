/*
 * Drives the app under Robolectric from a script: run starts MainActivity and gives its view the
 * canvas holder. For each step in the steps property it performs a touch, a click, Back, a wait, a
 * surface loss or return, or a screenshot. It then settles and prints the screen class, the dialog
 * title and whether the activity is finishing. Touches go to the GameView, whose render thread
 * drains its events queue; settle waits on that queue under the view's lock, then idles the main
 * looper so posted UI work runs. start must come first, since every helper reads the static
 * activity and holder.
 */
package com.tspmobile.tsp4inaline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs MainActivity under Robolectric, which stands in for the phone, gives its
 * GameView a screen and follows the steps in -Dsteps, separated by ';':
 * wait MS, tap X Y, click TEXT, back, pause, resume, shot FILE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CanvasSurfaceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
    static MainActivity activity;
    static CanvasSurfaceShadow.CanvasHolder holder;

    static MainActivity start()
    {
        // Robolectric's first activity takes seconds to load the framework, which a phone does not;
        // a plain one takes them here, so that the splash's clock does not run out before the steps.
        Robolectric.buildActivity(Activity.class).setup();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow of activity.view keeps the holder the view got from getHolder, so the test
        // drives that same holder.
        holder = ((CanvasSurfaceShadow) Shadow.extract(activity.view)).getFakeSurfaceHolder();
        // Fires surfaceCreated on the callbacks the view registered, as the phone does when the
        // surface appears.
        holder.create();
        return activity;
    }

    /** Keeps the UI thread turning for ms milliseconds. */
    static void idle(long ms)
    {
        long end = System.currentTimeMillis() + ms;
        // The do loop runs the looper at least once, even for 0 ms; an interrupt ends the wait
        // early.
        do
        {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Lets the render thread handle the touches queued (processEvents holds the view while it does),
     * then the UI thread what they posted.
     */
    static void settle()
    {
        while (activity.view.renderThread.isRunning() && !handled()) idle(5);
        // The wait above also stops when the render thread is not running, since nothing would
        // empty the queue; these 100 ms then let the main looper run what the handled events
        // posted.
        idle(100);
    }

    static boolean handled()
    {
        // Taking the view's lock first means the queue is read only when the render thread is not
        // inside processEvents, so empty means handled, not just taken off the queue.
        synchronized (activity.view)
        {
            synchronized (activity.view.events)
            {
                return activity.view.events.isEmpty();
            }
        }
    }

    /** While a dialog shows, its window takes the touches, as on the phone. */
    static void tap(int x, int y)
    {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up comes 50 ms after the down at the same point, which reads as one tap.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        Dialog dialog = dialog();
        if (dialog != null)
        {
            dialog.onTouchEvent(down);
            dialog.onTouchEvent(up);
        }
        else
        {
            activity.view.dispatchTouchEvent(down);
            activity.view.dispatchTouchEvent(up);
        }
    }

    /** While a dialog shows, it takes the Back key. */
    static void back()
    {
        Dialog dialog = dialog();
        if (dialog != null) dialog.onBackPressed();
        else activity.onBackPressed();
    }

    static Dialog dialog()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog counts, and only while it shows; otherwise null, which sends
        // taps and Back to the activity.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String title()
    {
        Dialog dialog = dialog();
        return dialog == null ? "none" : String.valueOf(shadowOf(dialog).getTitle());
    }

    /** Clicks the button or box with this text in the dialog showing. */
    static boolean click(String text)
    {
        Dialog dialog = dialog();
        return dialog != null && click(dialog.getWindow().getDecorView(), text);
    }

    private static boolean click(View view, String text)
    {
        // Depth-first over the dialog's views: the first shown button or check box whose text
        // matches, ignoring case, is clicked.
        if ((view instanceof Button || view instanceof CompoundButton) && view.isShown()
                && text.equalsIgnoreCase(((TextView) view).getText().toString()))
        {
            // A box has no click listener of its own, so performClick says false while it ticks.
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    static void shot(String file) throws Exception
    {
        try (FileOutputStream out = new FileOutputStream(file))
        {
            synchronized (holder)
            {
                // PNG is lossless, so the quality of 100 has no effect.
                holder.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void run() throws Exception
    {
        start();
        idle(200);
        // With no steps property, the split yields one empty step, which is skipped.
        for (String step : System.getProperty("steps", "").split(";"))
        {
            // The first word is the command and the rest, trimmed, is its argument; tap splits
            // that again on runs of spaces into x and y, and throws if either is missing.
            String[] words = step.trim().split(" ", 2);
            String arg = words.length > 1 ? words[1].trim() : "";
            switch (words[0])
            {
                case "wait": idle(Long.parseLong(arg)); break;
                case "tap": tap(Integer.parseInt(arg.split(" +")[0]), Integer.parseInt(arg.split(" +")[1])); break;
                case "click": if (!click(arg)) System.out.println("no " + arg + " to click"); break;
                case "back": back(); break;
                case "pause": holder.destroy(); break;
                case "resume": holder.create(); break;
                case "shot": shot(arg); break;
                // Empty and unknown steps skip settle and the status line.
                case "": continue;
                default: System.out.println("unknown step " + words[0]); continue;
            }
            // Each handled step waits for its effects before the status line reads the screen and
            // the dialog.
            settle();
            System.out.println(step.trim() + " | " + activity.state.screen.getClass().getSimpleName() + " | "
                    + title() + " | " + (activity.isFinishing() ? "finishing" : "running"));
        }
        Intent intent;
        // Prints every activity start the app requested during the steps, with its action and
        // data.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
            System.out.println("intent " + intent.getAction() + " " + intent.getData());
        // A running render thread gets surfaceDestroyed before the test ends, just as a pause step
        // delivers it.
        if (activity.view.renderThread.isRunning()) holder.destroy();
    }
}
