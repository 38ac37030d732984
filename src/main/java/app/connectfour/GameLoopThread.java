/*
 * Runs the frame loop. It first loads sprites, drawing a frame after each one, then builds the
 * tile set. After that it repeatedly ticks the current screen, processes view events, draws, and
 * applies any pending screen switch. Drawing locks the canvas through CanvasLock, draws while
 * holding the surface holder's monitor, and posts the canvas in a finally block. The volatile
 * running flag is set from outside through setRunning. It must be true for the loop to run at all,
 * and clearing it also stops sprite loading early.
 */
package app.connectfour;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import graphics.Sprite;
import util.CanvasLock;

/**
 * The game loop thread.
 */
public class GameLoopThread extends Thread {
    
    /** GameView used for drawing */
    private GameView surfaceView;
    /** Is the thread running? */
    private volatile boolean running = false;
    /** Used to call drawing and screen update methods */
    private GameState game = null;
    /** Used to acquire the Canvas object */
    CanvasLock renderer = null;
    
    /**
     * Initialize.
     * 
     * @param surfaceView
     *            GameView object used to draw the graphics
     * @param state
     *            GameState object
     */
    public GameLoopThread(GameView surfaceView, GameState state) {
        this.surfaceView = surfaceView;
        this.game = state;
        renderer = new CanvasLock(surfaceView);
    }

    /**
     * Draw to canvas, ensure only one thread draws at a time.
     */
    private void drawFrame() {
        try {
            renderer.lock();
            synchronized(surfaceView.getHolder()) {
                // If lock leaves canvas null, the frame is skipped and nothing is posted.
                if(renderer.canvas!=null) {
                    surfaceView.onDraw(renderer.canvas);
                }
            }
        } finally {
            if(renderer.canvas != null) {
               surfaceView.getHolder().unlockCanvasAndPost(renderer.canvas);
            }
        }
    }

    /**
     * Load sprites.
     */
    private void loadResources() {
    	// Sprites already held by the view are kept, and only the tile set is rebuilt.
    	if (surfaceView.sprites != null) {
            game.tiles = new TileSet(game.context, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    		game.resourcesLoaded = true;
    		return;
    	}
    	int spriteMask[] = ScreenConfig.spriteIds;
    	surfaceView.sprites = new Sprite[spriteMask.length];
        if(game.progress != null) game.progress.setMax(spriteMask.length - 1);
        game.sounds = new SoundPlayer(game);
        game.rateDialog = new RateDialog();
        for (int i = 0; i < spriteMask.length; i++) {
            // Scales each sprite from its listed size to the screen width; for example, a size of
            // 480 on a 960-wide screen gives 2.
            float scale = ScreenConfig.screenWidth / ScreenConfig.spriteSizes[i];
        	if (game.progress != null) game.progress.step();
            // The first two sprites are loaded as RGB_565 bitmaps, which have no alpha channel.
            if (i == 0 || i == 1)
            	surfaceView.sprites[i] = new Sprite(game.context, spriteMask[i], scale, 
            			Math.abs(1 - scale) > 0, Bitmap.Config.RGB_565);
            else
            	surfaceView.sprites[i] = new Sprite(game.context, spriteMask[i], scale, Math.abs(1 - scale) > .1);
    		drawFrame();
            // If the thread is stopped mid-load, the partial array is dropped, so the next run
            // reloads every sprite.
            if(!isRunning()) {
                surfaceView.sprites = null;
                return;
            }
        }
        game.tiles = new TileSet(game.context, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		game.resourcesLoaded = true;
    }

    @Override
    public void run() {
        try {
            Thread.currentThread().setPriority(MAX_PRIORITY);
        } catch (Exception e) {}
        loadResources();
        while (running) {
        	long start = System.currentTimeMillis();
            // Screen logic runs first, then input, then drawing, all on this one thread.
            game.screen.tick();
            game.view.processEvents();
           	drawFrame();
            // Flags set by screens, such as finished from AiTurnState.requestExit, are handled
            // after drawing. The new screen takes effect on the next frame.
            if (game.finished) {
            	game.finished = false;
            	game.screen = new PrivacyScreen(game);
            }
            if (game.levelSelectRequested) {
            	game.levelSelectRequested = false;
            	game.screen = new LevelSelectScreen(game);
            }
            //Aim for 28 ms per frame.
            long sleepMillis = 28L - (System.currentTimeMillis() - start);
	    	// Sleeps for the rest of the 28 ms budget. A 20 ms frame sleeps 8 ms, while a frame of
	    	// 27 ms or longer does not sleep.
	    	if (sleepMillis > 1) {
				try {
					Thread.sleep(sleepMillis);
				} catch (Exception e) {}
	        }
        }
    }

    /**
     * @return the running
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * @param running
     *            the running to set
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

}
