/*
 * Names the one-row settings table: a row keyed push='set' with text sound and vibrate flags.
 */
package norradex.zionseong;

import android.provider.BaseColumns;

public class PushData {

	public static final class CreateDB implements BaseColumns {
		public static final String KEY = "push";
		public static final String SOUND = "sound";
		public static final String VIBRATE = "vibrate";
		
		public static final String TABLE_NAME = "pushinfo";
		
		/**
		 * Seeds the row with sound and vibrate both '1', after CREATE.
		 */
		public static final String SQL_INIT = "insert into " + TABLE_NAME + "(" + KEY
				+ ", " + SOUND + ", " + VIBRATE
				+ ") VALUES ('set','1', '1')";
		public static final String CREATE = "create table " + TABLE_NAME + " ("
				+ KEY + " TEXT PRIMARY KEY, " + SOUND + " TEXT, "
				+ VIBRATE + " TEXT" + ")";
	}

}
