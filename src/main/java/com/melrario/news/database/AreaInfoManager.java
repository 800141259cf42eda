/*
 * Keeps a local SQLite table of areas (area_info_table) and answers lookups against it. Creating
 * the single instance copies a bundled raw database into the app cache directory and opens it. The
 * lookup methods go through queryAreaInfo, which turns cursor rows into AreaInfo objects and
 * returns null while the database is unopened. updataAreaDataBase rewrites the table from a server
 * list inside one transaction. County lists are kept per parent code in two maps.
 */
package com.melrario.news.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.melrario.redcloud.common.model.app.AreaVo;

import com.melrario.news.bean.AreaInfo;
import com.melrario.news.support.utils.L;
import com.melrario.ylwr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地区域信息数据库操作管理类
 */
public class AreaInfoManager {

	private static final String TAG = "AreaInfoManager";
	
	private static String DATABASE_DIR = "moment";
	private static String DATABASE_FILENAME = "area_info.db";
	private String mDatabasePath;
	
	private static AreaInfoManager mInstance;

	private SQLiteDatabase mDB;
	/**
	 * Replaced wholesale on each getCity call, so callers get a freshly queried list rather than a
	 * shared list that is filled in place.
	 */
	private List<AreaInfo> mCityList = new ArrayList<AreaInfo>();
	/**
	 * Maps a parent area code to its counties whose function_code is 1; the entry is rewritten on
	 * every getCounty call.
	 */
	private Map<String, List<AreaInfo>> mCountyMap = new HashMap<String, List<AreaInfo>>();
	/**
	 * Maps a parent area code to all of its counties regardless of function_code; once filled for
	 * a code it is returned without re-querying, so it does not reflect later updataAreaDataBase
	 * changes.
	 */
	private Map<String, List<AreaInfo>> mVoiceCountyMap = new HashMap<String, List<AreaInfo>>();

	private AreaInfoManager(Context context) {
		mDatabasePath = context.getCacheDir().getAbsolutePath()
				+ File.separator + DATABASE_DIR + File.separator + DATABASE_FILENAME;
		// The bundled file is copied over the cache path each time an instance is built, so any
		// rows changed by updataAreaDataBase in an earlier process are replaced by the raw
		// resource.
		copyDatabase(context, mDatabasePath);
		if (mDB == null) {
			mDB = openDatabase(mDatabasePath);
		}
	}

	/**
	 * Lazily builds the one shared instance; the context is used only on that first call, and
	 * later calls ignore it.
	 */
	public static AreaInfoManager getInstance(final Context context) {
		if (mInstance == null) {
			mInstance = new AreaInfoManager(context);
		}
		return mInstance;
	}

	public SQLiteDatabase getmDB() {
		if (mDB != null) {
			return mDB;
		}
		return null;
	}

	/**
	 * Copies the bundled database only when the cache subdirectory is missing, for example after
	 * the cache was cleared; it does not reopen mDB.
	 */
	public void reCopyDB(Context context){
		File databaseFile = new File(context.getCacheDir().getAbsolutePath() + File.separator
				+ DATABASE_DIR);
				if(!databaseFile.exists()){
					copyDatabase(context,mDatabasePath);
					return;
				}
	}

