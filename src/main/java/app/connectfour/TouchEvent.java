/*
 * Holds a touch's position and MotionEvent action code. The fields are set once in the constructor
 * and only read after that, so the render thread can use them later.
 */
package app.connectfour;

/**
 * A touch copied from a MotionEvent on the UI thread, for the render thread to handle.
 */
public class TouchEvent {

    private float x;
    private float y;
    private int action;

    public TouchEvent(float x, float y, int action) {
        this.x = x;
        this.y = y;
        this.action = action;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getAction() {
        return action;
    }
}
