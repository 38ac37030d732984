/*
 * Draws a loading bar. setMax sets the number of steps and starts over, step advances by one
 * without passing the max, and draw fills part of an outlined bar.
 */
package loading;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The splash screen's progress bar: one step for each sprite loaded.
 */
public class ProgressListener {

    private int screenWidth;
    private int screenHeight;
    private int max = 1;
    private int done = 0;

    public ProgressListener(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff333333);
        return paint;
    }

    public void setMax(int max) {
        // Kept at least 1 so draw never divides by zero.
        this.max = Math.max(1, max);
        done = 0;
    }

    public void step() {
        if (done < max) done++;
    }

    // A bar across the screen at y, filled in proportion to the steps done.
    public void draw(Canvas canvas, int y) {
        int left = screenWidth / 10;
        int right = screenWidth - left;
        int bottom = y + screenHeight / 40;
        Paint paint = createPaint();
        // The multiply comes before the divide. On a 720 px screen the bar spans 72 to 648, so 3
        // of 4 steps fill 576*3/4 = 432 px.
        canvas.drawRect(left, y, left + (right - left) * done / max, bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(left, y, right, bottom, paint);
    }
}
