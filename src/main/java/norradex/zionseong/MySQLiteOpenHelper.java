/*
 * Builds the schema the first time the database file is created. The pushinfo table and its
 * starting row come from SQL held in PushData.CreateDB, and a badge table is seeded with a single
 * row named badge whose count starts at 0.
 */
package norradex.zionseong;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

// push.db 의 테이블: pushinfo (소리/진동 설정) 와 badge (배지 수)
public class MySQLiteOpenHelper extends SQLiteOpenHelper {

	public MySQLiteOpenHelper(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(PushData.CreateDB.CREATE);
		db.execSQL(PushData.CreateDB.SQL_INIT);

		db.execSQL("create table badge (name TEXT PRIMARY KEY, count INTEGER)");
		ContentValues values = new ContentValues();
		values.put("name", "badge");
		values.put("count", 0);
		db.insert("badge", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
