/*
 * Draws a white background, a start button, a logo chosen by screen size with a caption, and the
 * shared progress bar. Once four seconds have passed since construction and at least one second
 * since its first tick, it switches to IntroScreen and asks the activity to show the intro. A
 * touch on the start button instead marks the activity as started and clears stored privacy
 * consent.
 */
package app.connectfour;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tspmobile.tsp4inaline.R;

public class SplashScreen extends Screen
{
	private final startup.StartButton button;
	/**
	 * Initialized after the Screen constructor has set state, so state.context is available here.
	 */
	private graphics.Sprite logo = graphics.Sprite.create(state.context, ScreenConfig.screenWidth, new int[]{240, 320, 540}, new int[]{R.drawable.logo_160, R.drawable.no_logo, R.drawable.logo_480});
	private Paint pa;
	private long splashStart = 0;

	public SplashScreen(GameState state)
	{
		super(state);
		// Created only once and kept in state, so later screens share it.
		if (state.progress == null) state.progress = new loading.ProgressListener(ScreenConfig.screenWidth, ScreenConfig.screenHeight);

		pa = this.state.progress.createPaint();
		pa.setTextAlign(Paint.Align.CENTER);
		// Text size is the smaller screen side divided by 15, for example 32 on a 480 by 800
		// screen.
		pa.setTextSize(Math.min(ScreenConfig.screenWidth, ScreenConfig.screenHeight) / 15.0f);

		this.button = new startup.StartButton(ScreenConfig.screenWidth, ScreenConfig.screenHeight);

	}

	private void finishSplash()
	{
		state.activity.setStarted(true);
		button.reset();
		// Clearing both the stored flag and agreed makes the privacy dialog show again instead of
		// reporting agreement at once.
		PrivacyDialog.clearPrivacy(state);
	}

	private void startTransition()
	{
		state.screen = new IntroScreen(this.state);
		state.activity.handler.post(new Runnable()
			{
				public void run()
				{
					state.activity.showIntro(true);
				}
			});
	}

	@Override
	public void tick()
	{
		if (splashStart == 0)
			splashStart = System.currentTimeMillis();

		int elapsed = elapsedMillis();
		// Both conditions must hold: if the first tick comes 4500 ms after construction, the
		// switch waits until 5500 ms.
		if (elapsed > 4000 && System.currentTimeMillis() - splashStart > 1000)
		{
			startTransition();
		}

	}

	@Override
	public boolean onTouch(int px, int py)
	{
		if (button.hitTest(px, py))
		{

			finishSplash();

		}
		return true;
	}


	@Override
	public void draw(Canvas g)
	{
		g.drawColor(Color.WHITE);
		button.draw(g);
		if (logo != null)
		{


			// The logo sits a tenth of its height above center, with the caption 12/20 of its
			// height below center.
			logo.drawCentered(g, ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight / 2 - logo.getHeight() / 10);
			int offset = logo.getHeight() * 12 / 20;

			g.drawText("www.publisher.example", ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight / 2 + offset, pa);
		}
		// The progress bar is drawn at 90% of the canvas height.
		int y = g.getHeight() * 9 / 10;

		if (state.progress != null) state.progress.draw(g, y);

	}

}
