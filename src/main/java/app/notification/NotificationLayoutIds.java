/*
 * Lists integer identifiers named after notification template layouts and a scrolling list layout.
 * The six notification values are compile-time constants that javac inlines into callers, while
 * recyclerview_with_scrollbars is read from this class at runtime.
 */
package app.notification;

public final class NotificationLayoutIds {
	public static final int notification_action = 0x7f0d004b;
	public static final int notification_action_tombstone = 0x7f0d004c;
	public static final int notification_template_custom_big = 0x7f0d0053;
	public static final int notification_template_icon_group = 0x7f0d0054;
	public static final int notification_template_part_chronometer = 0x7f0d0058;
	public static final int notification_template_part_time = 0x7f0d0059;
	public static final int recyclerview_with_scrollbars;

	// Assigned here, so this value is not a compile-time constant.
	static {
		recyclerview_with_scrollbars = 0x7f0d005b;
	}
}
