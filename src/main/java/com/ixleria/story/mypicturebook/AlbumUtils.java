/*
 * Keeps one instance, built on the application context, that asks the media scanner to index a
 * saved file so the gallery lists it. Callers fetch it through shareAlbumUtils, and the context
 * passed after the first call is ignored. Holding the application context means the singleton
 * never keeps an Activity alive.
 */
package com.ixleria.story.mypicturebook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class AlbumUtils {
	private static AlbumUtils albumUtils;
	private Context context;
	
	private AlbumUtils(Context context){
		this.context=context.getApplicationContext();
	}
	
	public static synchronized AlbumUtils shareAlbumUtils(Context context){
		if(albumUtils==null){
			albumUtils=new AlbumUtils(context);
		}
		return albumUtils;
	}
	
	/**
	 * Asks the media scanner to add the saved picture to the gallery.
	 */
	public void installImagetoAlbum(String path){
		Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
		context.sendBroadcast(intent);
	}
}
