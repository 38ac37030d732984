/*
 * Decides and caches whether the app counts as licensed, and returns store URIs. In dev mode it is
 * always licensed. Otherwise the flag comes from a private preferences file and is false when
 * unset. The result is also kept in _licensed.
 */
package app.connectfour;

import android.content.Context;
import android.content.SharedPreferences;

public class LicenseStore
{
    public static boolean _licensed;

    public static boolean checkLicense(boolean dev, Context c)
    {
        if (dev)
        {
            _licensed = true;
            return true;
        }
        SharedPreferences settings = c.getSharedPreferences("tspmobile_codes", Context.MODE_PRIVATE);
        boolean sp = settings.getBoolean("klucz", false);
        _licensed = sp;
        return sp;
    }

    public static String getDetailsUrl()
    {
        return "market://details?id=com.tspmobile.tsp4inaline";
    }

    public static String getAppUrl()
    {
        boolean largeLayout = ScreenConfig.useLargeLayout;
        return "market://details?id=" + "com.tspmobile.tsp4inaline";
    }

    public static String getPublisherUrl()
    {
        return "market://search?q=pub:Example Publisher";
    }
}
