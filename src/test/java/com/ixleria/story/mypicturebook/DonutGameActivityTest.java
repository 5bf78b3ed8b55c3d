/*
 * Robolectric tests that drive DonutGameActivity through its static entry points, run the main
 * looper, and then check what reached native code, analytics and the ad SDK by reading their log
 * lines, toasts, dialogs and started intents. LevelRecorder lets recording tests script the
 * microphone level, and ImageProvider serves a file path for the album test. Static fields outlive
 * a single test: LevelRecorder.level and ImageProvider.path are set by the tests that read them,
 * and tearDown restores the exchange server answer. Where a send is followed by idle() or idleFor,
 * the assertions only hold once the queued work has run.
 */
package com.ixleria.story.mypicturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import com.ixleria.plugins.exchangecode.ExchangeCodeDialog;
import com.ixleria.plugins.fullads.FullADSView;
import com.ixleria.plugins.moreapp.MoreActivity;
import com.ixleria.utils.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DonutGameActivityTest.LevelRecorder.class)
public class DonutGameActivityTest {

	/** Lets a test feed the microphone level that the recorder reports. */
	@Implements(MediaRecorder.class)
	public static class LevelRecorder extends ShadowMediaRecorder {
		/**
		 * Shared by all recorders and all tests, so each recording test sets it first. On
		 * RecordManager's 20·log10 scale, 10000 is 80 dB and 100 is 40 dB, on either side of
		 * VOICE_DB.
		 */
		static int level;
		/**
		 * Set only when a recorder is polled for its level, so a recorder that was never polled is
		 * not captured here.
		 */
		static LevelRecorder last;

		@Implementation
		protected int getMaxAmplitude() {
			last = this;
			return level;
		}
	}

	/** Serves a picked image's file path as its DATA column. */
	public static class ImageProvider extends ContentProvider {
		/**
		 * Served for every query, whatever the URI, so it must be set before the pick result is
		 * delivered.
		 */
		static String path;

