/*
 * Caches JSON strings in the SQLite table DelPayJsonCache, keyed by sign, each with a cityid, a
 * save time and a valid time after which the row counts as expired. The constructor opens a
 * writable database and at once deletes expired rows. Every public operation first calls opendb,
 * so the manager still works after closeDB. Update writes over the row for an existing sign or
 * falls back to Add, and GetJson reads by sign and cityid together.
 */
package ch999.app.UI.app.BLL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ch999.app.UI.app.DAl.DBHelper;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.DB.DelPayJsonModel;

public class DelPayJsonManager {
    private DBHelper helper;
    private SQLiteDatabase db;

    public DelPayJsonManager(Context context) {
        helper = new DBHelper(context);
        db = helper.getWritableDatabase();
        deleteExpiredJson();
    }

    /**
     * 添加数据
     *
     * @param jsonCache
     */
    public void Add(DelPayJsonModel jsonCache) {
        opendb();
        ContentValues conJsonCache = new ContentValues();
        conJsonCache.put("sign", jsonCache.getSign());
        conJsonCache.put("cityid", jsonCache.getCityid());
        conJsonCache.put("json", jsonCache.getJson());
        conJsonCache.put("savetime", jsonCache.getSavetime());
        conJsonCache.put("valid", jsonCache.getValid());
        db.insert("DelPayJsonCache", null, conJsonCache);
    }

    /**
     * 更新Json
     *
     * @param jsonCache
     */
    public void Update(DelPayJsonModel jsonCache) {
        opendb();
        Cursor jsonCursor = db.rawQuery(
                "select json from DelPayJsonCache where sign=?",
                new String[]{jsonCache.getSign()});
        // Existence is tested by sign alone, so a stored row with a different cityid is
        // overwritten rather than joined by a second row. The update leaves the stored valid value
        // as it was; only Add writes it.
        boolean exists = jsonCursor.moveToNext();
        jsonCursor.close();
        if (exists) {
            ContentValues cv = new ContentValues();
            cv.put("cityid", jsonCache.getCityid());
            cv.put("json", jsonCache.getJson());
            cv.put("savetime", jsonCache.getSavetime());
            db.update("DelPayJsonCache", cv, "sign = ?",
                    new String[]{jsonCache.getSign()});
        } else {
            Add(jsonCache);
        }
    }

    /**
     * Reopens through the helper when closeDB or anything else has closed the handle.
     */
    private void opendb() {
        if (!db.isOpen()) {
            db = helper.getWritableDatabase();
        }
    }

    public void deleteExpiredJson() {
        opendb();
        // valid must be in the same unit as CommonFun.getUNIX(): a row is removed once its valid
        // value is below the current time.
        String curTime = "" + CommonFun.getUNIX();
        db.delete("DelPayJsonCache", "valid < ?", new String[]{curTime});
    }

    /**
     * 删除全部
     */
    public void deleteJson() {
        opendb();
        db.delete("DelPayJsonCache", null, null);
    }

    /**
     * 获取json
     *
     * @param sign
     * @param cityid
     * @return
     */
    public DelPayJsonModel GetJson(String sign, String cityid) {
        opendb();

        Cursor jsonCursor = db
                .rawQuery(
                        "select * from DelPayJsonCache where sign=? and cityid=?",
                        new String[]{sign, cityid});

        DelPayJsonModel tempCache;
        // A row whose json is empty or only whitespace counts as a miss and yields null, just like
        // no row; only the first matching row is read.
        if (jsonCursor.moveToNext()
                && !jsonCursor.getString(jsonCursor.getColumnIndex("json"))
                .trim().isEmpty()) {
            tempCache = new DelPayJsonModel(jsonCursor.getString(jsonCursor
                    .getColumnIndex("sign")), jsonCursor.getString(jsonCursor
                    .getColumnIndex("cityid")), jsonCursor.getString(jsonCursor
                    .getColumnIndex("json")), jsonCursor.getLong(jsonCursor
                    .getColumnIndex("savetime")), jsonCursor.getLong(jsonCursor
                    .getColumnIndex("valid")));
            jsonCursor.close();
        } else {
            tempCache = null;
            jsonCursor.close();
        }
        return tempCache;
    }

    public void closeDB() {
        if (db.isOpen()) {
            db.close();
        }
    }
}
