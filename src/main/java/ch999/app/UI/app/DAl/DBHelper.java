/*
 * Creates and versions the SQLite file ch999_Android.db with three tables: jsoncache and
 * DelPayJsonCache for cached JSON, and HistoryRecord. On an upgrade, all three tables are dropped
 * and built again, so stored rows are not migrated.
 */
package ch999.app.UI.app.DAl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 */
public class DBHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "ch999_Android.db";
	/**
	 * Raising this number makes existing installs run onUpgrade, which wipes every table.
	 */
	private static final int DATABASE_VERSION = 14;
	
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//通用JSON数据缓存, valid为过期时间
		db.execSQL("CREATE TABLE IF NOT EXISTS jsoncache(_id INTEGER PRIMARY KEY AUTOINCREMENT, sign VARCHAR, json VARCHAR,savetime VARCHAR,valid VARCHAR)");
		//未支付订单数据缓存
		db.execSQL("CREATE TABLE IF NOT EXISTS DelPayJsonCache(_id INTEGER PRIMARY KEY AUTOINCREMENT, sign VARCHAR,cityid VARCHAR, json VARCHAR,savetime VARCHAR,valid VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS HistoryRecord(_id INTEGER PRIMARY KEY AUTOINCREMENT, value VARCHAR,valueid VARCHAR,type VARCHAR,_time VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS jsoncache");
		db.execSQL("DROP TABLE IF EXISTS DelPayJsonCache");
		db.execSQL("DROP TABLE IF EXISTS HistoryRecord");
		// The tables are recreated by reusing onCreate, which keeps the fresh and upgraded schemas
		// identical.
		onCreate(db);
	}

}
