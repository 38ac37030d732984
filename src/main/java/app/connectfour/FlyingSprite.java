/*
 * Moves one sprite horizontally across the screen. Once it passes more than margin beyond an edge,
 * it restarts at the opposite side with a new random frame, speed and vertical jitter. Positive
 * speed moves it right to left and draws it normally; negative speed moves it left to right and
 * draws it mirrored.
 */
package app.connectfour;

import android.graphics.Canvas;

public class FlyingSprite
{
	public FlyingSprite(int x, int y)
	{
        margin = ScreenConfig.screenWidth / 16;
		this.x = x;
		this.y = y;

		reset();
	}

	private void reset()
	{
		frameIndex = util.RandomUtil.nextInt(frames.length);
		randomizeSpeed();

		// Jitter ranges from -10 to 9 pixels.
		yOffset = util.RandomUtil.nextInt(20) - 10;
		// Starts beyond the edge it moves away from, because update subtracts speed from x.
		if (speed > 0)
		{
			x = ScreenConfig.screenWidth + margin;
		}
		else
		{
			x = -margin;
		}
	}

	private void randomizeSpeed()
	{
		// Gives 0.4 to 0.9 pixels per update for every 1600 pixels of width; at 800 pixels wide
		// that is 0.2 to 0.45.
		speed = (util.RandomUtil.nextFloat() * 0.5f + 0.4f) * ScreenConfig.screenWidth / 1600f;
		if (util.RandomUtil.nextInt(2) == 0)
			speed = -speed;
	
	}

	public boolean update()
	{
		x -= speed;
		if (x < -margin || x > ScreenConfig.screenWidth + margin)
		{
			reset();
			return false;
		}
		return false;
	}

	public void draw(Canvas g, GameState state)
	{
		int f = frames[frameIndex];
		if (speed > 0) state.view.sprites[f].draw(g, x, y + yOffset);
		else state.view.sprites[f].drawMirrored(g, x, y + yOffset);

	}

	int frameIndex;
	int yOffset = 0;
	float speed = 1;
	float x;
	int y;
	public static int margin = ScreenConfig.screenWidth / 16;
	public static int[] frames = {2, 3, 4};
}