	/**
	 * 作用:覆盖本地数据库安全的更新部分数据
	 * @param list
	 * @return
	 */
	public synchronized Boolean updataAreaDataBase(List<AreaVo> list) {
		// Returns false only when the database never opened, otherwise true. An exception from any
		// query leaves the transaction unmarked, so endTransaction rolls back every change made
		// here.
		if (mDB == null) {
			L.e(TAG, "queryAreaInfo, area info database havn't opened yet!");
			return false;
		}

		// 开始事务
		mDB.beginTransaction();
		try {
		// First pass: every local area_code not present in the server list is deleted. Example:
		// local codes A and B with a list of B and C deletes A here.
		String[] columns = new String[]{"area_code"};
		Cursor cursor = mDB.query("area_info_table", columns, null, null, null, null,null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String code = cursor.getString(0);
				boolean  del = true;
				for(AreaVo areaVo : list){
					if (areaVo == null){
						continue;
					}//服务的有的本地也有
					if (areaVo.getAreaCode().equals(code)){
						del = false;
						break;
					}
				}
				if (del){//如果服务器下发的更新列表没有则从数据库中删除
					String[] whereArgs = new String[]{code};
					L.d("code:",code);
					mDB.delete("area_info_table", "area_code =?", whereArgs);
				}
			}
			cursor.close();
		}
		// Second pass upserts each non-null entry: continuing the example, B exists locally and is
		// updated, while C is missing and is inserted.
		for (AreaVo vo:list){
			if (vo == null){
				continue;
			}
			ContentValues cv = new ContentValues();
			cv.put("area_code",		vo.getAreaCode());
			cv.put("parent_area",	vo.getAreaPath());
			cv.put("area",			vo.getAreaCity());
			cv.put("level",			vo.getAreaLevel());
			cv.put("parent_area_code",vo.getAreaParent());
			cv.put("display_order",	vo.getSort());

			String[] str = new String[]{"parent_area_code"};
			String[] where = new String[]{vo.getAreaCode()};
			Cursor tmp =  mDB.query("area_info_table", str, "area_code =?", where, null, null, null);
			// Updates leave the stored function_code as it was; only newly inserted rows get
			// function_code 1, which makes them visible to getCounty.
			if (tmp != null && tmp.moveToFirst()){
				//如果在本地数据库中找到此code 则更新
				mDB.update("area_info_table", cv, "area_code = ?", new String[]{vo.getAreaCode()});
			}else{
				cv.put("function_code","1");
				mDB.insert("area_info_table", null, cv);
			}
			if (tmp != null){
				tmp.close();
			}
		}
		mDB.setTransactionSuccessful();
		} finally {
			mDB.endTransaction();
		}
		return true;
	}

	/**
	 * 根据城市名称找到此城市的对象
	 * @param area
	 * @return
	 */
	public AreaInfo getAreaByName(String area,boolean city) {
		// city=true queries level 2 and false queries level 3; e.g. getAreaByName(name, true)
		// matches rows with level 2 and that area name, and with several matches the lowest
		// display_order wins. Returns null when nothing matches or the database is unopened.
		String a =  city ? "2" : "3";
		List<AreaInfo> list = queryAreaInfo(null, "level = ? and area =?", new String[]{a,"" + area}, null, null, "display_order asc");
		if(list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 根据城市code找到名称
	 * @param code
	 * @return
	 */
	public String getNameByCode(String code){
		// Returns an empty string, not null, when the code is unknown or the database is unopened.
		List<AreaInfo> list = queryAreaInfo(null, "area_code = ?",new String[]{code},null, null, null);
		if(list != null && !list.isEmpty()) {
			return list.get(0).getArea();
		}
		return "";
	}

	/**
	 * Re-queries on every call and returns null when the database is not open.
	 */
	public List<AreaInfo> getCity() {
		initCity();
		return mCityList;
	}

	private void initCity() {
		mCityList = queryAreaInfo(null, "level = ?", new String[] { "2" }, null, null, "display_order asc");
	}

	public List<AreaInfo>  getCounty(String code) {
		// The cached list is read but then replaced by a fresh query, so each call hits the
		// database and refreshes the map entry.
		List<AreaInfo> mCountyList = mCountyMap.get(code);
		mCountyList = initCounty(code);
		mCountyMap.put(code, mCountyList);
		return mCountyList;
	}

	public List<AreaInfo>  getVoiceCounty(String code) {
		List<AreaInfo> mCountyList = mVoiceCountyMap.get(code);
		// A null result from an unopened database is stored too, but since get then returns null
		// the next call queries again.
		if (mCountyList != null){
			return mCountyList;
		}
		mCountyList = initVoiceCounty(code);
		mVoiceCountyMap.put(code, mCountyList);
		return mCountyList;
	}

	private List<AreaInfo> initCounty(String code) {
		// Only counties with function_code 1 are returned, unlike initVoiceCounty.
		return queryAreaInfo(null, "parent_area_code = ? and function_code =?", new String[] { "" + code,"1"  }, null, null, "display_order asc");
	}
   //查询所有下级区县，不按function_code过滤
	private List<AreaInfo> initVoiceCounty(String code) {
		return queryAreaInfo(null, "parent_area_code = ? ", new String[] { "" + code }, null, null, "display_order asc");
	}

	/**
	 * A null mDB or any thrown exception ends in the catch and returns false.
	 * SQLiteDatabase.insert reports ordinary conflicts by returning -1 rather than throwing; that
	 * value is not checked, so such cases still return true.
	 */
	public boolean insertAreaInfo(ContentValues values) {
		try {
			mDB.insert("area_info_table", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Passing null columns selects every column. Each value is read as a string, and a null value
	 * becomes an empty string. Columns without a matching setter, such as display_order, are
	 * skipped.
	 */
	private List<AreaInfo> queryAreaInfo(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		if (mDB == null) {
			L.e(TAG, "queryAreaInfo, area info database havn't opened yet!");
			return null;
		}
		Cursor cursor = mDB.query("area_info_table", columns, selection, selectionArgs, groupBy, having,orderBy);
		List<AreaInfo> list = new ArrayList<AreaInfo>();
		int columnCount = cursor.getColumnCount();
		while (cursor.moveToNext()) {
			AreaInfo item = new AreaInfo();
			for (int i = 0; i < columnCount; i++) {
				String columnName = cursor.getColumnName(i);
				String text = cursor.getString(cursor.getColumnIndex(columnName));
				if (text == null) {
					text = "";
				}
				if ("area_code".equals(columnName)) {
					item.setAreaCode(text);
				} else if ("area".equals(columnName)) {
					item.setArea(text);
				} else if ("level".equals(columnName)) {
					item.setLevel(text);
				} else if ("parent_area".equals(columnName)) {
					item.setParentArea(text);
				} else if ("parent_area_code".equals(columnName)) {
					item.setParentAreaCode(text);
				} else if ("weather_code".equals(columnName)) {
					item.setWeatherCode(text);
				}else if ("function_code".equals(columnName)) {
					item.setFunctionCode(text);
				}
			}
			list.add(item);
		}
		cursor.close();
		return list;
	}

	/**
	 * Streams the raw resource in 8192-byte chunks until read returns no more data. mkdir creates
	 * only the moment folder, relying on the cache directory already existing. Errors are printed
	 * and swallowed, so the constructor goes on to open whatever file is at the path.
	 */
	private void copyDatabase(Context context,String path) {
		try {
			InputStream is = context.getResources().openRawResource(R.raw.areainfodb);
			File databaseFile = new File(context.getCacheDir().getAbsolutePath() + File.separator
					+ DATABASE_DIR);
			if(!databaseFile.exists()){
				databaseFile.mkdir();
			}
			FileOutputStream fos = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean existsDb(String dbfile) {
		SQLiteDatabase db = null;
		boolean isExists = false;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			if (db != null) {
				isExists = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExists;
	}

	/**
	 * Opens the database read-write. Returns null on failure, which is why callers check mDB.
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}
}
