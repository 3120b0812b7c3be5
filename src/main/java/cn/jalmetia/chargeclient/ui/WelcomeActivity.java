/*
 * Splash screen that shows a loading image, then asks the server whether a client update exists
 * before moving on. With network available, checkUpdate starts an HttpTask whose reply reaches
 * TaskHandler, which parses it as XML with Simple XML. A non-null client info starts UpdateTask
 * with a progress dialog and a restart dialog; no client info, or no SD card, leads to
 * getNewsInformation. That method fetches new content on a worker thread, then opens
 * TabHomeActivity or NavigaterActivity according to the first-install preference and closes this
 * screen.
 */
package cn.jalmetia.chargeclient.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;

import cn.jalmetia.chargeclient.androidpn.ServiceManager;
import cn.jalmetia.chargeclient.application.JalmetiaApplication;
import cn.jalmetia.chargeclient.bean.ClientInfo;
import cn.jalmetia.chargeclient.bean.Column;
import cn.jalmetia.chargeclient.bean.RecommendBean;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.service.UpdateTask;
import cn.jalmetia.chargeclient.ui.main.BaseActivity;
import cn.jalmetia.chargeclient.ui.main.Constants;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.HttpUtils;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;
import cn.jalmetia.chargeclient.utils.PrefHelper;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class WelcomeActivity extends BaseActivity {

	private static final long serialVersionUID = 1L;
	private JalmetiaApplication application;
	private ArrayList<Column> columnList;
	private ArrayList<RecommendBean> recommendList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView readyView = new ImageView(this);
		// Uses an image stored under CLIENT_LOADING_PAGE when one loads, otherwise the bundled
		// loading_image.
		Bitmap bitmap = JalmetiaUtils.getInstance(this).loadImageFromSDCard(
				Constants.Image.CLIENT_LOADING_PAGE);
		if (bitmap != null) {
			readyView.setImageBitmap(bitmap);
		} else {
			readyView.setImageResource(R.drawable.loading_image);
		}
		readyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		setContentView(readyView, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		application = (JalmetiaApplication) getApplication();

		// The update check runs only when the network is reported as available; otherwise
		// NetDisable takes over.
		if (JalmetiaUtils.getInstance(this).checkIsNetAvailable()) {
			checkUpdate();
		} else {
			NetDisable(this);
		}

	}

    @Override
    protected void onResume() {
    	super.onResume();
    	//设置前台Icon
    	new ServiceManager(this).setNotificationIcon(R.drawable.client_logo);
    }
	private void checkUpdate() {
		// The current content version goes out as contentVersionNo, so the server can decide
		// whether an update applies.
		String contentVersion = application.getConfig().getClientInfo()
				.getContentVersionNo();
		Log.i("url", "CLIENT_INFO------>"
				+ buildUrl(Constants.URL.CLIENT_INFO_URL, "contentVersionNo="
						+ contentVersion));
		// The reply is delivered to TaskHandler.
		new HttpTask(buildUrl(Constants.URL.CLIENT_INFO_URL, "contentVersionNo="
				+ contentVersion), null, new TaskHandler()).start();
	}

	// 提示重启应用的对话框
	public AlertDialog.Builder BuildExitDialog() {
		// Returns the builder without showing it, so UpdateTask decides when it appears;
		// confirming ends this screen, kills the process and exits, so the app starts fresh on the
		// next launch.
		return new AlertDialog.Builder(this)
				.setTitle(getString(R.string.update_tip))
				.setMessage(getString(R.string.reboot_message))
				.setPositiveButton(
						getString(R.string.tipword_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								android.os.Process
										.killProcess(android.os.Process
												.myPid());
								System.exit(0);
							}
						});
	}

	class TaskHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The reply text is parsed inside the try below; a parse failure shows a network error
			// toast and leaves the user on the splash.
			String result = (String) msg.obj;
			Serializer serializer = new Persister();

			Response response;
			try {
				response = serializer.read(Response.class, result);
				ClientInfo clientInfo = response.getClientInfo();
				// No ClientInfo in the reply means no update is pending, so loading continues
				// straight to content.
				if (clientInfo == null) {
					getNewsInformation();

				} else {
					// Updating needs the SD card; without it the user is told, and the flow
					// continues as if there were no update.
					if (JalmetiaUtils.getInstance().isSDCardAvaliable()) {
						ProgressDialog progress = ProgressDialog.show(WelcomeActivity.this, 
								getString(R.string.update_title),
								getString(R.string.update_message));
						progress.show();
						new UpdateTask(BuildExitDialog(), progress, 
								WelcomeActivity.this).execute(response);

					} else {
						showToast(getString(R.string.update_sdcard_error));
                        getNewsInformation();
                    }
                }
			} catch (Exception e) {
				e.printStackTrace();
				showToast(getString(R.string.net_error_msg));
			}
		}
        public void getNewsInformation() {
            // The network GET runs on a worker thread; error toasts are posted back through
            // runOnUiThread.
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        String result = HttpUtils.getInstance().executeHttpGet(JalmetiaUtils.getInstance(WelcomeActivity.this).buildUrl(
                                Constants.URL.NEW_CONTENT_URL, null));
                        Serializer serializer = new Persister();
                        // A reply that cannot be read as Response jumps to the catch, so
                        // navigation happens only after a readable reply.
                        Response response = serializer.read(Response.class, result);
                        // A true first-install flag opens TabHomeActivity with a fade transition;
                        // otherwise NavigaterActivity opens with the default animation.
                        if(PrefHelper.getFirstInstall(WelcomeActivity.this))
                        {
                            startActivity(new Intent(WelcomeActivity.this,
                                    TabHomeActivity.class));
                            WelcomeActivity.this.overridePendingTransition(R.anim.fade,
                                    R.anim.hold);
                            WelcomeActivity.this.finish();
                        }else{
                            startActivity(new Intent(WelcomeActivity.this,
                                    NavigaterActivity.class));
                            WelcomeActivity.this.finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showToast(getString(R.string.net_error_msg));
                            }
                        });
                    }

                }
            }.start();

        }
    }
}
