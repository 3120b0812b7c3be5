/*
 * Base activity whose helpers subclasses call for title-bar setup, dialogs, login state, XML
 * request bodies and image loading. Login state lives in shared preferences: a user id of null or
 * "0" counts as logged out, and the logout dialog writes "0" there. The second
 * setOnRightBtnClickListener builds a "collect" request with makeParams and sends it through
 * HttpTask. TaskHandler then parses the XML reply into a Response and shows a toast for its code.
 * The title-bar helpers need a layout with title_bar_text and title_bar_right already set as the
 * content view, or findViewById returns null.
 */
package cn.jalmetia.chargeclient.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.SearchActivity;
import cn.jalmetia.chargeclient.ui.TabHomeActivity;
import cn.jalmetia.chargeclient.ui.UserCenterActivity;
import cn.jalmetia.chargeclient.utils.HttpTask;
import cn.jalmetia.chargeclient.utils.ImageUtil;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;
import cn.jalmetia.chargeclient.utils.Paramater;
import cn.jalmetia.chargeclient.utils.PrefHelper;
import cn.jalmetia.chargeclient.utils.PropUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class BaseActivity extends Activity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Public flag that subclasses can read or set; it is not used anywhere in this class.
	 */
	public int BACK_FLAG = 0;

	/**
	 * Set only by buildProgrssDialog. Callers must dismiss it themselves, and each call replaces
	 * the reference to the previous dialog.
	 */
	public ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Compares against the stored client type, which falls back to "" when unset. clientType must
	 * be non-null because equals is called on it.
	 */
	public boolean checkClientType(String clientType) {
		String clientModel = PrefHelper.getPreference(BaseActivity.this)
				.getString(Constants.CLIENT_TYPE, "");
		if (clientType.equals(clientModel)) {
			return true;
		} else {
			return false;
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Confirming ends the whole application process, not just the given activity, so no other
	 * activity or service of the app survives.
	 */
	public void NetDisable(final Activity activity) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.net_error_title);
		builder.setMessage(R.string.net_error_msg);
		builder.setPositiveButton(R.string.tipword_confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
						android.os.Process
								.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				});
		builder.create().show();
	}

	public void setCurrentTitle(String titleStr) {
		TextView title = (TextView) this.findViewById(R.id.title_bar_text);
		title.setText(titleStr);
	}

	/**
	 * The click starts SearchActivity with CLEAR_TOP. If a SearchActivity is already on the back
	 * stack, the activities above it are removed.
	 */
	public void setOnRightBtnClickListener(final Context context) {
		Button rightButton = (Button) this.findViewById(R.id.title_bar_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.search_item));
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	/**
	 * btnTxt may be null to keep the button's current text. The remaining arguments are captured
	 * and sent unchanged on each click.
	 */
	public void setOnRightBtnClickListener(String btnTxt, final String url,
			final String tDataType, final String tParam, final String idParam) {

		Button rightButton = (Button) this.findViewById(R.id.title_bar_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.user_exit_bg));

		if (btnTxt != null) {
			rightButton.setText(btnTxt);
		}

		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String userId = PrefHelper.getUserId(BaseActivity.this);
				// The parameters are built before the login check, so a logged-out click builds a
				// body that is then not sent.
				String paramStr = makeParams(userId, tDataType, tParam, idParam);
				if (userId != null && !"0".equals(userId)) {
					new HttpTask(url, paramStr, new TaskHandler()).start();
				} else {
					// A logged-out user is sent to the user center with request code 22, and
					// FROM_TYPE names the detail screen. Any result comes back through
					// onActivityResult.
					showToast("您没有登录！");
					Intent intent = new Intent(BaseActivity.this,
							UserCenterActivity.class);
					intent.putExtra(Constants.FROM_TYPE, "DetailInfoActivity");
					startActivityForResult(intent, 22);
				}

			}
		});
	}

	/**
	 * Only the confirm button logs out. It clears the stored profile, sets the user id to "0" so
	 * isLogin and the collect check treat the user as logged out, blanks the saved credentials in
	 * PropUtil, and returns to the tab home.
	 */
	public void BuildDialog() {

		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.exit_title)
				.setMessage(R.string.exit_message)
				.setPositiveButton(R.string.tipword_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								PrefHelper.setUserName(BaseActivity.this, "");
								PrefHelper.setUserPassword(BaseActivity.this,
										"");
								PrefHelper.setUserEmail(BaseActivity.this, "");
								PrefHelper.setUserPhone(BaseActivity.this, "");
								PrefHelper.setUserId(BaseActivity.this, "0");
								PrefHelper
										.setUserRegTime(BaseActivity.this, "");

								PropUtil.getInstance()
										.put("username", "");
								PropUtil.getInstance().put(
										"password", "");

								startActivity(new Intent(BaseActivity.this,
										TabHomeActivity.class));
							}
						})
				.setNegativeButton(R.string.tipword_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	public void buildProgrssDialog(String title, String message) {

		progress = ProgressDialog.show(this, title, message);
	}

	public String buildUrl(String url, String param) {
		return JalmetiaUtils.getInstance(this).buildUrl(url, param);
	}

	public String buildXML(String parent, ArrayList<Paramater> paraList) {
		return JalmetiaUtils.getInstance(this).buildXML(parent, paraList);
	}

	/**
	 * Returns the raw stored user id rather than a boolean. Callers compare it with null or "0"
	 * themselves.
	 */
	public String isLogin() {
		return PrefHelper.getUserId(this);
	}

	/**
	 * The parameters go in a fixed order (site id, userId, infoType, infoTitle, infoId) and are
	 * wrapped under a "collect" parent element.
	 */
	public String makeParams(String userId, String tDataType, String tParam,
			String idParam) {

		ArrayList<Paramater> paraList = new ArrayList<Paramater>();

		Paramater siteId = new Paramater(Constants.SITE_ID,
				PrefHelper.getSiteId(getApplicationContext()));
		paraList.add(siteId);

		Paramater userIdP = new Paramater("userId", userId);
		paraList.add(userIdP);

		Paramater tDataTypeP = new Paramater("infoType", tDataType);
		paraList.add(tDataTypeP);

		Paramater tParamP = new Paramater("infoTitle", tParam);
		paraList.add(tParamP);

		Paramater idParamP = new Paramater("infoId", idParam);
		paraList.add(idParamP);

		return buildXML("collect", paraList);
	}
	
	/**
	 * msg.obj must hold the XML reply as a String. A parse failure propagates to the caller,
	 * unlike TaskHandler, which only prints it.
	 */
	public Response getResponse(Message msg) throws Exception {
		String resource = (String) msg.obj;
		Serializer serializer = new Persister();
		return serializer.read(Response.class, resource);
	}

	public InputStream imageFetch(String source)
			throws MalformedURLException, IOException {

		// Relies on URL.getContent returning a stream for the given source. The cast fails if it
		// returns some other content type.
		return (InputStream) new URL(source).getContent();

	}

	public Drawable getDrawableFromHtml(String source) {

		Drawable d = null;

		try {
			InputStream in = imageFetch(source);
			// Returns null after a fetch or decode failure. The stream is not closed when
			// createFromStream throws.
			d = Drawable.createFromStream(in, "src");
			in.close();

			// A Drawable has empty bounds by default and draws nothing, so bounds are set to its
			// intrinsic size.
			if (d != null)
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return d;
	}

	public void shareAction(String title) {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		shareIntent.putExtra(Intent.EXTRA_TEXT, title);
		// The chooser is titled with the activity title. The subject extra is a fixed string.
		startActivity(Intent.createChooser(shareIntent, getTitle()));
	}

	/**
	 * Returns null when the stream is null or any step throws, for example a decode that yields no
	 * bitmap.
	 */
	public Bitmap getImageFromNetwork(String path, int height, int width) {

		try {
			Bitmap bitmap = null;
			Bitmap reSizeBitmap = null;

			InputStream inputStream = ImageUtil.getRequest(path);
			if (inputStream == null) {
				return null;
			}

			bitmap = BitmapFactory
					.decodeStream(inputStream);
			int imageH = bitmap.getHeight();
			float heightRate = (float) imageH / (float) height;

			int imageW = bitmap.getWidth();
			float widthRate = (float) imageW / (float) width;

			// scale by the larger ratio so the image fits both bounds
			float rate = heightRate > widthRate ? heightRate : widthRate;

			System.out.println("bitmap" + imageH + "" + " " + imageW + "" + " "
					+ rate);

			Matrix matrix = new Matrix();

			matrix.postScale(1 / rate, 1 / rate);

			// The filter flag true smooths the scaled pixels. The source rectangle is the whole
			// decoded image.
			reSizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, imageW, imageH, matrix, true);

			System.out.println("reSizeBitmap" + reSizeBitmap.getHeight() + " "
					+ reSizeBitmap.getWidth());

			return reSizeBitmap;

		} catch (Exception e) {

			e.printStackTrace();
			return null;
		}
	}

	/**
	 * This inner class uses the outer activity's showToast. It must be created on a thread with a
	 * Looper, as it is in the button click handler.
	 */
	public class TaskHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			try {

				Response response = serializer.read(Response.class, resource);

				int code = response.getCode();

				System.out.println(code);

				// Codes 1 to 3 map to a success toast, a failure toast and an already-collected
				// toast. Any other code shows nothing.
				switch (code) {

				case 1:
					showToast("收藏成功！");
					break;

				case 2:
					showToast("收藏失败！");
					break;
				case 3:
					showToast("您已经收藏过了！");
					break;
				}

			} catch (Exception e) {
				// A malformed or non-string reply is only printed, and the user gets no feedback.
				e.printStackTrace();
			}
		}
	}

}
