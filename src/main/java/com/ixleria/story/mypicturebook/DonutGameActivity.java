/*
 * Hosts a Cocos2d-x game in an Android activity and links the native side to Android features: web
 * and store links, info dialogs, video, voice recording, photo picking, analytics, push,
 * full-screen ads and exchange codes. Static sendMSG_ methods can be called from any thread. Each
 * packs a what-code and Bundle extras into a Message for the static MYhander, whose handleMessage
 * runs on the UI thread and calls the matching instance method. Results the game must see go back
 * to AndroidToolsForNative through runOnGLThread. onCreate must run first, since it sets the
 * static context and myhandler that the static entry points read.
 */
package com.ixleria.story.mypicturebook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixleria.nativetools.AndroidToolsForNative;
import com.ixleria.plugins.exchangecode.ExchangeCodeDialog;
import com.ixleria.plugins.fullads.FullADSView;
import com.ixleria.plugins.moreapp.MoreActivity;
import com.ixleria.plugins.util.LOG;
import com.ixleria.plugins.util.NetWorkUtils;
import com.ixleria.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import jl.iwwy.qsi.Md;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Handler lint warning is suppressed because MYhander is an inner class that holds a reference
 * to this activity.
 */
@SuppressLint("HandlerLeak")
public class DonutGameActivity extends Cocos2dxActivity{
	
