/*
 * Opens the database named by MainActivity.DB_NAME at version 1 and publishes the writable handle
 * in the static mDB, so open must run before anything reads mDB.
 */
package norradex.zionseong;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

// push.db 를 열고 닫음 (pushinfo 의 소리/진동 설정)
public class DbOpenHelper {
	public static SQLiteDatabase mDB;
	private MySQLiteOpenHelper mHelper;

	public DbOpenHelper(Context context) {
		mHelper = new MySQLiteOpenHelper(context, MainActivity.DB_NAME, null, 1);
	}

	public DbOpenHelper open() {
		mDB = mHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mHelper.close();
	}
}
