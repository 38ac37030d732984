/*
 * The button's rectangle is fixed at construction, and a pressed flag sets its fill colour.
 * hitTest sets the flag on a hit, and reset clears it.
 */
package startup;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The splash screen's START button, below the logo's text and above the progress bar.
 */
public class StartButton {

    private Rect rect;
    private boolean pressed = false;

    public StartButton(int screenWidth, int screenHeight) {
        int halfWidth = screenWidth / 6;
        int halfHeight = screenHeight / 32;
        // On 720x1280 the half sizes are 120 and 40 and the centre is at y 960. The rectangle is
        // therefore 240 to 480 across and 920 to 1000 down.
        int cy = screenHeight * 3 / 4;
        rect = new Rect(screenWidth / 2 - halfWidth, cy - halfHeight, screenWidth / 2 + halfWidth, cy + halfHeight);
    }

    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(pressed ? 0xffef6c00 : 0xff2e7d32);
        canvas.drawRect(rect, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(rect.height() / 2f);
        // The baseline is moved down a sixth of the height so the text sits roughly centred
        // vertically.
        canvas.drawText("START", rect.centerX(), rect.centerY() + rect.height() / 6f, paint);
    }

    public boolean hitTest(int x, int y) {
        boolean hit = rect.contains(x, y);
        if (hit) pressed = true;
        return hit;
    }

    public void reset() {
        pressed = false;
    }
}
