/*
 * Loads seven tile sprites scaled to the shorter side of the screen and makes black and white text
 * paints whose size comes from the first tile's height.
 */
package app.connectfour;

import android.content.Context;
import android.graphics.Paint;

import com.tspmobile.tsp4inaline.R;

import graphics.Sprite;

public class TileSet {
    int [][]tileIds={{
    R.drawable.zz_dlon, R.drawable.zz_kropka1, R.drawable.zz_kropka2, R.drawable.zz_kropka3, R.drawable.zz_linia1, R.drawable.zz_linia2, R.drawable.zz_linia3
    },{
    R.drawable.zz_dlon, R.drawable.zz_kropka1, R.drawable.zz_kropka2, R.drawable.zz_kropka3, R.drawable.zz_linia1, R.drawable.zz_linia2, R.drawable.zz_linia3
    },{
    R.drawable.zz_dlon, R.drawable.zz_kropka1, R.drawable.zz_kropka2, R.drawable.zz_kropka3, R.drawable.zz_linia1, R.drawable.zz_linia2, R.drawable.zz_linia3
     }};

/**
 * Row of tileIds to load; all three rows list the same drawables, with base size 960.
 */
int sizeIndex=2;
float [] tileBaseSizes={960,960,960};
    private Sprite []tiles;
    Paint blackPaint;
    private Paint whitePaint;
    public TileSet(Context context,int screenWidth,int screenHeight) {
        int size= Math.min(screenWidth,screenHeight);
        // Only a short side of exactly 240 or 320 picks row 0 or 1; any other size uses row 2.
        if(size==240){
            sizeIndex=0;
        }else if(size==320){
            sizeIndex=1;
        }else {
            sizeIndex=2;
        }
        tiles=new Sprite[tileIds[sizeIndex].length];
        for (int i = 0; i < tileIds[sizeIndex].length; i++) {
            // For a short side of 720 the scale is 720 / 960 = 0.75; at 960 it is exactly 1 and
            // Sprite gets false as its last argument.
            float scale=size/ tileBaseSizes[sizeIndex];
            tiles[i] = new Sprite(context, tileIds[sizeIndex][i], scale, scale != 1);
        }
        blackPaint=new Paint();
        // Text size is a quarter of the first tile's height, from integer division; the black
        // paint fills and strokes at width 2, the white one only fills.
        blackPaint.setTextSize(tiles[0].getHeight()/4);
        blackPaint.setAntiAlias(true);
        blackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        blackPaint.setStrokeWidth(2);
        blackPaint.setColor(0xff000000);
        whitePaint=new Paint();
        whitePaint.setTextSize(tiles[0].getHeight()/4);
        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setStrokeWidth(2);
        whitePaint.setColor(0xffffffff);
    }


    }