	static{	
		// Loads the native game library when the class is first loaded, before onCreate can reach
		// any native method; the same block starts exitdialogtime at class-load time.
		System.loadLibrary("cocos2dcpp");		
		exitdialogtime=System.currentTimeMillis();
	}
	/**
	 * Set to the most recent activity in onCreate; static helpers use it for system services,
	 * package lookups and the cast back to DonutGameActivity.
	 */
	public static Context context;
	/**
	 * Created in onCreate on the main thread, so it is bound to the main Looper and every message
	 * it handles runs on the UI thread; it stays null until then.
	 */
	public static MYhander myhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);

		Md.init(this);
		myhandler=new MYhander();
		// context must be assigned before initUmengPush, which reads this static field rather than
		// this.
		context=this;
		// static all the context;
		AndroidToolsForNative.setContext(this);	
		initUmengPush();
		
		// Tells the native side once per creation whether CommonUtils judges the device to be a
		// pad.
		if(CommonUtils.isPad(this)){
			AndroidToolsForNative.nativeisPad(true);
		}
		else{
			AndroidToolsForNative.nativeisPad(false);
		}
		
		// No exchange-code request is pending until a CDKey message with tag 1 arrives.
		tag_CDKey=0;
	}
	
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so Umeng analytics can measure each foreground session.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	
    @Override
    public void onStart(){
    	super.onStart();
    }
    
    @Override
    public void onStop(){
    	super.onStop();    	
    }
    
	protected void onDestroy(){
		super.onDestroy();
	}
	
	/*
	 * CDKey
	 * **/
	public ExchangeCodeDialog dialog_CDKey;
	/**
	 * Tag of the exchange-code request in progress; the success path notifies native code only
	 * when it is 1.
	 */
	public int tag_CDKey;
	/**
	 * Posts a CDKey message with the tag in the CDKey extra; the handler opens the exchange dialog
	 * only for tag 1 and ignores other tags.
	 */
	public static void sendMSG_CDKey(int tag){
		Message msg=Message.obtain();
		msg.what=MYhander.CDKey;
		Bundle bundle=new Bundle();
		bundle.putInt("CDKey", tag);
		msg.setData(bundle);
		myhandler.sendMessage(msg);	
	}
	/**
	 * Same check as isNetWork: both pass the static context to theNetIsOK.
	 */
	public static boolean isNetWorkOk(){
		return theNetIsOK(context);
	}
	/**
	 * Scans every network the ConnectivityManager reports. A network in state CONNECTED sets the
	 * flag and ends the loop; otherwise isConnected is tested on the same entry and returns true
	 * at once. With no manager, a null array or no connected network, the result is false.
	 */
	public static boolean theNetIsOK(Context context)
	{
		boolean network_isavailable=false;
	    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);   
	    if (connectivityManager != null){ 
			NetworkInfo [] niArray = connectivityManager.getAllNetworkInfo();  
			if (niArray != null){  
			    for (int i = 0; i < niArray.length; i++) {
			        if (niArray[i].getState() == NetworkInfo.State.CONNECTED) {  
			        	LOG.i(NetWorkUtils.class, "netWorkInfo typeName: " + niArray[i].getTypeName());  
			        	network_isavailable = true;
			            break;
			        }
			        
			        if (niArray[i].isConnected()) {
			        	LOG.d(NetWorkUtils.class, "isConnected typeName: " + niArray[i].getTypeName());  
			        	return true;
			        } else {
			        	LOG.d(NetWorkUtils.class, "isConnected typeName: " + niArray[i].getTypeName() + "  false" );  
			        }
			    } 
			}	    	
	    }
	    return network_isavailable;
	}

	/**
	 * Time of the last exit toast in milliseconds; showCloseAppDialog measures its two-second
	 * window from this value.
	 */
	public static long exitdialogtime;
	
	/**
	 * Overlays a full-screen ad view on the game content and starts it with the count and key
	 * shown; when it ends, callback signals the native side the same way a finished video does.
	 */
	public void showFullADS() {
		FullADSView fullADSView = new FullADSView(this);
		fullADSView.setCallBack(callback);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT );//打开全屏广告 
		addContentView(fullADSView, params);
		fullADSView.makeADS(5, "mypicturestory_fullads");
	}
	public FullADSView.FullADSCallback callback = new FullADSView.FullADSCallback() {
		@Override
		public void showEnd(FullADSView view) {
			// The native call goes through runOnGLThread so it runs on the game's render thread,
			// matching the PLAY_END path in the handler.
			runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					AndroidToolsForNative.nativePlayMovieEnd();//全屏广告播放完毕
				}
			});
		}
	};

	
	public void buyTheGame(int tag){
	}	
	// **********************************MoreAPP******************************************************
	public static void sendMSG_MoreAPPClick(){
		// Routed through the handler so MoreActivity is started on the UI thread.
		myhandler.sendEmptyMessage(MYhander.MORE_APP);	
	}
	public void OpenMoreApp(){
		Intent moreAppIntent=new Intent(this,MoreActivity.class);
		this.startActivity(moreAppIntent);
	}
	public static void sendMSG_360Pay(int tag){
		Message msg=Message.obtain();
		msg.what=MYhander.Pay360;
		Bundle bundle=new Bundle();
		bundle.putInt("pay_tag", tag);
		msg.setData(bundle);
		myhandler.sendMessage(msg);	
	}
	// **********************************MoreAPP******************************************************
	
	// **********************************videoapptobsrowser******************************************************
	public static  void sendMSG_OpenURL(String url){
		// The URL travels in the url extra and is opened by openURL on the UI thread.
		Message msg=Message.obtain();
		msg.what=MYhander.OPEN_URL;
		Bundle b=new Bundle();
		b.putString("url", url);
		msg.setData(b);
		myhandler.sendMessage(msg);	
	}
	// **********************************videoapptobsrowser******************************************************
	
	
	// **************************************downapp**********************************************************
	
	public static boolean sendMSG_findTheApplication(String appStr){
		// Runs synchronously on the caller's thread despite its name: it walks the installed
		// package list and returns true at the first exact package-name match, otherwise false.
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
		boolean result=false;
		
		for (int i = 0; i < pInfo.size(); i++) {
			PackageInfo p = pInfo.get(i);	
			String packageName = p.packageName;
			if (packageName.equals(appStr)) {
				result=true;
				break;
			}
		}
		
		return result;
	}
	
	public static void sendMSG_downLoadTheApplication(String appStr,String url){
		// Launches the installed app whose package name equals appStr. If none matches, it falls
		// back to openURL on the current activity, cast from the static context.
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);

		for (int i = 0; i < pInfo.size(); i++) {
			PackageInfo p = pInfo.get(i);	
			String packageName = p.packageName;
			if (packageName.equals(appStr)) {
				
	        	Intent intent = packageManager.getLaunchIntentForPackage(packageName);
	         	context.startActivity(intent);
	         	return ;
			}
		}
		
		((DonutGameActivity)context).openURL(url);
	}
	public void openURL(String url){
		// Any exception from parsing or from starting the view intent, for example when no app
		// handles the URI, is printed and the call returns quietly.
		try{
			if(url!="" || url.compareTo("")!=0){
				Uri uri=Uri.parse(url);
				Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
	    }catch(Exception e){
			e.printStackTrace();		
		}
	}
	// **************************************downapp**********************************************************
	
	
	// **************************************assementpage**********************************************************

	public void myAppAssement(){
		String mAddress = "market://details?id=" + getPackageName();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData( Uri.parse( mAddress ) );
		startActivity( marketIntent );
	}
	
	// **************************************assementpage**********************************************************
	
	
	
	// **************************************show the interface*******************************************************
	public static void sendMSG_showGrade(){
		// The handler maps TO_NET_GRADE to myAppAssement, which opens the store page.
		myhandler.sendEmptyMessage(MYhander.TO_NET_GRADE);
	}
	public void showGrade(){
	}
	public static void sendMSG_toDonutHome(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_DONUT_HOME);
	}
	public void toDonutHome(){
		String homeUrl="http://donut.example";
		Uri uri=Uri.parse(homeUrl);
		startActivity(new Intent(Intent.ACTION_VIEW,uri));
	}
	public static void sendMSG_toShowMail(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_SHOW_MAIL);
	}
	public void toShowMail(){
		// Shows a one-button information dialog built from string resources; the button only
		// dismisses it.
		new AlertDialog.Builder(this)
		.setTitle(R.string.DialogTitle)
		.setMessage(R.string.mailmsg)
		.setPositiveButton(R.string.positiveBtn, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) { 
		        dialog.dismiss();
		    }
		})
		.create()
		.show();
	}
	public static void sendMSG_toNetQQ(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_QQ);
	}
	public void toNetQQ(){
		new AlertDialog.Builder(this)
		.setTitle(R.string.DialogTitle)
		.setMessage(R.string.donutqq)
		.setPositiveButton(R.string.positiveBtn, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) { 
		        dialog.dismiss();
		    }
		})
		.create()
		.show();
	}
	public static void sendMSG_toNetWeixing(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_WEIXING);
	}
	public void toNetWeixing(){
    	// Same dismiss-only pattern as toNetQQ but uses the DialogTitle2 title.
    	new AlertDialog.Builder(this)
    	.setTitle(R.string.DialogTitle2)
    	.setMessage(R.string.donutweixin)
    	.setPositiveButton(R.string.positiveBtn, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int which) { 
    	        dialog.dismiss();
    	    }
    	})
    	.create()
    	.show();	
	}
	public static void sendMSG_toNetWeibo(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_WEIBO);
	}
	public void toNetWeibo(){
		// Opens the account page in whatever app handles ACTION_VIEW for http links.
		String weiboUrl="http://weibo.com/exampleaccount";
		Uri uri=Uri.parse(weiboUrl);
		Intent intent=new Intent(Intent.ACTION_VIEW,uri);
		startActivity(intent);
	}
	// **************************************show the interface*******************************************************

	// **********************************VOICE******************************************************
	public static void playVoice(String path){
		// Playback is done by RecordManager.play on the UI thread, with the path carried in the
		// path extra.
		Message msg=Message.obtain();
		msg.what=MYhander.PLAY_VOICE;
		Bundle b=new Bundle();
		b.putString("path", path);
		msg.setData(b);
		myhandler.sendMessage(msg);
	}
	
	public static void startRecord(){
		// Sends an empty START_RECORD message; RecordManager.startRecord runs when the handler
		// picks it up.
		Message msg=Message.obtain();
		msg.what=MYhander.START_RECORD;
		myhandler.sendMessage(msg);
	}
	
	public static void foceExit(){
		// Unlike the other voice calls, this runs directly on the caller's thread.
		RecordManager.foceExit();
	}
	
	// **********************************VOICE******************************************************
	
	public static void sendOpenAlbumMessage(){
		Log.d("FruitsAndroid", ">>>>>>>>>>>>>>>>>>>>>>>>sendOpenAlbumMessage");
		Message msg=Message.obtain();
		msg.what=MYhander.OPEN_ALBUM;
		myhandler.sendMessage(msg);
	}
	public void openAlbum(){
		// Request code 2 ties the picker's result to doonActivityResult through onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK,null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.CONTENT_TYPE);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * Handles a picked image: it resolves the file path, decodes the image and scales it with 1024
	 * by 1024 limits through CommonUtils. It then re-encodes the image under DonutABC in external
	 * storage and passes the saved path to the native side. A cancelled pick or null data returns
	 * without doing any work.
	 */
	public void doonActivityResult(int requestCode, int resultCode, Intent data){
		if(resultCode==RESULT_OK){
			
			// update open the album start
			if(data==null){
			    return;
			}
			Uri uri=data.getData();
	        String imagepath=CommonUtils.getAbsoluteImagePath(this, uri);
	        Log.d("", "imagepath:"+imagepath);
	        Bitmap bitmap=BitmapFactory.decodeFile(imagepath);
	        bitmap=CommonUtils.ScaleImage(bitmap, 1024, 1024);
	        String path=Environment.getExternalStorageDirectory()+"/DonutABC/";
	        String saveName="robote.png";
	        Bitmap.CompressFormat f=Bitmap.CompressFormat.PNG;
	        // get the format 
	        if(imagepath.contains(".png")){
	        	saveName="temperalbumrobote.png";
	        	f=Bitmap.CompressFormat.PNG;
	        }
	    	// The extension test is case-sensitive and the later check wins. a.jpg gives
	    	// temperalbumrobote.jpg as JPEG, and a.png gives temperalbumrobote.png as PNG. A.JPG
	    	// matches neither, so robote.png is written as PNG.
	    	if(imagepath.contains(".jpg") || imagepath.contains(".jpeg")){
	    		saveName="temperalbumrobote.jpg";
	    		f=Bitmap.CompressFormat.JPEG;
	    	}
	    	
	    	// path now ends in the chosen name, for example the external storage root followed by
	    	// /DonutABC/temperalbumrobote.jpg.
	    	path+=saveName;
	        
	        Log.d("", "saveName path:"+path);
	    	File imagefile=new File(path);
	      	try{
				// createNewFile does not create the DonutABC folder; if the folder is absent it
				// throws, which lands in the catch below and shows the toast.
				if(imagefile.exists()==false)
				{
					imagefile.createNewFile();
				}
				
				FileOutputStream fout = new FileOutputStream(imagefile); 
				// Quality 100 is the highest JPEG setting; PNG output is lossless and ignores it.
				bitmap.compress(f,100,fout);
				fout.flush();
				fout.close();
				
				// The native side is told only after the file is fully written and closed.
				AndroidToolsForNative.nativedoOpenAlbumResult(path);
			}			
	        catch (Exception e) {
	        	e.printStackTrace();
	        	// Any failure while writing shows a short toast, and the native side receives no
	        	// path.
	        	Toast.makeText(this, "内存不够 创建失败", Toast.LENGTH_SHORT).show();
			}
	    	// update open the album end
		}
	}
	
	public static void sendMSG_UpdateMediaImages(String path){
		Message msg=Message.obtain();
		msg.what=MYhander.UPDATA_MEDIAIMAGE;
		Bundle b=new Bundle();
		b.putString("imagepath", path);
		msg.setData(b);
		myhandler.sendMessage(msg);
	}
	
	public void updateMediaImage(String path){
		AlbumUtils.shareAlbumUtils(this).installImagetoAlbum(path);
	}
	
	public static void sendMSG_ColoseAPPDialog(){
		myhandler.sendEmptyMessage(MYhander.EXIT_DIALOG);
	}
	
	/**
	 * Shows the exit dialog only if two requests come within two seconds. The first records the
	 * time and shows the exittishi toast. A second request 1500 ms later opens the dialog, while
	 * one 2500 ms later only restarts the window. Because exitdialogtime starts at class load, a
	 * request in the first two seconds after load opens the dialog at once.
	 */
	public void showCloseAppDialog(){	
		long currenttime=System.currentTimeMillis();
		if(currenttime-exitdialogtime<2*1000){
			// The button labelled with positiveBtn sits in the negative slot and exits through
			// EXIT_APP; the one labelled with negativeBtn only dismisses.
			AlertDialog dialog=new AlertDialog.Builder(this)
				.setTitle(R.string.DialogTitle)
				.setMessage(R.string.closeAppMsg)
				.setNegativeButton(R.string.positiveBtn, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) { 
				        dialog.dismiss();
				        sendMSG_Exitapp();
				    }
				})
				.setPositiveButton(R.string.negativeBtn, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) { 
				        dialog.dismiss();
				    }
				})
				.create();
			dialog.show();
		}
		else{
			exitdialogtime=System.currentTimeMillis();
			Toast.makeText(context, R.string.exittishi, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void sendMSG_Exitapp(){
		myhandler.sendEmptyMessage(MYhander.EXIT_APP);
	}
	
    public static void sendMSG_PlayVedio(){
    	myhandler.sendEmptyMessage(MYhander.PLAY_WEDIO);
    }
    
    /**
     * Request code 3 lets onActivityResult report the end of playback to native code.
     */
    private void playVedio(){
    	Log.v("play video", "play video");
    	Intent playIntent=new Intent(this,VedioActivity.class);
    	startActivityForResult(playIntent, 3);
    }
    
	/**
	 * Routes results by request code. Code 3 posts PLAY_END whatever the result code. Code 2
	 * passes the album pick to doonActivityResult, which checks RESULT_OK itself.
	 */
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
    	super.onActivityResult(requestCode, resultCode, data);  
    	Log.d("Chirstmas", "#######################playend::requestCode:"+requestCode+"resultCode:"+resultCode);  
    	if(requestCode==3){
    		myhandler.sendEmptyMessage(MYhander.PLAY_END);
    	}
    	
    	// Update the Image From Album;
    	if(requestCode==2){
    		doonActivityResult(requestCode,resultCode,data);
    	}
    }
    
    /**
     * Uses theNetIsOK in this class, like isNetWorkOk.
     */
    public static boolean isNetWork(){
    	return theNetIsOK(context);
    }
    
 // **********************************Umeng Analytics******************************************************
	public static void sendMSG_UmengAnalytics(String event_id,int type){
		Log.d(UmengAnalytics.class.getName(), "event_id:"+event_id+"\t type:"+type);
		Message msg=Message.obtain();
		msg.what=MYhander.UMENG_ANALYTICS;
		Bundle b=new Bundle();
		b.putString("event_id", event_id);
		b.putInt("event_type", type);
		msg.setData(b);
		myhandler.sendMessage(msg);
	}
	
	/**
	 * The handler unpacks event_id and event_type from the Bundle before this forwards them to the
	 * UmengAnalytics helper for this activity.
	 */
	private void UmengAnalytics(String event_id,int event_type){
		UmengAnalytics.shareUmengAnalytics(this).handerEvent(event_id, event_type);
	}
	
	
	public static void sendMSG_downApp(String path){
		Message msg=Message.obtain();
		msg.what=MYhander.PUSH_DOWN_APP;
		Bundle b=new Bundle();
		b.putString("app_path", path);
		msg.setData(b);
		myhandler.sendMessage(msg);
	}
	
	/**
	 * Starts a PushDownManager download only when theNetIsOK finds a connection, otherwise shows
	 * NetError; the ads_click event is recorded with type 0 in both cases.
	 */
	@SuppressLint("NewApi")
	private void pushDownApp(String path){
		Log.d(DonutGameActivity.class.getName(), "down path:"+path);
		if(theNetIsOK(this)){
			PushDownManager p=new PushDownManager(this);
			p.pushDownAppfromOtherMarket(path);
		}
		else{
			Toast.makeText(this, R.string.NetError, Toast.LENGTH_SHORT).show();
		}
		
		UmengAnalytics("ads_click", 0);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A fresh Back press (key down, no repeat) calls Md.c with the application context, this
		// activity and 6, and is consumed even if that call throws. All other Back events are
		// consumed too; only non-Back keys reach the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			
			try {
				Md.c(getApplicationContext(), this, 6);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else {
			return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
		}
	}
	
	/**
	 * Broadcasts a launcher request to install a home-screen shortcut that starts this activity,
	 * with its name and icon taken from app resources.
	 */
	private void addShortcut() {  
	    Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
	  
	    // 不允许重复创建  
	    addShortcut.putExtra("duplicate", false); 
	  
	    // 快捷名称  
	    addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,  R.string.app_name);  
	    // 快捷图标  
	    Parcelable icon = Intent.ShortcutIconResource.fromContext(this,  R.drawable.icon);  
	    addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);  
	    // 点击快捷图片，运行的程序主入口  
	    Intent launchIntent = new Intent(this,DonutGameActivity.class);  
	    addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,launchIntent);  
	    // 发送广播。OK  
	    sendBroadcast(addShortcut);  
	  }  
		
	// **********************************cant get the message******************************************************
	
	public static void sendMSG_CantOpenScene(int i){
		// The scene number travels in arg1 rather than in a Bundle.
		Message msg=Message.obtain();
		msg.what=MYhander.SHOWCANNOTGETMSG;
		msg.arg1=i;
		myhandler.sendMessage(msg);
	}
	/**
	 * Formats the cannotgetmsg resource with the scene number from arg1 and shows it in a
	 * dismiss-only dialog.
	 */
	private void CantOpenScene(int i){
        Resources res = getResources();
		new AlertDialog.Builder(this)
		.setTitle(R.string.DialogTitle)
		.setMessage(String.format(res.getString(R.string.cannotgetmsg), i))
		.setPositiveButton(R.string.positiveBtn, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) { 
		        dialog.dismiss();
		    }
		})
		.create()
		.show();
	}
	
	// **********************************cant get the message******************************************************

	//umeng
	private void initUmengPush(){
		// Enables Umeng push and records the app start; both calls read the static context, which
		// onCreate sets just before calling this.
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();
		PushAgent.getInstance(context).onAppStart();
	}
	
	private void getDeviceToken(){
		// Prints the Umeng registration id to standard output.
		String device_token = UmengRegistrar.getRegistrationId(context);
		System.out.println("dt:"+device_token);
	}

	// myHandler
	class MYhander extends Handler{
		  /**
		   * Message what-codes. Every value is distinct, but they are not contiguous, and
		   * SHOWCANNOTGETMSG and PUSH_DOWN_APP are out of numeric order, so check for clashes
		   * before adding one.
		   */
		  public static final int PLAY_WEDIO=0;
		  public static final int UMENG_ANALYTICS=1;
		  public static final int PLAY_END=2;
		  public static final int EXIT_DIALOG=3;
		  public static final int EXIT_APP=4;
		  public static final int UPDATA_MEDIAIMAGE=5;
		  public static final int SAVE_FB=6;
		  public static final int PLAY_VOID_END=7;
		  public static final int RECORDEND_AND_PLAIED=8;
		  public static final int PLAY_VOICE=9;
		  public static final int START_RECORD=10;
		  public static final int TO_NET_WEIBO=11;
		  public static final int TO_NET_GRADE=12;
		  public static final int TO_NET_WEIXING=13;
		  public static final int TO_NET_QQ=14;
		  public static final int TO_NET_SHOW_MAIL=15;
		  public static final int TO_NET_DONUT_HOME=16;
		  public static final int UMENG_SHARE=17;
		  public static final int OPEN_ALBUM=20;
		  public static final int OPEN_URL=21;
		  public static final int MORE_APP=29;
		  public static final int Pay360=30;
		  public static final int CDKey=34;
		  public static final int SUCCESS_CDKey=35;
		  public static final int SHOWCANNOTGETMSG=19;
		  public static final int PUSH_DOWN_APP=18;
		  @Override
		  public void handleMessage(Message msg){
			  // Runs on the main thread. Each case either calls an activity or RecordManager
			  // method directly or, for results the game needs, posts back through runOnGLThread.
			  switch (msg.what) {
			  case PLAY_WEDIO: playVedio();break;
			  case PLAY_VOID_END:RecordManager.audioPlayerDidFinishPlaying();break;
			  case RECORDEND_AND_PLAIED:RecordManager.audioRecorderDidFinishRecording();break;
			  case PLAY_END:
				  DonutGameActivity.this.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						AndroidToolsForNative.nativePlayMovieEnd();
					}
				});
				  break;
			  case UMENG_ANALYTICS:{
				  String event_id=msg.getData().getString("event_id");
				  int event_type=msg.getData().getInt("event_type");
				  UmengAnalytics(event_id,event_type);
				  break;
			  }
			  case EXIT_DIALOG:showCloseAppDialog();break;
			  case EXIT_APP:
				  // Finishes the activity, then forces a process exit with status 0, so the
				  // process ends without waiting for the activity to wind down.
				  finish();
				  System.gc();
				  System.exit(0);break;
			  case UPDATA_MEDIAIMAGE:{
				  String imagepath=msg.getData().getString("imagepath");
				  updateMediaImage(imagepath);
				  break;
			  }
			  case SAVE_FB:RecordManager.keepdb(DonutGameActivity.this);break;
			  case PLAY_VOICE:{
				  String path=msg.getData().getString("path");
				  RecordManager.play(path);
				  break;
			  }
			  case START_RECORD:RecordManager.startRecord();break;
			  case TO_NET_WEIBO:toNetWeibo();break;
			  case TO_NET_GRADE:myAppAssement();break;
			  case TO_NET_WEIXING:toNetWeixing();break;
			  case TO_NET_QQ:toNetQQ();break;
			  case TO_NET_SHOW_MAIL:toShowMail();break;
			  case TO_NET_DONUT_HOME:toDonutHome();break;
			  case PUSH_DOWN_APP:{
				  String apppath=msg.getData().getString("app_path");
				  pushDownApp(apppath);
				  break;
			  }
			  case SHOWCANNOTGETMSG:{
				  int i=msg.arg1;
				  CantOpenScene(i);
				  break;
			  }
			  case OPEN_ALBUM:openAlbum();break;	
			  case OPEN_URL:{
				  String url=msg.getData().getString("url");
			      openURL(url);
				  break;
			  }
			  case MORE_APP:OpenMoreApp();break;	
			  // Only tag 1 opens an ExchangeCodeDialog, created with an empty string and
			  // callback_CDKey and kept in dialog_CDKey; tag_CDKey is set first so the success
			  // path can read it.
			  case CDKey:{
				  int tag=msg.getData().getInt("CDKey");
				  switch (tag) {
				case 1:
					tag_CDKey=1;
					dialog_CDKey=new ExchangeCodeDialog(context, "",callback_CDKey);
					dialog_CDKey.show();
					break;
				default:
					break;
				}
				  break;
			  }
			  case SUCCESS_CDKey:{
					// tag_CDKey is read on the GL thread when the runnable runs, not when the
					// message was posted.
					DonutGameActivity.this.runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							AndroidToolsForNative.exchangeTheCDKey(tag_CDKey);
						}
					});
					break;
				}
			  default:break;
			  }
		   }
		}
	
	/**
	 * Receives the exchange dialog's outcome. withReceiver parses the result as JSON whose code
	 * field is a string holding a number. 0 means success; 9607, 9606 and 9605 show the
	 * not-exists, invalid and used messages; any other number shows the generic error. A result
	 * that is not valid JSON is only printed.
	 */
	public ExchangeCodeDialog.ExchangeCodeCallBack	callback_CDKey=new ExchangeCodeDialog.ExchangeCodeCallBack() {
		
		@Override
		public void withReceiver(ExchangeCodeDialog dialog,
				String result) {
			System.out.println(result);
			try {
				JSONObject json=new JSONObject(result);
				int code=Integer.parseInt(json.getString("code"));
				switch (code) {
				case 0:
					Toast.makeText(DonutGameActivity.this, R.string.exchangecode_success, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					// On success with tag 1, SUCCESS_CDKey goes through the handler, which then
					// notifies native code on the GL thread.
					if(tag_CDKey==1)
					myhandler.sendEmptyMessage(MYhander.SUCCESS_CDKey);
					break;
				case 9607:
					Toast.makeText(DonutGameActivity.this, R.string.exchangecode_notexits, Toast.LENGTH_SHORT).show();
					break;
				case 9606:
					Toast.makeText(DonutGameActivity.this, R.string.exchangecode_invalid, Toast.LENGTH_SHORT).show();
					break;
				case 9605:
					Toast.makeText(DonutGameActivity.this, R.string.exchangecode_used, Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(DonutGameActivity.this, R.string.exchangecode_error, Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void withError(ExchangeCodeDialog dialog, String result) {
			System.out.println(result);
			// The error text from the dialog is shown to the user unchanged.
			Toast.makeText(DonutGameActivity.this, result, Toast.LENGTH_SHORT).show();
		}
	};
}
