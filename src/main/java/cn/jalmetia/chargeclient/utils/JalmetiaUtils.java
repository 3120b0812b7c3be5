/*
 * Client-wide helpers behind one lazily created instance: reading the bundled configuration,
 * building request URLs and XML bodies, checking network and SD card state, and saving or loading
 * client images on external storage. getInstance(Context) stores an application context on the
 * shared instance. Methods that use that context need at least one such call first, because
 * getInstance() alone never sets it. buildClientResource writes the images and clientInfo.xml that
 * loadImageFromSDCard and getConfig later read back.
 */
package cn.jalmetia.chargeclient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import cn.jalmetia.chargeclient.bean.ClientInfo;
import cn.jalmetia.chargeclient.bean.Config;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.ui.main.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 客户端公共工具：配置、请求地址与参数、网络、SD卡图片
 */
public class JalmetiaUtils {

	/** buildClientResource保存的客户端信息 */
	private static final String CLIENT_INFO_FILE = "clientInfo.xml";

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private static JalmetiaUtils instance;

	private Context context;

	private JalmetiaUtils() {
	}

	/**
	 * Each call replaces the stored context with the argument's application context, which all
	 * later instance methods use.
	 */
	public static synchronized JalmetiaUtils getInstance(Context context) {
		JalmetiaUtils utils = getInstance();
		utils.context = context.getApplicationContext();
		return utils;
	}

	/**
	 * Lazy creation is synchronized, so concurrent first calls still share one instance.
	 */
	public static synchronized JalmetiaUtils getInstance() {
		if (instance == null) {
			instance = new JalmetiaUtils();
		}
		return instance;
	}

	/**
	 * 读取res/raw/config.xml，有更新过的客户端信息时用它
	 */
	public Config getConfig() throws Exception {
		Serializer serializer = new Persister();
		InputStream in = context.getResources().openRawResource(R.raw.config);
		Config config;
		try {
			config = serializer.read(Config.class, in);
		} finally {
			// The stream is closed even when parsing throws; the exception then propagates out of
			// getConfig.
			in.close();
		}
		// A clientInfo.xml saved in internal files overrides the client info from the raw config,
		// so updated client settings persist across launches.
		File clientInfoFile = new File(context.getFilesDir(), CLIENT_INFO_FILE);
		if (clientInfoFile.exists()) {
			config.setClientInfo(serializer.read(ClientInfo.class,
					clientInfoFile));
		}
		return config;
	}

	public String buildUrl(String path, String param) {
		// path is appended directly before siteId, so it must end with ? or &. For example, path
		// list.do? with param page=2 and site 5 gives BASE_URL + list.do?siteId=5&page=2. An unset
		// site id appends nothing after siteId=.
		StringBuilder url = new StringBuilder(Constants.URL.BASE_URL);
		url.append(path).append("siteId=").append(PrefHelper.getSiteId(context));
		if (param != null) {
			url.append("&").append(param);
		}
		return url.toString();
	}

	/**
	 * 构造请求XML：&lt;parent&gt;&lt;name&gt;value&lt;/name&gt;...&lt;/parent&gt;
	 */
	public String buildXML(String parent, ArrayList<Paramater> params) {
		StringBuilder xml = new StringBuilder();
		xml.append("<").append(parent).append(">");
		// Only values are escaped; parent and names go in unchanged, so they must already be valid
		// tag names. A null value gives an empty element, and name a with value x&y gives
		// <a>x&amp;y</a>.
		for (Paramater param : params) {
			xml.append("<").append(param.getName()).append(">")
					.append(escapeXml(param.getValue()))
					.append("</").append(param.getName()).append(">");
		}
		xml.append("</").append(parent).append(">");
		return xml.toString();
	}

	private String escapeXml(String value) {
		if (value == null) {
			return "";
		}
		// & is replaced first, so the ampersands added by the later replacements are not escaped a
		// second time.
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	public boolean checkIsNetAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network yields null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	public boolean isSDCardAvaliable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 读取SD卡上保存的客户端图片，没有时返回null
	 */
	public Bitmap loadImageFromSDCard(String name) {
		File file = new File(getImageDir(), name);
		if (!file.exists()) {
			return null;
		}
		// decodeFile can still return null when the file is not a decodable image.
		return BitmapFactory.decodeFile(file.getPath());
	}

	public void makeDirs(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			// The result of mkdirs is not checked; a failure only shows when files are later
			// written into the directory.
			dir.mkdirs();
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values: 3 dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public boolean checkEmail(String email) {
		return email != null && EMAIL_PATTERN.matcher(email).matches();
	}

	/**
	 * 截取标题的前n个字
	 */
	public String formatString(String str, int n) {
		if (str == null) {
			return "";
		}
		// Length counts UTF-16 chars, so n=3 on a five-character title returns its first three,
		// and a shorter title comes back whole.
		if (str.length() > n) {
			return str.substring(0, n);
		}
		return str;
	}

	/**
	 * 下载新客户端信息中的图片到SD卡，并保存新的客户端信息
	 */
	public void buildClientResource(Response response) {
		ClientInfo clientInfo = response.getClientInfo();
		// The directory is created first so that each FileOutputStream in saveImage can create its
		// file.
		makeDirs(getImageDir().getPath());
		saveImage(clientInfo.getLogoUrl(), Constants.Image.CLIENT_LOGO);
		saveImage(pickUrl(clientInfo.getStartPicUrlL(),
				clientInfo.getStartPicUrlM(), clientInfo.getStartPicUrlS()),
				Constants.Image.CLIENT_LOADING_PAGE);
		saveImage(pickUrl(clientInfo.getListSkinPicUrlL(),
				clientInfo.getListSkinPicUrlM(),
				clientInfo.getListSkinPicUrlS()),
				Constants.Image.CLIENT_LIST_BACKGROUND);
		saveImage(pickUrl(clientInfo.getBgSkinPicUrlL(),
				clientInfo.getBgSkinPicUrlM(), clientInfo.getBgSkinPicUrlS()),
				Constants.Image.CLIENT_BACKGROUND);
		// Written after the images; getConfig reads this file on later calls. A write failure is
		// only printed.
		try {
			new Persister().write(clientInfo, new File(context.getFilesDir(),
					CLIENT_INFO_FILE));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private File getImageDir() {
		return new File(Environment.getExternalStorageDirectory(),
				context.getPackageName() + File.separator + "image");
	}

	/**
	 * 按屏幕宽度选大、中、小图，所选为空时取另外一张
	 */
	private String pickUrl(String large, String middle, String small) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// 720 px or wider picks large, 480 to 719 picks middle, and anything narrower picks small;
		// a width of 600 picks middle.
		String url = width >= 720 ? large : width >= 480 ? middle : small;
		if (!"".equals(url.trim())) {
			return url.trim();
		}
		// The fallback order is large, middle, small, whichever was tried first. When all are
		// blank, the empty result makes saveImage skip.
		for (String other : new String[] { large, middle, small }) {
			if (!"".equals(other.trim())) {
				return other.trim();
			}
		}
		return "";
	}

	private void saveImage(String url, String name) {
		if ("".equals(url.trim())) {
			return;
		}
		// A null stream leaves any image already stored under this name as it was.
		InputStream in = ImageUtil.getRequest(url.trim());
		if (in == null) {
			return;
		}
		OutputStream out = null;
		try {
			// Overwrites any earlier image stored under the same name.
			out = new FileOutputStream(new File(getImageDir(), name));
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
