package com.garlador.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * These facilities help the loading of resources,
 */
public class ResourceUtil {
	/**
	 * Helper method to get a drawable resource
	 *
	 * @param name	The image filename without extension
	 * @return	The loaded image as a drawable
	 */
	public static Drawable loadDrawable(Context context, String name) {
    	Resources resources = context.getResources();
        // The resource is looked up by name in the app's own package. An unknown name gives id 0.
        int resID = resources.getIdentifier("drawable/" + name, null, context.getPackageName());
        return resources.getDrawable(resID);
	}
	
	/**
	 * Helper method to get a bitmap resource
	 * 
	 * @param name	The image filename without extension
	 * @return	The loaded image as a bitmap
	 */
	public static Bitmap loadBitmap(Context context, String name) {
		// The resource must be a BitmapDrawable, or this cast throws ClassCastException.
		BitmapDrawable drawable = (BitmapDrawable) loadDrawable(context, name);
		return drawable.getBitmap();
	}
}
