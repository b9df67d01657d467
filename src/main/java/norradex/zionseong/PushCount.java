/*
 * Holds the badge count in memory, loaded once from BadgeSQL. decrease never goes below zero, and
 * only execute writes the count back.
 */
package norradex.zionseong;

public class PushCount {
	private static int badge = BadgeSQL.getBadge();
	private static PushCount pushCount;

	public static PushCount increase() {
		++badge;
		return pushCount;
	}

	public static PushCount decrease() {
		if (badge > 0)
			--badge;
		return pushCount;
	}

	public static int getBadge() {
		return badge;
	}

	// 변경된 배지 수 저장
	public static PushCount execute() {
		BadgeSQL.setBadge(badge);
		return pushCount;
	}

}
