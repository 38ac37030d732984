/*
 * Decodes a drawable at its raw pixel size and rescales it once by a factor. It then draws the
 * bitmap anchored at a centre, a top centre or a corner, or mirrored, or rotated. create picks
 * among size variants of a resource by screen width, so the factor is at most 1 unless the screen
 * is wider than every variant. All drawing shares one static filtering Paint.
 */
package graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A bitmap from a drawable resource, decoded without density scaling and scaled by a factor.
 */
public class Sprite {

    /**
     * Shared by every sprite, so changing it changes all sprite drawing.
     */
    public static Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Bitmap bitmap;

    public Sprite(Context context, int resId, float scale, boolean filter) {
        this(context, resId, scale, filter, null);
    }

    public Sprite(Context context, int resId, float scale, boolean filter, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, the decoder would already scale by screen density, and the factor would
        // then apply on top of that.
        options.inScaled = false;
        if (config != null) options.inPreferredConfig = config;
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId, options);
        // Clamped to at least 1 so a tiny factor never asks createScaledBitmap for a zero size,
        // which it rejects.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        bitmap = Bitmap.createScaledBitmap(source, width, height, filter);
    }

    /**
     * Picks the id of the first width that is at least the screen width (the last for wider
     * screens) and scales it by screenWidth / that width.
     */
    public static Sprite create(Context context, int screenWidth, int[] widths, int[] ids) {
        // widths must be ascending and as long as ids. With widths {480, 720, 1080} and
        // screenWidth 800, the loop stops at 1080, giving a scale of about 0.74. With screenWidth
        // 1200 it stops at the last entry, giving about 1.11.
        int i = 0;
        while (i < widths.length - 1 && widths[i] < screenWidth) i++;
        return new Sprite(context, ids[i], (float) screenWidth / widths[i], true);
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    // The distance one background strip steps down.
    public int getStep() {
        // Integer division, so any height under 50 gives 0.
        return getHeight() / 50;
    }

    public void draw(Canvas canvas, float x, float y) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    public void drawMirrored(Canvas canvas, float x, float y) {
        canvas.save();
        // Flips about the vertical line through the sprite's centre, so the image covers the same
        // rectangle that draw would.
        canvas.scale(-1, 1, x + getWidth() / 2f, y);
        canvas.drawBitmap(bitmap, x, y, paint);
        canvas.restore();
    }

    public void drawCentered(Canvas canvas, int cx, int cy) {
        draw(canvas, cx - getWidth() / 2, cy - getHeight() / 2);
    }

    public void drawTopCentered(Canvas canvas, int cx, int top) {
        draw(canvas, cx - getWidth() / 2, top);
    }

    public void drawBottomLeft(Canvas canvas, int left, int bottom) {
        draw(canvas, left, bottom - getHeight());
    }

    public void drawBottomRight(Canvas canvas, int right, int bottom) {
        draw(canvas, right - getWidth(), bottom - getHeight());
    }

    // angle is in radians; scale applies about the centre.
    public void drawRotated(Canvas canvas, int cx, int cy, float angle, float scale) {
        canvas.save();
        canvas.translate(cx, cy);
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, -getWidth() / 2f, -getHeight() / 2f, paint);
        canvas.restore();
    }
}
