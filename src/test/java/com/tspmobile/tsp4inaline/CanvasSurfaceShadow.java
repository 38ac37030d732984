/*
 * Gives Robolectric's SurfaceView a holder that draws on a real bitmap, so a view's render code
 * can lock a canvas and a test can read what was drawn. The same holder is returned to the view
 * and to the test, which calls create and destroy to play the surface's lifecycle.
 */
package com.tspmobile.tsp4inaline;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the phone's screen: Robolectric's SurfaceHolder hands out no canvas, this one hands
 * out a Canvas on one 720x1280 bitmap.
 */
@Implements(SurfaceView.class)
public class CanvasSurfaceShadow extends ShadowSurfaceView
{
    private final CanvasHolder holder = new CanvasHolder();

    @Implementation
    protected SurfaceHolder getHolder()
    {
        return holder;
    }

    @Override
    public CanvasHolder getFakeSurfaceHolder()
    {
        return holder;
    }

    public static class CanvasHolder extends FakeSurfaceHolder
    {
        public final Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        private final Canvas canvas = new Canvas(frame);

        /**
         * Always the same canvas, so each frame paints over the last one on frame.
         */
        @Override
        public Canvas lockCanvas()
        {
            return canvas;
        }

        /**
         * Tells every registered callback that the surface exists, as the system does when it
         * appears.
         */
        public void create()
        {
            for (SurfaceHolder.Callback callback : getCallbacks()) callback.surfaceCreated(this);
        }

        public void destroy()
        {
            for (SurfaceHolder.Callback callback : getCallbacks()) callback.surfaceDestroyed(this);
        }
    }
}
