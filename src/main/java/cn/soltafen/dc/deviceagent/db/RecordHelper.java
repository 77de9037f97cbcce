/*
 * Opens the local SQLite database that holds queued records and, when the file is first created,
 * builds its one table: an auto-increment _id plus sid, content and type.
 */
package cn.soltafen.dc.deviceagent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordHelper extends SQLiteOpenHelper {

	public RecordHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// RecordDB.query reads the columns by position: _id, sid, content, type
		db.execSQL("CREATE TABLE record(_id INTEGER PRIMARY KEY AUTOINCREMENT, sid INTEGER, content TEXT, type INTEGER)");
	}

	/**
	 * The schema stays as it is on upgrade, so raising the version keeps the existing table and
	 * rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
