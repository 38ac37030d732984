package app.connectfour;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import graphics.Sprite;

/**
 * Background for the game.
 */
public class Background {
    
    private FlyingSprite[] clouds;
	private int tileStep;
	private Bitmap tile;

	/**
     * Initialize.
     * 
     * @param state
     *            GameState object
     */
    public Background(GameState state) {
        initClouds(state);
    }

    /**
     * Initialize the cloud sprites and the background tile.
     * 
     * @param state
     *            GameState object
     */
    private void initClouds(GameState state) {
        clouds = new FlyingSprite[4];
        for (int i = 0; i < clouds.length; i++) {
            // Four clouds sit a twelfth of the screen height apart, starting a fifth of the way
            // down. For example, at 800 px high they are at y = 160, 226, 292 and 358.
            clouds[i] = new FlyingSprite(ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight / 5
                    + ScreenConfig.screenHeight / 12 * i);
        }
        tileStep = state.view.sprites[0].getStep();
		// The filler tile is the top 1/50 of sprite 0. Sprite 0 must be at least 50 px tall, or
		// the tile height is 0.
		tile = Bitmap.createBitmap(state.view.sprites[0].bitmap, 0, 0, 
				state.view.sprites[0].getWidth(), state.view.sprites[0].getHeight() / 50);
    }

    /**
     * Move the clouds.
     */
    public void updateClouds() {
        for (int i = 0; i < clouds.length; i++) {
            clouds[i].update();
        }
    }

    /**
	 * Draw to canvas.
	 * 
	 * @param c
	 *            Canvas
	 * @param state
	 *            GameState object
	 * @param bottomOffset
	 *            How far above the screen bottom the lower images are drawn.
	 */
	public void draw(Canvas c, GameState state, int bottomOffset)
	{
		state.view.sprites[1].draw(c, 0, 0);
		int pos = state.view.sprites[1].getHeight();
		int bottom = ScreenConfig.screenHeight - state.view.sprites[0].getHeight() - bottomOffset;
		// The gap between the sky and the ground is filled with strips. The last strip may run
		// past bottom.
		while (pos < bottom) {
			c.drawBitmap(tile, 0, pos, Sprite.paint);
			pos += tile.getHeight();
		}
		// The ground is drawn after the strips so it covers any overshoot.
		state.view.sprites[0].draw(c, 0, bottom);
		for (int i = 0; i < clouds.length; i++) {
			clouds[i].draw(c, state);
		}
		state.view.sprites[5].drawBottomLeft(c, 0, ScreenConfig.screenHeight - bottomOffset);
		state.view.sprites[6].drawBottomRight(c, ScreenConfig.screenWidth, ScreenConfig.screenHeight - bottomOffset);
	}

    /**
     * Draw overlay.
     * 
     * @param c
     *            Canvas object
     */
    public void drawOverlay(Canvas c, GameState state, int px)
    {
        
    }

}
