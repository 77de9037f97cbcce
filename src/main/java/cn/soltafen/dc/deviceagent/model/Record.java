/*
 * Holds one stored record (row ID, sid, content, type) and passes queries, counts and inserts
 * through to RecordDB. Query and count never read this instance's fields, while addRecord writes
 * them.
 */
package cn.soltafen.dc.deviceagent.model;

import android.content.ContentValues;
import android.content.Context;

import cn.soltafen.dc.deviceagent.db.RecordDB;

import java.util.List;

/**
 * 
 * 记录类
 *
 */
public class Record {

	private Long ID;
	private Long sid;
	private String content;
	private Integer type;

	public Long getSid() {
		return sid;
	}

	public void setSid(Long sid) {
		this.sid = sid;
	}

	public Long getID() {
		return ID;
	}

	public void setID(Long iD) {
		ID = iD;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * The four columns _id, sid, content and type are always requested; selection, order and limit
	 * pass to RecordDB unchanged.
	 */
	public List<Record> query(RecordDB rDB, String selection, String[] selectionArgs, String sortOrder, String limit) {
		String[] columns = new String[] { "_id", "sid", "content", "type" };
		return rDB.query(columns, selection, selectionArgs, sortOrder, limit);
	}

	public int count(RecordDB sDB, String selection, String[] selectionArgs) {
		return sDB.count(selection, selectionArgs);
	}

	/**
	 * Only sid, content and type go into the row, never ID, and RecordDB's long result is returned
	 * as is.
	 */
	public long addRecord(RecordDB rDB, Context context) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("sid", sid);
		contentValues.put("content", content);
		contentValues.put("type", type);
		return rDB.insert(context, contentValues);
	}

}
