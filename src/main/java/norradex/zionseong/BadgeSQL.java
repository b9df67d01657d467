/*
 * Stores one badge count in the badge table of push.db through a static helper built from the
 * current application; each call reopens the shared db handle.
 */
package norradex.zionseong;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BadgeSQL {
	
	private static MySQLiteOpenHelper helper = new MySQLiteOpenHelper(android.app.ActivityThread.currentApplication(), "push.db", null ,1);
	private static SQLiteDatabase db;
	
	public static int getBadge(){
		db = helper.getReadableDatabase();
		
		int result =0;
		
		Cursor c = db.query("badge", null, null, null, null, null, null);
		// The last row read wins; an empty table gives 0.
		while(c.moveToNext()){
			result = c.getInt(c.getColumnIndex("count"));
		}
		c.close();
		
		return result;
	}
	
	public static void setBadge(int cnt){
		db = helper.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("count", cnt);
		
		db.update("badge", values, "name=?", new String[]{"badge"});
	}
}
