/*
 * Integer constants that map layout names to fixed identifiers, with no methods and no state, so
 * callers only read its static fields. Because each field is a static final int set to a constant
 * expression, Java copies its value into any class that references it when that class is compiled.
 * Changing a value here therefore only takes effect in callers once they are recompiled as well.
 */
package app.resources;

/**
 * Every field shares the upper 16 bits 0x7f0a, and the lower 16 bits number the entries within
 * that range.
 */
public final class LayoutIds {

	/**
	 * This abc_ group steps by exactly one from 0x0000 through 0x001b, which gives 28 distinct
	 * values in declaration order with no gaps between them.
	 */
	public static final int abc_action_bar_title_item           = 0x7f0a0000;
	public static final int abc_action_bar_up_container         = 0x7f0a0001;
	public static final int abc_action_menu_item_layout         = 0x7f0a0002;
	public static final int abc_action_menu_layout              = 0x7f0a0003;
	public static final int abc_action_mode_bar                 = 0x7f0a0004;
	public static final int abc_action_mode_close_item_material = 0x7f0a0005;
	public static final int abc_activity_chooser_view           = 0x7f0a0006;
	public static final int abc_activity_chooser_view_list_item = 0x7f0a0007;
	public static final int abc_alert_dialog_button_bar_material = 0x7f0a0008;
	public static final int abc_alert_dialog_material           = 0x7f0a0009;
	public static final int abc_alert_dialog_title_material     = 0x7f0a000a;
	public static final int abc_cascading_menu_item_layout      = 0x7f0a000b;
	public static final int abc_dialog_title_material           = 0x7f0a000c;
	public static final int abc_expanded_menu_layout            = 0x7f0a000d;
	public static final int abc_list_menu_item_checkbox         = 0x7f0a000e;
	public static final int abc_list_menu_item_icon             = 0x7f0a000f;
	public static final int abc_list_menu_item_layout           = 0x7f0a0010;
	public static final int abc_list_menu_item_radio            = 0x7f0a0011;
	public static final int abc_popup_menu_header_item_layout   = 0x7f0a0012;
	public static final int abc_popup_menu_item_layout          = 0x7f0a0013;
	public static final int abc_screen_content_include          = 0x7f0a0014;
	public static final int abc_screen_simple                   = 0x7f0a0015;
	public static final int abc_screen_simple_overlay_action_mode = 0x7f0a0016;
	public static final int abc_screen_toolbar                  = 0x7f0a0017;
	public static final int abc_search_dropdown_item_icons_2line = 0x7f0a0018;
	public static final int abc_search_view                     = 0x7f0a0019;
	public static final int abc_select_dialog_material          = 0x7f0a001a;
	public static final int abc_tooltip                         = 0x7f0a001b;

	/**
	 * Numbering resumes at 0x0037 instead of 0x001c, so no field here takes a value from 0x001c to
	 * 0x0036. Code must not derive one constant from another by adding an offset across group
	 * boundaries.
	 */
	public static final int notification_action                 = 0x7f0a0037;
	public static final int notification_action_tombstone       = 0x7f0a0038;
	public static final int notification_template_custom_big    = 0x7f0a0039;
	public static final int notification_template_icon_group    = 0x7f0a003a;
	public static final int notification_template_part_chronometer = 0x7f0a003b;
	public static final int notification_template_part_time     = 0x7f0a003c;

	/**
	 * These three values run from 0x0040 to 0x0042, after another gap that follows 0x003c at the
	 * end of the notification group.
	 */
	public static final int select_dialog_item_material         = 0x7f0a0040;
	public static final int select_dialog_multichoice_material  = 0x7f0a0041;
	public static final int select_dialog_singlechoice_material = 0x7f0a0042;

	/**
	 * This lone entry, 0x0047, is the largest value in the class; the values 0x0043 through 0x0046
	 * are not used by any field.
	 */
	public static final int support_simple_spinner_dropdown_item = 0x7f0a0047;
}
