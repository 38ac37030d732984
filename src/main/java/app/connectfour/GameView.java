/*
 * A SurfaceView that queues touch input arriving on the UI thread and replays it later through
 * processEvents, and draws the menu and controls screens from the shared sprites array.
 * onTouchEvent appends TouchEvent records under a lock on events; processEvents drains them in
 * arrival order, updates touchX, touchY and touchActive, and forwards each gesture step to
 * controller.screen. The draw methods lay out below the y returned by drawTopBar and register hit
 * regions with controller.screen only while it has none, so region indices follow drawing order. A
 * button is drawn highlighted when the region under the current touch has its index. The surface
 * callbacks start and stop the GameLoopThread.
 */
package app.connectfour;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import graphics.Sprite;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Starts true, is cleared in surfaceCreated and is set again in surfaceDestroyed.
     */
    public boolean paused = true;

    /**
     * Written by onTouchEvent on the UI thread and drained by processEvents; both touch it only
     * inside synchronized (events).
     */
    public ArrayList<TouchEvent> events = new ArrayList<TouchEvent>();

    /**
     * Position of the latest down, move or other non-up event; the draw methods compare it with
     * hit regions to choose the highlighted button.
     */
    public int touchX;
    public int touchY;
    /**
     * Position of the latest ACTION_UP.
     */
    public int releaseX;
    public int releaseY;
    private GameState controller;
    public Sprite[] sprites;
    public FontRenderer font;
    private SurfaceHolder holder;
    private Paint paint;
    public GameLoopThread renderThread;
    public boolean touchActive = false;
    /**
     * The ACTION_DOWN record of the gesture in progress, passed to onTouchMove as its first
     * argument; it is null before any down and after an up or cancel.
     */
    private TouchEvent activeEvent = null;

    boolean hidden = false;
    boolean busy = false;

    /**
     * Grows by one per drawSlideBar call up to ScreenConfig.bottomInset, and is passed to the
     * background's draw and drawOverlay.
     */
    public int slideOffset = 0;

    /**
     * The view registers itself with the controller first, and the font is sized from
     * ScreenConfig.screenWidth, so ScreenConfig must be filled in before construction.
     */
    public GameView(Context context, GameState controller, int pixelFormat) {
        super(context);
        this.controller = controller;
        controller.setView(this);
        holder = getHolder();

        // RGBA_8888 is requested only when the caller passes that format; an exception from
        // setFormat is caught and the holder keeps its default format.
        if(pixelFormat==PixelFormat.RGBA_8888)try{
            holder.setFormat(PixelFormat.RGBA_8888);
        }catch(Exception e){}

        holder.addCallback(this);
        paint = new Paint();
        paint.setDither(true);

        font = new FontRenderer(context, ScreenConfig.screenWidth);
    }

    // Only registers the refresh area of the home button; the bitmap itself is not drawn here.
    private void drawHomeButton(Canvas canvas, boolean refresh) {
        Bitmap src = sprites[26].bitmap;
        if(src==null)return;

        // Both the position and the padding are 1/24 of the width and 1/40 of the height; on
        // 720x1280 the area runs from x 0 to 60 plus the bitmap width and from y 0 to 64 plus that
        // width.
        int i = ScreenConfig.screenWidth/24;
        int j = ScreenConfig.screenHeight/40;

        int dx=ScreenConfig.screenWidth/24;
        int dy=ScreenConfig.screenHeight/40;

        if(refresh){
            controller.screen.addHitRegion(i-dx,j-dy,i+src.getWidth()+dx,j+src.getWidth()+dy);
        }
    }


    /**
     * Synchronized so that two callers cannot each start a thread; a new thread is made only when
     * there is none or the last one has stopped running.
     */
    public synchronized void startRenderThread() {
        if ((renderThread == null) || (!renderThread.isRunning())) {
            renderThread = new GameLoopThread(this, controller);
            renderThread.setRunning(true);
            renderThread.start();
        }
    }

    /**
     * Centres the version text, sprite 25 and one button vertically in the space below the top
     * bar; sprite 25 registers region 0 and the button region 1, which the highlight test checks.
     */
    public void drawMenu(Canvas canvas) {
        boolean refresh = !controller.screen.hasHitRegions();
        int w = getWidth();
        int offset = drawTopBar(canvas, true);
        int buttonHeight = sprites[18].getHeight();

        // Layout tiers 2 and 3 add an extra glyph height of space after the version text.
        int newUnits = ScreenConfig.layoutIndex >= 2 ? this.font.glyphHeight : 0;
        int versionHeight = this.font.glyphHeight + newUnits + sprites[25].getHeight();
        // Height from the content top to the button row: version text, sprite 25, then 1/8 plus a
        // whole button height.
        int buttonsTop = versionHeight + buttonHeight / 8 + buttonHeight;
        // For example a 1280 high screen with offset 264, buttonsTop 400 and no inset gives 616,
        // so the text sits at y = 264 + 308 = 572.
        int availableHeight = (ScreenConfig.screenHeight - offset) - buttonsTop - ScreenConfig.bottomInset;
        // When the content does not fit under the bar, the whole screen is dimmed with translucent
        // black and the content is recentred in the full height, ignoring the bar.
        if (availableHeight <= 0) {
            Paint paint = new Paint();
            paint.setColor(0xAA000000);
            canvas.drawRect(0.0F, 0.0F, ScreenConfig.screenWidth, ScreenConfig.screenHeight, paint);
            availableHeight = (ScreenConfig.screenHeight - buttonsTop) - ScreenConfig.bottomInset;
            offset = 0;
        }
        int y = offset + (availableHeight / 2);
        String versionStr = "";
        // If the package lookup fails, versionStr stays empty and the text reads "V.".
        try {
            versionStr = controller.activity.getPackageManager().getPackageInfo(controller.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.font.drawTextCentered(canvas, w / 2, y, "V." + versionStr);

        y += this.font.glyphHeight + newUnits;

        sprites[25].drawTopCentered(canvas, w / 2, y);

        if (refresh) controller.screen.addHitRegion(w / 2 - (sprites[25].getWidth() / 2), y, w / 2 + (sprites[25].getWidth() / 2), y + sprites[25].getHeight());

        // Moves y to the button's centre, because drawButton centres on it: past sprite 25, a gap
        // of 1/8 button, then half a button.
        y += sprites[25].getHeight() + buttonHeight / 8 + buttonHeight / 2;

        drawButton(canvas, canvas.getWidth() / 2, y, refresh, 21, touchActive && controller.screen.hitRegionAt(touchX, touchY) == 1);
    }

    /**
     * Draws one button above and two below it to the left and right, registering regions 0, 1 and
     * 2, then the sound icon as 3 and the home button as 4. The gap is a quarter of the width left
     * after three buttons; at width 720 with 180 wide buttons it is 45, so the lower centres are
     * at x 135 and 585.
     */
    public void drawControls(Canvas canvas) {
        int offset = drawTopBar(canvas, true);
        boolean refresh = !controller.screen.hasHitRegions();
        int mid = canvas.getWidth() / 2;
        int btnSize = sprites[18].getWidth();
        int gap = (canvas.getWidth() - btnSize * 3) / 4;
        // Leaves room for one and a half button sizes plus the bottom inset; y is the top of the
        // upper button and row is the centre of the lower pair.
        int availableHeight = (canvas.getHeight() - offset - btnSize) - btnSize / 2 - ScreenConfig.bottomInset;
        int y = offset + (availableHeight / 2);
        int center = y + btnSize / 2;
        drawButton(canvas, mid, center, refresh, 19, touchActive && controller.screen.hitRegionAt(touchX, touchY) == 0);
        int row = y + btnSize;
        drawButton(canvas, (mid - btnSize) - gap, row, refresh, 20, touchActive && controller.screen.hitRegionAt(touchX, touchY) == 1);
        drawButton(canvas, mid + btnSize + gap, row, refresh, 21, touchActive && controller.screen.hitRegionAt(touchX, touchY) == 2);
        drawCornerSprite(canvas, refresh);
        drawHomeButton(canvas, refresh);
    }

    /**
     * Uses sprite 18 as the background when active and 22 otherwise, and draws the icon shifted up
     * and left by half of 13/360 of the button width, so a 360 wide button gives 13 / 2 = 6
     * pixels. The hit region is the size of sprite 18, centred on (cx, cy).
     */
    void drawButton(Canvas canvas, int cx, int cy, boolean refresh, int iconIndex, boolean active) {
        int size = sprites[18].getWidth();
        int inset = (int) ((size * 13.0F) / 360.0F) / 2;
        if (active) {
            sprites[18].drawCentered(canvas, cx, cy);
        } else {
            sprites[22].drawCentered(canvas, cx, cy);
        }
        sprites[iconIndex].drawCentered(canvas, cx - inset, cy - inset);
        if (refresh) {
            this.controller.screen.addHitRegion(cx - (size / 2), cy - (sprites[18].getHeight() / 2), cx + (size / 2), cy + (sprites[18].getHeight() / 2));
        }
    }

    /**
     * Same as drawButton, but the caller supplies the icon sprite instead of an index into
     * sprites.
     */
    void drawSpriteButton(Canvas canvas, int cx, int cy, boolean refresh, Sprite icon, boolean active) {
        int size = sprites[18].getWidth();
        int inset = (int) ((size * 13.0F) / 360.0F) / 2;
        if (active) {
            sprites[18].drawCentered(canvas, cx, cy);
        } else {
            sprites[22].drawCentered(canvas, cx, cy);
        }
        icon.drawCentered(canvas, cx - inset, cy - inset);
        if (refresh) {
            this.controller.screen.addHitRegion(cx - (size / 2), cy - (sprites[18].getHeight() / 2), cx + (size / 2), cy + (sprites[18].getHeight() / 2));
        }
    }

    /**
     * Shows sprite 23 when sound is on and 24 when it is off, set in from the right by w/24 and
     * down by h/40. At 720x1280 with a 60 wide icon, x is 630 and y is 32, so the area spans x 600
     * to 720 and y 0 to 124.
     */
    public void drawCornerSprite(Canvas canvas, boolean refresh) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        Sprite icon = sprites[23];
        if (!controller.soundOn) {
            icon = sprites[24];
        }
        int sw = icon.getWidth();
        int x = (w - sw) - (w / 24);
        int y = h / 40;
        icon.draw(canvas, x, y);
        if (refresh) {
            // The area runs from the top edge down to twice the top margin plus the icon width.
            this.controller.screen.addHitRegion(x - (w / 24), 0, x + sw + (w / 24), y + sw + y);
        }
    }

    /**
     * Drains the queue in arrival order while holding both the view's lock and the events lock. A
     * null at the head ends the call at once; it is removed only when something follows it, and
     * even then the rest waits for the next call.
     */
    public synchronized void processEvents() {
        synchronized (events) {
            while (events.size() > 0) {
                if (events.get(0) == null) {
                    if (events.size() > 1) events.remove(0);
                    return;
                }

                TouchEvent tevent = events.remove(0);
                switch (tevent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = (int) tevent.getX();
                        touchY = (int) tevent.getY();
                        touchActive = true;
                        activeEvent = tevent;
                        controller.screen.onTouch((int) tevent.getX(), (int) tevent.getY());
                        break;

                    case MotionEvent.ACTION_UP:
                        releaseX = (int) tevent.getX();
                        releaseY = (int) tevent.getY();
                        touchActive = false;
                        controller.screen.onTap((int) tevent.getX(), (int) tevent.getY());
                        activeEvent = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        touchX = (int) tevent.getX();
                        touchY = (int) tevent.getY();
                        touchActive = true;
                        // activeEvent is null here if a move arrives without a preceding down in
                        // the queue.
                        controller.screen.onTouchMove(activeEvent, tevent);
                        break;

                    // A cancelled gesture ends the touch without a tap.
                    case MotionEvent.ACTION_CANCEL:
                        touchActive = false;
                        activeEvent = null;
                        break;

                    // Other actions only update the position; touchActive stays true until an
                    // ACTION_UP arrives.
                    case MotionEvent.ACTION_OUTSIDE:
                    default:
                        touchX = (int) tevent.getX();
                        touchY = (int) tevent.getY();
                        touchActive = true;
                        break;
                }
            }
        }
    }


    /**
     * Clears the hidden and busy flags together.
     */
    public void resetFlags() {
        hidden = false;
        busy = false;
    }

    /**
     * The background is always drawn, the bar sprite only when drawBar is set. The returned y below
     * the bar is the same either way; e.g. height 1280 gives 64 plus the bar height.
     */
    public int drawTopBar(Canvas canvas, boolean drawBar) {
        controller.background.draw(canvas, controller, slideOffset);
        int terrainY = ScreenConfig.screenHeight / 20;
        if (drawBar) sprites[7].drawTopCentered(canvas, ScreenConfig.screenWidth / 2, terrainY);
        return terrainY + sprites[7].getHeight();
    }

    /**
     * Each call with draw set grows slideOffset by one until it reaches bottomInset and paints a
     * black strip of that height at the bottom; with no inset nothing is drawn.
     */
    public void drawSlideBar(Canvas canvas, boolean draw) {
        if (!draw) return;
        if (ScreenConfig.bottomInset > 0) {
            if (slideOffset < ScreenConfig.bottomInset) {
                slideOffset++;

            }
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            canvas.drawRect(0.0F, ScreenConfig.screenHeight - slideOffset, ScreenConfig.screenWidth, ScreenConfig.screenHeight, paint);
        }
    }

    /**
     * Runs on the UI thread and queues only x, y and the action, so processEvents does not use the
     * MotionEvent after this returns; returning true keeps the rest of the gesture coming to this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        synchronized (events) {
            events.add(new TouchEvent(event.getX(), event.getY(), event.getAction()));

        }
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Unpauses, then starts the loop, which needs a live surface to draw on.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        paused = false;
        startRenderThread();
    }

    /**
     * Stops the loop and blocks until its thread ends, retrying join after an interrupt, so the
     * thread has ended before the surface goes away; it relies on surfaceCreated having set
     * renderThread.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        paused = true;
        renderThread.setRunning(false);
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    public void drawOverlay(Canvas canvas) {
        controller.background.drawOverlay(canvas, controller, slideOffset);
    }

    /**
     * Drawing is handed to the current screen, which calls back into the draw methods above.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        controller.screen.draw(canvas);
    }

}
