/*
 * Holds the state the screens share: subsystems, status flags, the engine, the chosen level and
 * the current screen. A screen moves on by assigning a new Screen to screen. Small settings
 * persist in one private SharedPreferences file, and each save is written with commit.
 */
package app.connectfour;

import android.content.Context;
import android.content.SharedPreferences;

import com.tspmobile.tsp4inaline.MainActivity;

public class GameState
{
    public loading.ProgressListener progress;
    public TileSet tiles;
    public GameView view;
    public SoundPlayer sounds;
    public RateDialog rateDialog;
    public Background background;
    public boolean soundOn = false;
    public boolean finished = false;
    public boolean levelSelectRequested = false;
    public MinimaxSearch engine;
    public boolean stopped = false;
    public BoardView boardView;
    /**
     * The current screen; each screen hands over control by assigning this field.
     */
    public Screen screen;
    public int level;
    public boolean resourcesLoaded = false;


    private String APP_PREF = "MYPREFS";

    private SharedPreferences prefs;

   public MainActivity activity;
    public Context context;

    /**
     * commit writes before returning, so the very next load sees the value.
     */
    public void saveBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void saveInt(String key, int value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A key never saved reads as false here and as 0 in loadInt, so counters start from zero.
     */
    public boolean loadBoolean(String key)
    {
        return prefs.getBoolean(key, false);
    }

    public int loadInt(String key)
    {
        return prefs.getInt(key, 0);
    }

    public void setView(GameView view)
    {
        this.view = view;
    }


    public GameState(MainActivity activity, Context context)
    {


        this.activity = activity;
        this.context = context;
        // prefs and context must be assigned before SplashScreen is created, because its field
        // initializer reads state.context. view is still null here, so restartTimer skips
        // resetFlags.
        prefs = activity.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
        // The splash screen is always the first screen.
        this.screen = new SplashScreen(this);
    }
}
