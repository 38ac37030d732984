/*
 * Static helpers over one shared Random, for bounded ints and for floats in [0, 1). Also opens a
 * web page through an ACTION_VIEW intent.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Random;

public class RandomUtil {

    private static final Random random = new Random();

    public static int nextInt(int n) {
        // n must be positive, or Random throws.
        return random.nextInt(n);
    }

    public static float nextFloat() {
        return random.nextFloat();
    }

    /**
     * Opens the publisher's site, where the full privacy text is.
     */
    public static void openUrl(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example")));
    }
}
