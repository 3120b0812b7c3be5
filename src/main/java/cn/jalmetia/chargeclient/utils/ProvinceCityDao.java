/*
 * Reads province and city names from a read-only SQLite file on external storage, opening and
 * closing the database on each call. getData groups city names by province name, getProNames lists
 * provinces in id order, and getProCity maps every name to its id. Both kinds of list start with
 * the placeholder entry, so real entries begin at index 1.
 */
package cn.jalmetia.chargeclient.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 读取SD卡上的省市数据库myaddress.db：
 * province(id, name)，city(id, province_id, name)
 */
public class ProvinceCityDao {

	/** 每个列表的第一项 */
	private static final String PLEASE_SELECT = "请选择";

	private static SQLiteDatabase openDatabase() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"myaddress.db");
		// Opening fails with an exception when the file is missing or unreadable.
		return SQLiteDatabase.openDatabase(file.getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * 省名 -> 该省的城市列表
	 */
	public static HashMap<String, ArrayList<String>> getData() {
		HashMap<String, ArrayList<String>> data = new HashMap<String, ArrayList<String>>();
		SQLiteDatabase db = openDatabase();
		// Inner join: a province without any city gets no entry. Ordering by province id and then
		// city id keeps each city list in id order.
		Cursor cursor = db.rawQuery("select p.name, c.name from province p"
				+ " join city c on c.province_id = p.id order by p.id, c.id",
				null);
		while (cursor.moveToNext()) {
			String proName = cursor.getString(0);
			ArrayList<String> cities = data.get(proName);
			// The first row of a province creates its list with the placeholder at the head: rows
			// (A,x) and (A,y) give A -> [placeholder, x, y].
			if (cities == null) {
				cities = new ArrayList<String>();
				cities.add(PLEASE_SELECT);
				data.put(proName, cities);
			}
			cities.add(cursor.getString(1));
		}
		cursor.close();
		db.close();
		return data;
	}

	/**
	 * 省名列表
	 */
	public static ArrayList<String> getProNames() {
		ArrayList<String> pros = new ArrayList<String>();
		// The placeholder goes in before the query, so province i in id order sits at index i+1.
		pros.add(PLEASE_SELECT);
		SQLiteDatabase db = openDatabase();
		Cursor cursor = db.rawQuery("select name from province order by id",
				null);
		while (cursor.moveToNext()) {
			pros.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return pros;
	}

	/**
	 * 省、市名 -> id
	 */
	public static HashMap<String, Integer> getProCity() {
		HashMap<String, Integer> proCity = new HashMap<String, Integer>();
		SQLiteDatabase db = openDatabase();
		Cursor cursor = db.rawQuery(
				"select name, id from province union all select name, id from city",
				null);
		while (cursor.moveToNext()) {
			// Provinces and cities share one map, so a name that appears twice keeps the id of
			// whichever row is read last.
			proCity.put(cursor.getString(0), cursor.getInt(1));
		}
		cursor.close();
		db.close();
		return proCity;
	}
}
