/*
 * lock stores whatever lockCanvas returns. A locked canvas has to be handed back through the same
 * holder with unlockCanvasAndPost.
 */
package util;

import android.graphics.Canvas;
import android.view.SurfaceView;

/**
 * Takes the canvas of a SurfaceView's holder; canvas stays null while there is no surface.
 */
public class CanvasLock {

    public Canvas canvas;
    private SurfaceView view;

    public CanvasLock(SurfaceView view) {
        this.view = view;
    }

    public void lock() {
        canvas = view.getHolder().lockCanvas();
    }
}
