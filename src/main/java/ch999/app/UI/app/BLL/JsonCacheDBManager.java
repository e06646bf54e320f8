/*
 * Caches JSON strings in the jsoncache table, keyed by sign, with a savetime and a valid column
 * that holds the expiry time. The constructor opens a writable database and purges expired rows
 * straight away. Each public method calls opendb first, so calls made after closeDB reopen the
 * database. Update overwrites an existing sign or falls back to Add, and GetJson returns the
 * stored row or, when none is usable, echoes the request back.
 */
package ch999.app.UI.app.BLL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ch999.app.UI.app.DAl.DBHelper;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.DB.JsonCacheMode;

public class JsonCacheDBManager {
	private DBHelper helper;
	private SQLiteDatabase db;
	
	public JsonCacheDBManager(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
		// Expired rows are dropped as soon as a manager is created, so later reads start from an
		// already pruned table.
		deleteExpiredJson();
	}
	
	
	public void Add(JsonCacheMode jsonCache) {
		opendb();


			ContentValues conJsonCache = new ContentValues();
			conJsonCache.put("sign", jsonCache.getSign());
			conJsonCache.put("json", jsonCache.getJson());
			conJsonCache.put("savetime", jsonCache.getSavetime());
			conJsonCache.put("valid", jsonCache.getValid());
			db.insert("jsoncache", null, conJsonCache);

	}
	
	public void Update(JsonCacheMode jsonCache) {
		opendb();
		Cursor jsonCursor = db
				.rawQuery(
						"select json from jsoncache where sign=?",
						new String[] { jsonCache.getSign() });
		// The existence check decides between update and insert, and the cursor is closed before
		// either write.
		boolean exists = jsonCursor.moveToNext();
		jsonCursor.close();
		if(exists){
			ContentValues cv = new ContentValues();
			cv.put("json", jsonCache.getJson());
			cv.put("savetime", jsonCache.getSavetime());
			cv.put("valid", jsonCache.getValid());
			db.update("jsoncache", cv, "sign = ?", new String[] { jsonCache.getSign()});
		}else{
			Add(jsonCache);
		}
			
    
	}
	
	private void opendb() {
		if (!db.isOpen()) {
			db = helper.getWritableDatabase();
		}
	}
	
	public void deleteExpiredJson() {
		opendb();
			String curTime = CommonFun.getUNIX()+"";
			// Rows whose valid value is below the current UNIX time are past expiry and are
			// deleted.
			db.delete("jsoncache", "valid < ?",new String[]{curTime});
		
	}
	
	/**清空缓存
	 */
	public void deleteJson() {
		opendb();
			
			db.delete("jsoncache", null,null);
		
	}

	public JsonCacheMode GetJson(JsonCacheMode jsonCache) {
		JsonCacheMode ResultJsonCache;
		opendb();
		Cursor jsonCursor = db
				.rawQuery(
						"select * from jsoncache where sign=?",
						new String[] { jsonCache.getSign() });
		ResultJsonCache = new JsonCacheMode();
		// Only the first row for the sign is read, and a row with blank json counts as a miss.
		if(jsonCursor.moveToNext() && !jsonCursor.getString(jsonCursor.getColumnIndex("json")).trim().equals("")){

			ResultJsonCache.setSign(jsonCache.getSign());
			ResultJsonCache.setJson(jsonCursor.getString(jsonCursor
					.getColumnIndex("json")));
			ResultJsonCache.setValid(jsonCursor.getLong(jsonCursor
					.getColumnIndex("valid")));
			ResultJsonCache.setSavetime(jsonCursor.getLong(jsonCursor
					.getColumnIndex("savetime")));
			jsonCursor.close();
		}else{
			// On a miss the result carries the request's sign and json, and valid and savetime
			// stay at their JsonCacheMode defaults.
			ResultJsonCache.setSign(jsonCache.getSign());
			ResultJsonCache.setJson(jsonCache.getJson());
			jsonCursor.close();
		}
		return ResultJsonCache;
	}
	public void closeDB() {
		db.close();
	}
	
}
