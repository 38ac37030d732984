/*
 * Main menu: the view draws it, and taps are mapped from hit region indices to activity actions.
 */
package app.connectfour;

import android.graphics.Canvas;

public class MenuScreen extends Screen
{
    public MenuScreen(GameState state)
    {
        super(state);
    }

    public boolean requestExit()
    {
        state.finished = true;
        return true;
    }

    public boolean onTouch(int px, int py)
    {
        return super.onTouch(px, py);
    }

    public void draw(Canvas g)
    {
        state.view.drawMenu(g);

        state.view.drawOverlay(g);
        state.view.drawSlideBar(g, true);
    }

    public boolean onTap(int px, int py)
    {
        // Taps are ignored until a touch-down has set inputReady.
        if (!inputReady) return false;
       
        int index = this.hitRegionAt(px, py);
      
        // Region 0 starts a game, 1 toggles sound and 2 opens settings; any other index, including
        // -1 for a miss, exits.
        if (index == 0)
        {
            state.activity.startGame();

 
        }

        else if (index == 1)
        {
            state.activity.toggleSound();


        }
        else if (index == 2)
        {
            state.activity.openSettings();
        }
        else requestExit();
        return true;
    }
}
