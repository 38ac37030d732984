/*
 * Base for every screen: holds the shared GameState, a list of rectangular hit regions, a start
 * time and the inputReady flag. Regions are numbered in the order they are added, and subclasses
 * map those indices to actions, often using the last one as the mute control. Building a screen
 * clears its regions, resets the view flags once a view exists and restarts its clock.
 */
package app.connectfour;

import android.graphics.Canvas;

import java.util.ArrayList;

abstract public class Screen
{
    public boolean inputReady =false;
    public GameState state;
    /**
     * Both constructors need a non-null state, because restartTimer reads state.view.
     */
    public Screen(GameState state,boolean flag)
    {
        this.state = state;
        restartTimer();
    }

    public Screen(GameState state)
    {
        this.state = state;

        restartTimer();
    }

    abstract public void draw(Canvas g);

    /**
     * Clears hit regions and view flags, then restarts the clock that elapsedMillis measures
     * from.
     */
    private void restartTimer()
    {
        hitRegions = null;
        if (state.view != null)
            state.view.resetFlags();


        startTime = System.currentTimeMillis();//system time

    }

    public void addHitRegion(int x1, int y1, int x2, int y2)
    {
        // Created lazily, so hasHitRegions stays false until the first region is added.
        if (hitRegions == null) hitRegions = new ArrayList<int[]>();
        int[] rect = new int[4];
        rect[0] = x1;
        rect[1] = y1;
        rect[2] = x2;
        rect[3] = y2;
        hitRegions.add(rect);
    }

    public boolean hasHitRegions()
    {
        return hitRegions != null;
    }

    public int hitRegionAt(int x, int y)
    {
        if (hitRegions == null) return -1;
        for (int i = 0; i < hitRegions.size(); i++)
        {
            int[] rect = this.hitRegions.get(i);
            // Edges are excluded and regions are tested in the order added, so where regions
            // overlap the earlier one wins.
            if (x > rect[0] && x < rect[2] && y > rect[1] && y < rect[3])
                return i;
        }
        return -1;
    }
    public void toggleMute()
    {
        state.soundOn = !state.soundOn;

        // Only switching sound on plays a confirmation sound.
        if (state.soundOn)
        {state.sounds.playRandomOk();
        }
    }

    public boolean onTouch(int px, int py)
    {
        // A touch-down enables taps in screens that check inputReady.
        inputReady = true;
        return false;
    }

    public boolean onTap(int px, int py)
    {
        return false;
    }

    public void onTouchMove(TouchEvent first,TouchEvent second)
    {

    }

    public boolean requestExit()
    {
        return false;
    }

    public void tick()
    {
        if (state.background != null) state.background.updateClouds();
    }

    public int lastRegionIndex()
    {
        // With no regions this is -1, the same value hitRegionAt returns for a miss, so a caller
        // comparing the two treats any touch as the last region until regions exist.
        return hitRegions != null ? hitRegions.size() - 1 : -1;
    }

    public int elapsedMillis()
    {
        long now = System.currentTimeMillis();
        // The int cast wraps after about 24.8 days (2^31 ms).
        return (int)(now - startTime);
    }

    protected long startTime;
    public ArrayList<int[]> hitRegions;
}
