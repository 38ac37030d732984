/*
 * Static screen settings shared across the app: screen size and dpi, a scale factor, the bottom
 * inset and the chosen layout tier. Each of the four tiers pairs a table of drawable resource ids
 * with a table of base sizes, all eight with 27 entries, and the select methods install one pair
 * along with layoutIndex 0 to 3. configure only reads screenWidth, screenHeight and screenDpi, so
 * those must be set before it runs; it then derives scale from the aspect ratio and picks the tier
 * from the dpi.
 */
package app.connectfour;

import android.content.Context;

import com.tspmobile.tsp4inaline.R;

public class ScreenConfig {
    public static int gamesBeforeRating = 5;
    public static boolean useLargeLayout = false;
    /**
     * 0 small, 1 medium, 2 large, 3 huge; GameView adds menu spacing from 2 up.
     */
    public static int layoutIndex = 0;

    public static int screenDpi = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Set by configure to 1, or to a value below 1 on screens whose height to width ratio is under
     * 1280/768.
     */
    public static float scale;
    public static int gap = 0;
    public static int[] spriteIds;
    /**
     * Read index by index with spriteIds; in every tier entry 13 is 480, entry 25 is 540 and entry
     * 26 is 480, matching the drawables those positions share across tiers.
     */
    public static float[] spriteSizes;
    public static int[] spriteIdsSmall = {
            R.drawable.tlo_l, R.drawable.tlo_g_l, R.drawable.ryba1_l, R.drawable.ryba2_l,
            R.drawable.ryba3_l, R.drawable.trawa_l, R.drawable.trawa2_l, R.drawable.splash_l,
            R.drawable.lev1_l, R.drawable.lev2_l, R.drawable.lev3_l, R.drawable.lev4_l,
            R.drawable.lev5_l, R.drawable.siatka, R.drawable.zolta_l, R.drawable.czerwona_l,
            R.drawable.sugestia_l, R.drawable.zolty_big_l,
            R.drawable.przycisk_aktywny_l, R.drawable.play_l, R.drawable.about_l, R.drawable.apps_l,
            R.drawable.przycisk_nieaktywny_l, R.drawable.vol_on_l, R.drawable.vol_off_l,
            R.drawable.no_logo, R.drawable.no_koperta};
    public static int[] spriteIdsMedium = {
            R.drawable.tlo_m, R.drawable.tlo_g_m, R.drawable.ryba1_m, R.drawable.ryba2_m,
            R.drawable.ryba3_m, R.drawable.trawa_m, R.drawable.trawa2_m, R.drawable.splash_m,
            R.drawable.lev1_m, R.drawable.lev2_m, R.drawable.lev3_m, R.drawable.lev4_m,
            R.drawable.lev5_m, R.drawable.siatka, R.drawable.zolta_m, R.drawable.czerwona_m,
            R.drawable.sugestia_m, R.drawable.zolty_big_m,
            R.drawable.przycisk_aktywny_m, R.drawable.play_m, R.drawable.about_m, R.drawable.apps_m,
            R.drawable.przycisk_nieaktywny_m, R.drawable.vol_on_m, R.drawable.vol_off_m,
            R.drawable.no_logo, R.drawable.no_koperta};
    public static int[] spriteIdsLarge = {
            R.drawable.tlo_h, R.drawable.tlo_g_h, R.drawable.ryba1_h, R.drawable.ryba2_h,
            R.drawable.ryba3_h, R.drawable.trawa_h, R.drawable.trawa2_h, R.drawable.splash_h,
            R.drawable.lev1_h, R.drawable.lev2_h, R.drawable.lev3_h, R.drawable.lev4_h,
            R.drawable.lev5_h, R.drawable.siatka, R.drawable.zolta_h, R.drawable.czerwona_h,
            R.drawable.sugestia_h, R.drawable.zolty_big_h,
            R.drawable.przycisk_aktywny_h, R.drawable.play_h, R.drawable.about_h, R.drawable.apps_h,
            R.drawable.przycisk_nieaktywny_h, R.drawable.vol_on_h, R.drawable.vol_off_h,
            R.drawable.no_logo, R.drawable.no_koperta};
    public static int[] spriteIdsHuge = {
            R.drawable.tlo, R.drawable.tlo_g, R.drawable.ryba1, R.drawable.ryba2, R.drawable.ryba3,
            R.drawable.trawa, R.drawable.trawa2, R.drawable.splash, R.drawable.lev1,
            R.drawable.lev2, R.drawable.lev3, R.drawable.lev4, R.drawable.lev5, R.drawable.siatka,
            R.drawable.zolta, R.drawable.czerwona, R.drawable.sugestia, R.drawable.zolty_big,
            R.drawable.przycisk_aktywny, R.drawable.play, R.drawable.about, R.drawable.apps,
            R.drawable.przycisk_nieaktywny, R.drawable.vol_on, R.drawable.vol_off,
            R.drawable.no_logo, R.drawable.no_koperta};
    public static float[] sizesSmall = {240, 240, 240, 240, 240, 240, 240, 240, 240, 240, 240, 240, 240, 480, 240, 240, 240, 240, 240, 240, 240, 240, 240, 240, 240, 540, 480};
    public static float[] sizesMedium = {320, 320, 320, 320, 320, 320, 320, 320, 320, 320, 320, 320, 320, 480, 320, 320, 320, 320, 320, 320, 320, 320, 320, 320, 320, 540, 480};
    public static float[] sizesLarge = {720, 720, 720, 720, 720, 720, 720, 720, 720, 720, 720, 720, 720, 480, 720, 720, 720, 720, 720, 720, 720, 720, 720, 720, 720, 540, 480};
    public static float[] sizesHuge = {1080, 1080, 1080, 1080, 1080, 1080, 1080, 1080, 1080, 1080, 1080, 1080, 1080, 480, 1080, 1080, 1080, 1080, 1080, 1080, 1080, 1080, 1080, 1080, 1080,  540, 480};
    /**
     * Pixels kept free at the bottom; GameView subtracts it from the space it lays out in and
     * grows its black slide strip up to it.
     */
    public static int bottomInset = 0;

