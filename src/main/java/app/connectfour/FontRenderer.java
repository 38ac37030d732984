package app.connectfour;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.tspmobile.tsp4inaline.R;

public class FontRenderer {

    /**
     * Order must match the offset tables: glyph i spans offset i to offset i+1. There are 47
     * characters, so each table has 48 entries, the last closing the space. Only uppercase letters
     * are present.
     */
    public static final char[] glyphChars = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'W', 'V', 'X', 'Y', 'Z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':', ';', '/', ',', '.', '-', '+', '=', '(', ')', ' '
    };

    // Offsets describe X start position of each glyph within sprite sheet.
    private static int[] charOffsets;

    /**
     * E.g. 'A' spans 0 to 61, 61 px wide, and 'B' 61 to 115, 54 px.
     */
    private static int[] glyphOffsetsXxhdpi = {0, 61, 115, 168, 227, 280, 331, 389, 449, 481, 530, 593, 641, 707, 768, 826, 877, 936, 995,
            1042, 1096, 1157, 1235, 1295, 1355, 1413, 1466, 1511, 1556, 1604, 1649, 1698, 1743, 1790, 1836, 1883, 1930, 1954, 1977, 2016,
            2039, 2062, 2090, 2134, 2180, 2220, 2254, 2315};

    private static int[] glyphOffsetsXhdpi = {0, 36, 68, 98, 133, 165, 195, 229, 264, 283, 311, 349, 377, 415, 452, 485, 516, 550, 585,
            613, 644, 680, 726, 762, 796, 831, 862, 889, 915, 943, 970, 998, 1024, 1053, 1080, 1107, 1135, 1149, 1163, 1186, 1200, 1213,
            1229, 1255, 1282, 1305, 1326, 1362};

    private static int[] glyphOffsetsHdpi = {0, 26, 49, 71, 96, 118, 139, 164, 189, 202, 223, 248, 269, 296, 323, 347, 369, 394, 418, 439,
            462, 487, 520, 546, 570, 595, 617, 638, 656, 675, 695, 716, 736, 755, 774, 795, 814, 825, 835, 851, 862, 872,
            883, 903, 923, 938, 953, 963};
    private static int[] glyphOffsetsMdpi = {0, 16, 32, 46, 63, 77, 91, 107, 123, 132, 145, 162, 175, 193, 211, 226, 241, 257, 273, 286,
            301, 317, 338, 355, 371, 387, 401, 414, 425, 437, 449, 462, 474, 486, 498, 510, 522, 529, 536, 546, 553, 560,
            567, 579, 591, 600, 610, 617};
    private static int[] glyphOffsetsLdpi = {0, 12, 24, 37, 49, 60, 71, 83, 97, 103, 113, 126, 136, 150, 163, 175, 186, 197, 209, 219,
            230, 242, 259, 271, 284, 296, 306, 317, 327, 336, 346, 356, 365, 376, 385, 395, 405, 410, 415, 423, 428, 432,
            438, 447, 457, 465, 472, 478};

    public int glyphHeight;   // Height of glyph sheet
    public int baseline;      // Half of the glyph height
    private Bitmap sheet;     // Sprite sheet containing all bitmap glyphs

    /**
     * - Select appropriate bitmap and glyph offset table based on screen width
     * - Load sprite sheet bitmap
     * - Compute glyphHeight and baseline
     */
    public FontRenderer(Context context, int screenWidth) {
        int resourceId;

        // Chosen by width alone: e.g. 480 and 540 use the hdpi sheet, 720 the xhdpi one, 1080 and
        // wider the xxhdpi one.
        if (screenWidth < 320) {
            charOffsets = glyphOffsetsLdpi;
            resourceId = R.drawable.czcionka_l;
        } else if (screenWidth < 480) {
            charOffsets = glyphOffsetsMdpi;
            resourceId = R.drawable.czcionka_m;
        } else if (screenWidth <= 540) {
            charOffsets = glyphOffsetsHdpi;
            resourceId = R.drawable.no_czcionka;
        } else if (screenWidth < 1080) {
            charOffsets = glyphOffsetsXhdpi;
            resourceId = R.drawable.czcionka_xdpi;
        } else {
            charOffsets = glyphOffsetsXxhdpi;
            resourceId = R.drawable.czcionka_xxdpi;
        }

        sheet = BitmapFactory.decodeResource(context.getResources(), resourceId);
        // The sheet is a single row, so the whole bitmap height is the line height.
        glyphHeight = sheet.getHeight();
        baseline = glyphHeight / 2;
    }

    /**
     * Sum widths of matching glyphs. Non-existing characters are skipped.
     */
    public int measureText(String text) {
        int totalWidth = 0;
        // Characters not in glyphChars, lowercase included, add 0 here and draw nothing, so
        // measuring and drawing stay in step.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            for (int j = 0; j < glyphChars.length; j++) {
                if (c == glyphChars[j]) {
                    // Width derived from next offset minus this one.
                    totalWidth += (charOffsets[j + 1] - charOffsets[j]);
                    break;
                }
            }
        }
        return totalWidth;
    }

    /**
     * Draw a single glyph clipped at its bounding box.
     */
    public int drawGlyph(Canvas canvas, int x, int y, char c) {
        int width = 0;
        for (int i = 0; i < glyphChars.length; i++) {
            if (c == glyphChars[i]) {
                width = charOffsets[i + 1] - charOffsets[i];
                canvas.save();
                canvas.clipRect(x, y, x + width, y + glyphHeight);
                // The whole sheet is drawn shifted left by the glyph's start; the clip keeps only
                // that glyph, and restore removes the clip for later draws.
                canvas.drawBitmap(sheet, x - charOffsets[i], y, null); // Offset sheet so desired glyph aligns
                canvas.restore();
                break;
            }
        }
        return width;
    }

    /**
     * Advance X by each glyph's width. Y fixed for single-line text.
     */
    public void drawText(Canvas canvas, int x, int y, String text) {
        int cursorX = x;
        for (int i = 0; i < text.length(); i++) {
            cursorX += drawGlyph(canvas, cursorX, y, text.charAt(i));
        }
    }

    /**
     * Measure then offset start X by half width.
     */
    public void drawTextCentered(Canvas canvas, int centerX, int y, String text) {
        int totalWidth = measureText(text);
        // Integer halving; an odd width puts the text half a pixel left of centre.
        drawText(canvas, centerX - totalWidth / 2, y, text);
    }
}
