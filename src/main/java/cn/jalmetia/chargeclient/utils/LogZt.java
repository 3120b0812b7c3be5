package cn.jalmetia.chargeclient.utils;

import android.util.Log;

/**
 * <pre>
 * Log打印统一工具类
 */
public class LogZt {
	/** 控制log在正式发布时屏蔽  true 允许，false 屏蔽   */
	private static boolean flag = true;// 标志位
	
	public static void  log(String msg){
		if(flag){
			Log.i("zt", msg);
		}
	}
}
