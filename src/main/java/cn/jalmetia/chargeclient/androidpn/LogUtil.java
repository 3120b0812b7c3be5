/*
 * Builds log tags by prefixing a class's simple name with Androidpn_.
 */
package cn.jalmetia.chargeclient.androidpn;

public class LogUtil {
	public static String makeLogTag(Class cls) {
		return "Androidpn_" + cls.getSimpleName();
	}
}