    /**
     * Tier 2.
     */
    public static void selectLargeLayout() {
        layoutIndex = 2;
        spriteIds = spriteIdsLarge;
        spriteSizes = sizesLarge;
    }

    public static void selectSmallLayout() {
        layoutIndex = 0;
        spriteIds = spriteIdsSmall;
        spriteSizes = sizesSmall;
    }

    public static void selectMediumLayout() {
        layoutIndex = 1;
        spriteIds = spriteIdsMedium;
        spriteSizes = sizesMedium;
    }

    /**
     * For 720x1280 the ratio is about 1.78, at or above 1280/768, so scale stays 1; for 800x1280
     * it is 1.6, giving scale 1.6 / 1.667 = 0.96. If screenWidth is still 0 the float division
     * gives infinity or NaN, both compare false, so scale stays 1.
     */
    public static void configure(Context context, float density) {
        scale = 1;
        float fratio = (float) ScreenConfig.screenHeight / ScreenConfig.screenWidth;
        float ratio = fratio / (1280.0f / 768.0f);
        // Only screens wider than 1280/768 are scaled down.
        if (fratio < 1280.0f / 768.0f) scale = ratio;
        // Bounds are inclusive: 240 dpi selects small, 320 medium, 720 large, and only above 720
        // huge.
        if (ScreenConfig.screenDpi <= 240) {
            selectSmallLayout();
        } else if (ScreenConfig.screenDpi <= 320) {
            selectMediumLayout();
        } else if (ScreenConfig.screenDpi <= 720) {
            selectLargeLayout();
        } else {
            selectHugeLayout();
        }
    }

    /**
     * Tier 3.
     */
    public static void selectHugeLayout() {
        layoutIndex = 3;
        spriteIds = spriteIdsHuge;
        spriteSizes = sizesHuge;
    }

}
