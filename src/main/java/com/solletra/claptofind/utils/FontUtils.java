/*
 * Loads typefaces from the app's assets. overrideSystemFont swaps one of Typeface's static family
 * fields by reflection, so text drawn with that family uses the asset font.
 */
package com.solletra.claptofind.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;

public class FontUtils
{
    private static final HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * assetName is resolved under fonts/, unlike overrideSystemFont, which takes the full asset
     * path.
     */
    public static Typeface createAssetTypeface(Context context, String assetName)
    {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + assetName);
    }

    public static void overrideSystemFont(Context c, String systemFontName, String assetFontFileName)
    {
        try
        {
            Typeface customFont = Typeface.createFromAsset(c.getAssets(), assetFontFileName);
            Field field = Typeface.class.getDeclaredField(systemFontName);
            field.setAccessible(true);
            field.set(null, customFont);
        }
        catch (Exception e)
        {
            // Any failure, such as an unknown field name or a missing asset, is only logged.
            Log.e("asset:", "Can not set custom font " + assetFontFileName + " instead of " + systemFontName);
        }
    }
}
