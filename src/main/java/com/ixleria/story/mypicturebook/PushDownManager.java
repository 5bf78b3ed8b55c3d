/*
 * Hands one URL to the system download service, which fetches it in the background and posts a
 * notification that stays after the download completes.
 */
package com.ixleria.story.mypicturebook;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a pushed app with the system DownloadManager into the public Downloads folder.
 */
public class PushDownManager {
	private Context context;
	
	public PushDownManager(Context context){
		this.context=context;
	}
	
	public void pushDownAppfromOtherMarket(String path){
		Uri uri=Uri.parse(path);
		DownloadManager.Request request=new DownloadManager.Request(uri);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
		DownloadManager downloadManager=(DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The id that enqueue returns is dropped, so this class cannot later query or cancel the
		// download.
		downloadManager.enqueue(request);
	}
}
