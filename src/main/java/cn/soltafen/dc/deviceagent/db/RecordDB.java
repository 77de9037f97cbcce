/*
 * Wraps the record table, opened through RecordHelper, with query, count, insert and delete
 * operations. Each one opens a database, does one operation and closes the database in a finally
 * block. Errors are swallowed and shown only through return values: query returns an empty list,
 * and count, insert and delete return -1. Rows are mapped to Record objects by column position, so
 * callers must pass null columns or the order id, sid, content, type.
 */
package cn.soltafen.dc.deviceagent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.soltafen.dc.deviceagent.model.Record;

import java.util.ArrayList;
import java.util.List;

public class RecordDB {
	private RecordHelper recordHelper;
	
	public RecordDB(Context context) {
		recordHelper = new RecordHelper(context, "record", null, 1);
	}
	//查询
	public List<Record> query(String[] columns, String selection, String[] selectionArgs, String sortOrder, String limit) {
		SQLiteDatabase database = recordHelper.getReadableDatabase();
		Cursor cursor = null;
		ArrayList<Record> reds = new ArrayList<Record>();
		try {
			// Columns 0 to 3 are read as id, sid, content and type. limit is passed as text, for
			// example "20".
			cursor= database.query("record", columns, selection, selectionArgs, null, null, sortOrder, limit);
			if (cursor.moveToFirst()) {
				do {
					Record re = new Record();
					re.setID(cursor.getLong(0));
					re.setSid(cursor.getLong(1));
					re.setContent(cursor.getString(2));
					re.setType(cursor.getInt(3));
					reds.add(re);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("test", e.getLocalizedMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return reds;
	}
	//统计
	public int count(String selection, String[] selectionArgs) {
		Cursor cursor = null;
		SQLiteDatabase database = null;
		// Stays -1 if opening the database or running the query fails.
		int result = -1;
		try {
			database = recordHelper.getWritableDatabase();
			// The selection is appended after "where", so it must be non-empty. Its ? placeholders
			// are bound from selectionArgs.
			cursor = database.rawQuery("select count(*) from Record where "+selection,selectionArgs);
			if (cursor.moveToFirst()) {
				result = cursor.getInt(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return result;
	}
	//插入
	public long insert(Context context, ContentValues cv) {
		long result = -1;
		SQLiteDatabase database = null;
		try {
			database = recordHelper.getWritableDatabase();
			result = database.insert("record", null, cv);
		} catch (Exception e) {
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return result;
	}
	//删除
	public int delete(Context context, String whereClause, String[] whereArgs) {
		int result = 0;
		SQLiteDatabase database = null;
		try {
			database = recordHelper.getWritableDatabase();
			result = database.delete("record", whereClause, whereArgs);
		} catch (Exception e) {
			// A result of -1 separates a failure from 0, which means no row matched.
			result = -1;
		} finally {
			if (database != null)
				database.close();
		}
		return result;
	}
}
