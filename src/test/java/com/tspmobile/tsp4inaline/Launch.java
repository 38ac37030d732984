package com.tspmobile.tsp4inaline;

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
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        holder = ((CanvasSurfaceShadow) Shadow.extract(activity.view)).getFakeSurfaceHolder();
        holder.create();
        return activity;
    }

    /** Keeps the UI thread turning for ms milliseconds. */
    static void idle(long ms)
    {
        long end = System.currentTimeMillis() + ms;
        do
        {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
    }

    static void tap(int x, int y)
    {
        long now = SystemClock.uptimeMillis();
        activity.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static Dialog dialog()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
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
        if ((view instanceof Button || view instanceof CompoundButton) && view.isShown()
                && text.equalsIgnoreCase(((TextView) view).getText().toString()))
            return view.performClick();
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
                holder.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void run() throws Exception
    {
        start();
        idle(200);
        for (String step : System.getProperty("steps", "").split(";"))
        {
            String[] words = step.trim().split(" ", 2);
            String arg = words.length > 1 ? words[1].trim() : "";
            switch (words[0])
            {
                case "wait": idle(Long.parseLong(arg)); break;
                case "tap": tap(Integer.parseInt(arg.split(" +")[0]), Integer.parseInt(arg.split(" +")[1])); break;
                case "click": if (!click(arg)) System.out.println("no " + arg + " to click"); break;
                case "back": activity.onBackPressed(); break;
                case "pause": holder.destroy(); break;
                case "resume": holder.create(); break;
                case "shot": shot(arg); break;
                case "": continue;
                default: System.out.println("unknown step " + words[0]); continue;
            }
            idle(100);
            System.out.println(step.trim() + " | " + activity.state.screen.getClass().getSimpleName() + " | "
                    + title() + " | " + (activity.isFinishing() ? "finishing" : "running"));
        }
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
            System.out.println("intent " + intent.getAction() + " " + intent.getData());
        if (activity.view.renderThread.isRunning()) holder.destroy();
    }
}
