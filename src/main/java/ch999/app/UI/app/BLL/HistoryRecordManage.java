/*
 * Keeps history entries in the SQLite table HistoryRecord, grouped by a type string. Add keeps
 * (type, value) pairs unique by refreshing _time on a repeat instead of inserting.
 * GetHistoryRecord returns a type's entries newest first, so a repeated entry moves to the top.
 * Each method calls opendb before touching the database, so use after closeDB reopens it.
 */
package ch999.app.UI.app.BLL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ch999.app.UI.app.DAl.DBHelper;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.HistoryRecord;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordManage {
	private DBHelper helper;
	private SQLiteDatabase db;

	public HistoryRecordManage(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * 添加记录，已存在时只更新时间
	 * 
	 * @param historyRecord
	 */
	public void Add(HistoryRecord historyRecord) {
		opendb();
		Cursor jsonCursor = db.rawQuery("select _id from HistoryRecord where type=? and value=?", new String[] {
				historyRecord.getType(), historyRecord.getValue()});
		if(jsonCursor.moveToNext()){
			int tempId = jsonCursor.getInt(jsonCursor
					.getColumnIndex("_id"));
			jsonCursor.close();
			ContentValues cv = new ContentValues();
			cv.put("_time", CommonFun.getUNIX());
			// Only _time changes on a repeat; the valueid of the new record is not written, so the
			// first stored valueid stays.
			db.update("HistoryRecord", cv, "_id = ?", new String[]{CommonFun.int2string(tempId)});
		} else {
			jsonCursor.close();
			ContentValues conJsonCache = new ContentValues();
			conJsonCache.put("value", historyRecord.getValue());
			conJsonCache.put("valueid", historyRecord.getValueid());
			conJsonCache.put("type", historyRecord.getType());
			conJsonCache.put("_time", CommonFun.getUNIX());
			db.insert("HistoryRecord", null, conJsonCache);
		}
	}
	/**
	 * 获取记录列表
	 * @param type
	 * @param top 最新的几条记录
	 * @return
	 */
	public List<HistoryRecord> GetHistoryRecord(String type, int top) {
		opendb();
		// top 0 or below means no limit; top 5 appends "limit 0,5", giving the five newest rows.
		String selectTop = "";
		if(top > 0)
			selectTop = "limit 0," + top;

		Cursor jsonCursor = db.rawQuery("select * from HistoryRecord where type=? order by _time desc " + selectTop, new String[] {type});

		List<HistoryRecord> lstHistoryRecords = new ArrayList<HistoryRecord>();

		HistoryRecord tempHistoryRecord;
		while(jsonCursor.moveToNext()){

			int tempId = jsonCursor.getInt(jsonCursor
					.getColumnIndex("_id"));
			String tempValue = jsonCursor.getString(jsonCursor
					.getColumnIndex("value"));
			String tempValueid = jsonCursor.getString(jsonCursor
					.getColumnIndex("valueid"));
			String tempType = jsonCursor.getString(jsonCursor
					.getColumnIndex("type"));
			// _time is used for ordering but not copied into the model.
			tempHistoryRecord = new HistoryRecord(tempId, tempValue, tempValueid, tempType);
			lstHistoryRecords.add(tempHistoryRecord);
		}
		jsonCursor.close();
		return lstHistoryRecords;
	}
	/**
	 * 删除指定类型的历史记录
	 * @param type
	 */
	public void deleteHistoryRecord(String type) {
		opendb();
		// Removes every entry of that type; other types stay.
		db.delete("HistoryRecord", "type = ?", new String[]{type});
	}
	private void opendb() {
		if (!db.isOpen()) {
			db = helper.getWritableDatabase();
		}
	}
	public void closeDB() {
		if (db.isOpen()) {
			db.close();
		}
	}

}
