/*
 * Stateless static helpers for device-size, gallery-path and bitmap-size questions; no call keeps
 * anything between calls.
 */
package com.ixleria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class CommonUtils {
	
	public static boolean isPad(Context context){
		// The mask keeps only the size bits of screenLayout. Since large and xlarge are the two
		// highest size values, both count as a pad, and small and normal do not.
		int size=context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size>=Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * The file path of a picked gallery image, read from its DATA column.
	 */
	public static String getAbsoluteImagePath(Activity activity, Uri uri){
		String[] proj={MediaStore.Images.Media.DATA};
		Cursor cursor=activity.getContentResolver().query(uri, proj, null, null, null);
		try{
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		}
		finally{
			// Closing in finally frees the cursor even when getColumnIndexOrThrow throws because
			// the column is absent.
			cursor.close();
		}
	}
	
	/**
	 * Scales the bitmap down, keeping its aspect ratio, to fit within maxWidth x maxHeight. A bitmap
	 * that already fits is returned as it is.
	 */
	public static Bitmap ScaleImage(Bitmap bitmap, int maxWidth, int maxHeight){
		int width=bitmap.getWidth();
		int height=bitmap.getHeight();
		if(width<=maxWidth && height<=maxHeight){
			// The same object is returned, not a copy, so recycling the result also recycles the
			// caller's bitmap.
			return bitmap;
		}
		// The smaller ratio wins so that both sides fit. Example: 2048x1024 into 1024x1024 gives
		// min(0.5, 1.0) = 0.5, so the result is 1024x512.
		float scale=Math.min((float)maxWidth/width, (float)maxHeight/height);
		return Bitmap.createScaledBitmap(bitmap, Math.round(width*scale), Math.round(height*scale), true);
	}
}
