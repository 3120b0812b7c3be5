/*
 * Downloads one URL to the external storage root on a new thread and reports through a status bar
 * notification. The constructor derives the file name and notification id. startDownload runs
 * download on a background thread, which runs FileDownloadThread to completion and then replaces
 * the ongoing notification with a done or error one under the same id.
 */
package cn.jalmetia.chargeclient.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 后台下载文件到SD卡，状态栏通知下载进行与结束
 */
public class DownloadItem {

	private Context context;

	private String url;

	private String fileName;

	private int notifyId;

	public DownloadItem(Context context, String url) {
		// The application context is kept, so a running download does not hold on to the calling
		// activity.
		this.context = context.getApplicationContext();
		this.url = url;
		String name = url;
		// The query string is cut off before the last path segment is taken: a/b/app.apk?v=2
		// becomes app.apk.
		if (name.indexOf("?") >= 0) {
			name = name.substring(0, name.indexOf("?"));
		}
		this.fileName = name.substring(name.lastIndexOf("/") + 1);
		// The hash of the full URL is the notification id, so each later notification for this
		// download replaces the earlier one.
		this.notifyId = url.hashCode();
	}

	public void startDownload() {
		new Thread() {
			public void run() {
				download();
			}
		}.start();
	}

	private void download() {
		showNotification(android.R.drawable.stat_sys_download, "正在下载", true);
		File file = new File(Environment.getExternalStorageDirectory(),
				fileName);
		FileDownloadThread thread = new FileDownloadThread(url, file);
		// run is called directly rather than start, so the download finishes on this background
		// thread before its result is checked.
		thread.run();
		if (thread.isFinished()) {
			showNotification(android.R.drawable.stat_sys_download_done,
					"下载完成", false);
			return;
		}
		String message;
		// Flags 1 and 2 select specific messages; any other flag on an unfinished download gets
		// the generic failure text.
		switch (thread.getFlag()) {
		case 1:
			message = "下载失败，SD卡不可用";
			break;
		case 2:
			message = "下载失败，内存不足";
			break;
		default:
			message = "下载失败";
			break;
		}
		showNotification(android.R.drawable.stat_notify_error, message, false);
	}

	private void showNotification(int icon, String text, boolean ongoing) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(icon).setTicker(fileName + " " + text)
				.setContentTitle(fileName).setContentText(text)
				.setOngoing(ongoing).setAutoCancel(!ongoing).build();
		manager.notify(notifyId, notification);
	}
}
