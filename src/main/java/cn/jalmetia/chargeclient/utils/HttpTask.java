/*
 * Runs one HTTP request off the UI thread and posts the response string to a Handler. Some
 * requests have memUserId in their parameters or URL. Before these, the saved user is logged in
 * again at most once per calendar day, with the login time stored per user name in PropUtil. A
 * null param selects GET; otherwise param is POSTed as the body. The response is sent as
 * Message.obj with the caller's what code, which defaults to 0.
 */
package cn.jalmetia.chargeclient.utils;

import android.os.Handler;
import android.os.Message;

import cn.jalmetia.chargeclient.ui.main.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A thread to handle http process
 */
public class HttpTask extends Thread {

	private String url;

	private String param;

	private String resource;

	private Handler handler;

	private int what;

	public HttpTask(String urlStr, String paramStr, Handler handlerItem) {
		this(urlStr, paramStr, handlerItem, 0);
	}

	public HttpTask(String urlStr, String paramStr, Handler handlerItem, int what) {
		super();
		this.url = urlStr;
		this.param = paramStr;
		this.handler = handlerItem;
		this.what = what;
	}

	@Override
	public void run() {
		super.run();

		if ((param != null && param.contains("memUserId"))
				|| url.contains("memUserId")) {
			PropUtil prop = PropUtil.getInstance();
			// 一天自动登陆一次。要能根据用户来
			String userName = prop.get("username");// username
			String date 	= prop.get(userName);// 存储该用户的时间戳
			// With no stored timestamp this stays at Long.MAX_VALUE, which the check below treats
			// as a future time, forcing a login.
			long lastLoginMillis = Long.MAX_VALUE;
			if (null != date) {
				lastLoginMillis = Long.parseLong(date);
			}
			long timeMillis = System.currentTimeMillis();
			// 与内存中的时间比较, 是不是同样的一天,开始时时间戳null
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			String today = dateformat.format(new Date(timeMillis));// 获取当前时间
			date = dateformat.format(new Date(lastLoginMillis));
			// Logs in again when the stored day differs from today's local date or the stored time
			// is not in the past. E.g. a stamp from yesterday at 23:50 triggers a login at 00:05
			// today.
			if (!(null != date && null != today && date.equals(today))
					|| (lastLoginMillis >= timeMillis)) {

				String password = prop
						.get("password");
				if (userName != null && password != null) {
					if (getLoginPoints(userName, password)) {
						// 更新此用户对应登录的当前时间戳
						prop.put(userName, timeMillis + "");
					}

				}
			}
		}
		// 自动登陆结束

		if (param != null) {
			resource = HttpUtils.getInstance().executeHttpPost(url, param);
		} else {
			resource = HttpUtils.getInstance().executeHttpGet(url);
		}
		// The message is sent even when the request returned null, so the handler has to accept a
		// null obj.
		Message msg = handler.obtainMessage();
		msg.obj = resource;
		msg.what = what;
		msg.sendToTarget();
	}

	/**
	 * 根据用户名与密码登录，自动更新积分
	 * 
	 * @param _userName
	 *            用户名
	 * @param _password
	 *            密码
	 * @return 登录请求是否有应答
	 */
	private boolean getLoginPoints(String _userName, String _password) {
		// Without a network the login is skipped and false is returned, so the timestamp stays
		// unchanged and the next qualifying task tries again.
		if (JalmetiaUtils.getInstance().checkIsNetAvailable()) {
			ArrayList<Paramater> params = new ArrayList<Paramater>();
			Paramater namePara = new Paramater("name", _userName);
			Paramater pwdPara = new Paramater("pwd", _password);
			params.add(namePara);
			params.add(pwdPara);
			String paramXml = JalmetiaUtils.getInstance().buildXML(
					"member", params);
			String url = JalmetiaUtils.getInstance().buildUrl(
					Constants.URL.USER_LOGIN_URL, null);
			// Success means only that a non-null response came back; its content is not inspected.
			return HttpUtils.getInstance().executeHttpPost(url, paramXml) != null;
		}
		return false;
	}

}
