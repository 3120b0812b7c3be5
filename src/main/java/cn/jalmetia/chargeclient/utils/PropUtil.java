/*
 * Stores string key-value pairs in a properties file under Constants.PROP_PATH through one shared
 * instance. Each get and put reloads the whole file, and put rewrites it in full. Both are
 * synchronized on the instance, so one call cannot interleave with another on it. A missing or
 * unreadable file reads as empty.
 */
package cn.jalmetia.chargeclient.utils;

import cn.jalmetia.chargeclient.ui.main.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 属性文件读写，文件保存在Constants.PROP_PATH下
 */
public class PropUtil {

	private static final String PROP_FILE = "jalmetia.properties";

	private static PropUtil instance;

	private PropUtil() {
	}

	public static synchronized PropUtil getInstance() {
		if (instance == null) {
			instance = new PropUtil();
		}
		return instance;
	}

	public synchronized String get(String key) {
		// A null key returns null without reading the file.
		return key == null ? null : load().getProperty(key);
	}

	public synchronized void put(String key, String value) {
		Properties prop = load();
		// Properties is a Hashtable, so a null key or value throws NullPointerException here.
		prop.setProperty(key, value);
		OutputStream out = null;
		try {
			out = new FileOutputStream(getFile());
			// store writes every loaded key plus the new one, with no header comment.
			prop.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private File getFile() {
		return new File(Constants.PROP_PATH, PROP_FILE);
	}

	private Properties load() {
		Properties prop = new Properties();
		File file = getFile();
		// A missing file gives empty properties, and the first put creates it. Its directory must
		// already exist, or the IOException is only printed.
		if (!file.exists()) {
			return prop;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			prop.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return prop;
	}
}