		@Override
		public boolean onCreate() { return true; }

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row with only the DATA column, whatever projection is asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) { return null; }

		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }

		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@After
	public void tearDown() {
		// ExchangeCodeDialog keeps its answer in a static field, so a test that changed it would
		// otherwise leak its answer into later tests.
		ExchangeCodeDialog.setServerAnswer("{\"code\":\"9607\"}");
	}

	private static DonutGameActivity start() {
		// setup() drives the activity through create, start and resume, so whatever runs at
		// startup has happened before the test goes on.
		return Robolectric.buildActivity(DonutGameActivity.class).setup().get();
	}

	private static void idle() {
		// Runs every task that is due now, without advancing the looper clock; delayed work needs
		// idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean logged(String tag, String msg) {
		// Matches whole messages only; the log keeps everything logged so far in the test, so
		// later checks clear it or compare counts.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	private static boolean nativeHeard(String msg) {
		return logged("AndroidToolsForNative", msg);
	}

	private static Uri nextViewed(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so successive calls see successive
		// starts; if nothing was started, it returns null and getAction throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getData();
	}

	@Test
	public void startTellsNativeTheScreenSizeAndEnablesPush() {
		// pause() after setup also drives onPause, so both analytics lifecycle calls are logged.
		Robolectric.buildActivity(DonutGameActivity.class).setup().pause();
		assertTrue(nativeHeard("nativeisPad:false"));
		assertTrue(logged("PushAgent", "enable"));
		assertTrue(logged("MobclickAgent", "onResume"));
		assertTrue(logged("MobclickAgent", "onPause"));

		// Qualifiers affect only activities created afterwards, so a second activity is started to
		// observe the large size.
		RuntimeEnvironment.setQualifiers("+large");
		start();
		assertTrue(nativeHeard("nativeisPad:true"));
	}

	@Test
	public void cdKeyDialogTellsNativeOnlyOnSuccess() {
		DonutGameActivity activity = start();
		// Tag 1 is the value expected to reach native as exchangeTheCDKey:1 once a code is
		// accepted.
		DonutGameActivity.sendMSG_CDKey(1);
		idle();
		ExchangeCodeDialog dialog = activity.dialog_CDKey;
		assertTrue(dialog.isShowing());
		// The dialog's custom view is its EditText, so the test can type the code directly.
		EditText code = (EditText) shadowOf(dialog).getView();
		code.setText("ABC123");
		View confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		confirm.performClick();
		idle();
		// With the default answer the toast says the code does not exist, the dialog stays open
		// and native hears nothing.
		assertEquals(activity.getString(R.string.exchangecode_notexits), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertFalse(nativeHeard("exchangeTheCDKey:1"));

		// Pairs each server code with the name of the string resource expected as the toast;
		// getIdentifier turns the name into its id.
		String[][] answers = {{"9605", "exchangecode_used"}, {"9606", "exchangecode_invalid"}, {"1", "exchangecode_error"}};
		for (String[] answer : answers) {
			ExchangeCodeDialog.setServerAnswer("{\"code\":\"" + answer[0] + "\"}");
			confirm.performClick();
			int id = activity.getResources().getIdentifier(answer[1], "string", activity.getPackageName());
			assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
		}
		// Blank input is rejected with its own toast before any server answer is used.
		code.setText("");
		confirm.performClick();
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());

		// Code 0 is the only answer here that closes the dialog and passes the tag to native.
		ExchangeCodeDialog.setServerAnswer("{\"code\":\"0\"}");
		code.setText("ABC123");
		confirm.performClick();
		idle();
		assertEquals(activity.getString(R.string.exchangecode_success), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		assertTrue(nativeHeard("exchangeTheCDKey:1"));

		// Counts the dialogs shown so far, to prove that the later request with tag 2 opens none.
		int shown = ShadowDialog.getShownDialogs().size();
		DonutGameActivity.sendMSG_CDKey(2);
		idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void networkChecksFollowTheConnection() {
		DonutGameActivity activity = start();
		assertTrue(DonutGameActivity.isNetWorkOk());
		assertTrue(DonutGameActivity.isNetWork());
		// Turning off the default network flips both checks, so both read the same connectivity
		// state.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		assertFalse(DonutGameActivity.isNetWorkOk());
		assertFalse(DonutGameActivity.isNetWork());
	}

	@Test
	public void fullScreenAdEndsAfterFiveSeconds() {
		DonutGameActivity activity = start();
		ViewGroup content = activity.findViewById(android.R.id.content);
		activity.showFullADS();
		// The ad is expected as the newest, topmost child of the content view.
		View ad = content.getChildAt(content.getChildCount() - 1);
		assertTrue(ad instanceof FullADSView);
		// Five seconds of looper time runs the ad's delayed end: the view detaches and the
		// movie-end call reaches native.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(ad.getParent());
		assertTrue(nativeHeard("nativePlayMovieEnd"));
	}

	@Test
	public void moreAppsOpensMoreActivity() {
		DonutGameActivity activity = start();
		DonutGameActivity.sendMSG_MoreAPPClick();
		idle();
		assertEquals(MoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void openUrlViewsIt() {
		DonutGameActivity activity = start();
		DonutGameActivity.sendMSG_OpenURL("http://example.com/a");
		idle();
		assertEquals(Uri.parse("http://example.com/a"), nextViewed(activity));
		// The empty URL is only checked for not throwing; nothing is asserted about what it
		// starts.
		DonutGameActivity.sendMSG_OpenURL("");
		idle();
	}

	@Test
	public void installedAppsAreFoundAndLaunched() {
		DonutGameActivity activity = start();
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.other";
		// Installs a package and a launcher entry for it, so the lookup finds it and its launch
		// intent resolves to its Main activity.
		shadowOf(activity.getPackageManager()).installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = info.packageName;
		launcher.activityInfo.name = "com.example.other.Main";
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, launcher);

		assertTrue(DonutGameActivity.sendMSG_findTheApplication("com.example.other"));
		assertFalse(DonutGameActivity.sendMSG_findTheApplication("com.example.none"));
		// No idle() is needed here, so the launch, or the fallback view of the download URL for a
		// missing app, happens during the call itself.
		DonutGameActivity.sendMSG_downLoadTheApplication("com.example.other", "http://example.com/other");
		assertEquals("com.example.other.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		DonutGameActivity.sendMSG_downLoadTheApplication("com.example.none", "http://example.com/none");
		assertEquals(Uri.parse("http://example.com/none"), nextViewed(activity));
	}

	@Test
	public void webPagesOpen() {
		DonutGameActivity activity = start();
		DonutGameActivity.sendMSG_showGrade();
		idle();
		// The rating page is the market details page for this app's own package.
		assertEquals(Uri.parse("market://details?id=com.ixleria.story.mypicturebook"), nextViewed(activity));
		DonutGameActivity.sendMSG_toDonutHome();
		idle();
		assertEquals(Uri.parse("http://donut.example"), nextViewed(activity));
		DonutGameActivity.sendMSG_toNetWeibo();
		idle();
		assertEquals(Uri.parse("http://weibo.com/exampleaccount"), nextViewed(activity));
	}

	@Test
	public void infoDialogsShowTheirTexts() {
		DonutGameActivity activity = start();
		Runnable[] requests = {DonutGameActivity::sendMSG_toShowMail, DonutGameActivity::sendMSG_toNetQQ, DonutGameActivity::sendMSG_toNetWeixing};
		// The title and message resources for each request, in the same order as requests.
		int[][] texts = {{R.string.DialogTitle, R.string.mailmsg}, {R.string.DialogTitle, R.string.donutqq}, {R.string.DialogTitle2, R.string.donutweixin}};
		for (int i = 0; i < requests.length; i++) {
			requests[i].run();
			idle();
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(activity.getString(texts[i][0]), dialog.getTitle().toString());
			assertEquals(activity.getString(texts[i][1]), dialog.getMessage().toString());
		}
	}

	@Test
	public void cantOpenSceneNamesTheScene() {
		DonutGameActivity activity = start();
		DonutGameActivity.sendMSG_CantOpenScene(3);
		idle();
		// cannotgetmsg is a format string, and the scene number 3 fills its placeholder.
		assertEquals(String.format(activity.getString(R.string.cannotgetmsg), 3),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void playVoiceTellsNativeWhenDone() {
		start();
		// Registers 500 ms of media for this path, so prepare succeeds and completion fires after
		// 500 ms of looper time.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/voice.mp3"), new ShadowMediaPlayer.MediaInfo(500, 0));
		DonutGameActivity.playVoice("/sdcard/voice.mp3");
		idle();
		// Running only the due tasks leaves playback unfinished; the one second that follows is
		// well past the 500 ms.
		assertFalse(nativeHeard("nativeAudioPlayerDidFinishPlaying"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(nativeHeard("nativeAudioPlayerDidFinishPlaying"));
	}

	@Test
	public void recordingStopsAfterSpeechThenQuietAndPlaysBack() {
		DonutGameActivity activity = start();
		// Level 0 reads as 0 dB, which is silence from the first poll.
		LevelRecorder.level = 0;
		DonutGameActivity.startRecord();
		// Two seconds of pure silence must not end the recording, because nobody has spoken yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		LevelRecorder recorder = LevelRecorder.last;
		assertTrue(recorder.getOutputPath().startsWith(activity.getCacheDir().getPath()));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		// Lets the shadow player prepare the recorded file when playback starts.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder.getOutputPath()), new ShadowMediaPlayer.MediaInfo(500, 0));

		// 80 dB for 500 ms marks speech; 40 dB after that is quiet.
		LevelRecorder.level = 10000;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		LevelRecorder.level = 100;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// After 500 ms of quiet the last loud sample is only about 500 ms old, under QUIET_TIME,
		// so the recorder is still recording.
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		// After 700 ms more the last loud sample is about 1200 ms old, so a poll has stopped and
		// released the recorder.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		// Playback of the recording still needs its 500 ms before the finished message reaches
		// native.
		assertFalse(nativeHeard("nativeAudioRecorderDidFinishRecording"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(nativeHeard("nativeAudioRecorderDidFinishRecording"));

		// The idle() lets the new recorder's first poll read its level, which makes
		// LevelRecorder.last point at it before foceExit.
		DonutGameActivity.startRecord();
		idle();
		DonutGameActivity.foceExit();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, LevelRecorder.last.getState());
		assertFalse(DonutGameActivity.myhandler.hasMessages(DonutGameActivity.MYhander.SAVE_FB));
	}

	@Test
	public void albumPickIsSavedForNative() throws Exception {
		DonutGameActivity activity = start();
		// The authority test.images matches the picked URI, so the app's query reaches
		// ImageProvider.
		Robolectric.setupContentProvider(ImageProvider.class, "test.images");
		DonutGameActivity.sendOpenAlbumMessage();
		idle();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Intent picked = new Intent().setData(Uri.parse("content://test.images/1"));

		File jpeg = new File(activity.getCacheDir(), "a.jpeg");
		FileOutputStream out = new FileOutputStream(jpeg);
		// A 20x10 JPEG written to the cache; its path becomes the picked image's DATA value.
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ImageProvider.path = jpeg.getPath();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
		// With no DonutABC folder on external storage the save fails with this toast, and native
		// is not told.
		assertEquals("内存不够 创建失败", ShadowToast.getTextOfLatestToast());
		assertFalse(nativeHeard("nativedoOpenAlbumResult:" + Environment.getExternalStorageDirectory() + "/DonutABC/temperalbumrobote.jpg"));

		// Once the folder exists, the same result is saved and its path is passed to native.
		new File(Environment.getExternalStorageDirectory(), "DonutABC").mkdirs();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
		String saved = Environment.getExternalStorageDirectory() + "/DonutABC/temperalbumrobote.jpg";
		assertTrue(nativeHeard("nativedoOpenAlbumResult:" + saved));
		FileInputStream in = new FileInputStream(saved);
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the saved copy is a JPEG.
		assertEquals(0xFF, in.read());
		assertEquals(0xD8, in.read());
		in.close();

		File png = new File(activity.getCacheDir(), "b.png");
		// The same JPEG bytes under a .png name give a .png saved path, so the saved extension
		// follows the picked file's name, not its content.
		assertTrue(jpeg.renameTo(png));
		ImageProvider.path = png.getPath();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
		assertTrue(nativeHeard("nativedoOpenAlbumResult:" + Environment.getExternalStorageDirectory() + "/DonutABC/temperalbumrobote.png"));

		int heard = ShadowLog.getLogsForTag("AndroidToolsForNative").size();
		// A cancelled pick adds no native log line at all.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, picked);
		assertEquals(heard, ShadowLog.getLogsForTag("AndroidToolsForNative").size());

		// 2048x1024 with both limits at 1024 scales by 0.5 to 1024x512.
		Bitmap wide = CommonUtils.ScaleImage(Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888), 1024, 1024);
		assertEquals(1024, wide.getWidth());
		assertEquals(512, wide.getHeight());
		Bitmap small = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		// A bitmap that already fits must come back as the very same object.
		assertTrue(small == CommonUtils.ScaleImage(small, 1024, 1024));
	}

	@Test
	public void galleryScansTheSavedImage() {
		start();
		DonutGameActivity.sendMSG_UpdateMediaImages("/sdcard/DonutABC/page.png");
		idle();
		// The first broadcast of the test is the scan request for the given path.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/DonutABC/page.png")), scan.getData());
	}

	@Test
	public void exitTakesTwoRequestsAndAConfirm() {
		DonutGameActivity activity = start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The first close request only shows the exittishi toast; the dialog comes on the second.
		DonutGameActivity.sendMSG_ColoseAPPDialog();
		idle();
		assertEquals(activity.getString(R.string.exittishi), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		DonutGameActivity.sendMSG_ColoseAPPDialog();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.closeAppMsg), shadowOf(dialog).getMessage().toString());
		// The positive button cancels: the dialog closes and no EXIT_APP is queued.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(DonutGameActivity.myhandler.hasMessages(DonutGameActivity.MYhander.EXIT_APP));

		DonutGameActivity.sendMSG_ColoseAPPDialog();
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The exit action sits on the negative button, whose text is the positiveBtn string.
		View exit = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(activity.getString(R.string.positiveBtn), ((Button) exit).getText().toString());
		exit.performClick();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(DonutGameActivity.myhandler.hasMessages(DonutGameActivity.MYhander.EXIT_APP));
		// Removed at once, so the looper never handles the exit during the rest of the run.
		DonutGameActivity.myhandler.removeMessages(DonutGameActivity.MYhander.EXIT_APP);
	}

	@Test
	public void movieEndReachesNative() {
		DonutGameActivity activity = start();
		DonutGameActivity.sendMSG_PlayVedio();
		idle();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(VedioActivity.class.getName(), started.intent.getComponent().getClassName());
		// The video is started for a result with request code 3, which is how its end is routed
		// back.
		assertEquals(3, started.requestCode);

		VedioActivity video = Robolectric.buildActivity(VedioActivity.class, started.intent).setup().get();
		VideoView view = (VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
		// Calls the completion listener directly with a null player, which VedioActivity ignores,
		// calling finish only.
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());

		// Handing the result back to the game is what produces nativePlayMovieEnd.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		idle();
		assertTrue(nativeHeard("nativePlayMovieEnd"));
	}

	@Test
	public void analyticsEventIsReported() {
		start();
		DonutGameActivity.sendMSG_UmengAnalytics("page_open", 2);
		idle();
		// Type 2 arrives at analytics as the label "2".
		assertTrue(logged("MobclickAgent", "onEvent:page_open:2"));
	}

	@Test
	public void pushedAppDownloadsOnlyOnline() {
		DonutGameActivity activity = start();
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		DonutGameActivity.sendMSG_downApp("http://example.com/apps/game.apk");
		idle();
		Cursor cursor = downloads.query(new DownloadManager.Query());
		assertTrue(cursor.moveToFirst());
		// The shadow download service records the enqueued URL, and the click is reported as
		// ads_click with label 0.
		assertEquals("http://example.com/apps/game.apk", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
		assertTrue(logged("MobclickAgent", "onEvent:ads_click:0"));

		// Cleared so that the event check below sees only the offline attempt.
		ShadowLog.clear();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		DonutGameActivity.sendMSG_downApp("http://example.com/apps/game.apk");
		idle();
		assertEquals(activity.getString(R.string.NetError), ShadowToast.getTextOfLatestToast());
		// Offline, only the NetError toast shows and the request count stays at 1, but the click
		// is still reported.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertTrue(logged("MobclickAgent", "onEvent:ads_click:0"));
	}

	@Test
	public void backKeyShowsTheAdSdkAndIsConsumed() {
		DonutGameActivity activity = start();
		// Back is consumed and leaves the checked log line; the volume key is not consumed and
		// leaves none.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(logged("Md", "c:6"));
		ShadowLog.clear();
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(logged("Md", "c:6"));
	}
}
