/*
 * Integer constants that map string names to fixed identifiers, with no methods and no state. Like
 * any static final int set to a constant expression, each value is copied into referencing classes
 * when they are compiled, so edits here only take effect in callers once those callers are
 * rebuilt. The values rise strictly in declaration order.
 */
package app.resources;

/**
 * All values share the upper 16 bits 0x7f0d, unlike the 0x7f0a used in LayoutIds. As a result, a
 * string constant never equals a layout constant, even where the lower halves match.
 */
public final class StringIds {

	/**
	 * This abc_ run steps by one from 0x000f up to 0x0035 at abc_toolbar_collapse_description, so
	 * its 39 fields are consecutive and distinct.
	 */
	public static final int abc_action_bar_home_description = 0x7f0d000f;
	public static final int abc_action_bar_up_description    = 0x7f0d0010;
	public static final int abc_action_menu_overflow_description = 0x7f0d0011;
	public static final int abc_action_mode_done             = 0x7f0d0012;
	public static final int abc_activity_chooser_view_see_all = 0x7f0d0013;
	public static final int abc_activitychooserview_choose_application = 0x7f0d0014;
	public static final int abc_capital_off                   = 0x7f0d0015;
	public static final int abc_capital_on                    = 0x7f0d0016;
	/**
	 * The twelve font family entries occupy 0x0017 to 0x0022 inclusive; inserting a field inside
	 * this run would require renumbering every value that follows it.
	 */
	public static final int abc_font_family_body_1_material   = 0x7f0d0017;
	public static final int abc_font_family_body_2_material   = 0x7f0d0018;
	public static final int abc_font_family_button_material   = 0x7f0d0019;
	public static final int abc_font_family_caption_material  = 0x7f0d001a;
	public static final int abc_font_family_display_1_material = 0x7f0d001b;
	public static final int abc_font_family_display_2_material = 0x7f0d001c;
	public static final int abc_font_family_display_3_material = 0x7f0d001d;
	public static final int abc_font_family_display_4_material = 0x7f0d001e;
	public static final int abc_font_family_headline_material  = 0x7f0d001f;
	public static final int abc_font_family_menu_material      = 0x7f0d0020;
	public static final int abc_font_family_subhead_material   = 0x7f0d0021;
	public static final int abc_font_family_title_material     = 0x7f0d0022;
	/**
	 * The ten shortcut label entries span 0x0023 to 0x002c. abc_prepend_shortcut_label keeps this
	 * sequence even though its name differs from the abc_menu_ pattern.
	 */
	public static final int abc_menu_alt_shortcut_label        = 0x7f0d0023;
	public static final int abc_menu_ctrl_shortcut_label       = 0x7f0d0024;
	public static final int abc_menu_delete_shortcut_label     = 0x7f0d0025;
	public static final int abc_menu_enter_shortcut_label      = 0x7f0d0026;
	public static final int abc_menu_function_shortcut_label   = 0x7f0d0027;
	public static final int abc_menu_meta_shortcut_label       = 0x7f0d0028;
	public static final int abc_menu_shift_shortcut_label      = 0x7f0d0029;
	public static final int abc_menu_space_shortcut_label      = 0x7f0d002a;
	public static final int abc_menu_sym_shortcut_label        = 0x7f0d002b;
	public static final int abc_prepend_shortcut_label          = 0x7f0d002c;
	public static final int abc_search_hint                    = 0x7f0d002d;
	/**
	 * Five search view descriptions fill 0x002e to 0x0032, directly after abc_search_hint at
	 * 0x002d.
	 */
	public static final int abc_searchview_description_clear   = 0x7f0d002e;
	public static final int abc_searchview_description_query   = 0x7f0d002f;
	public static final int abc_searchview_description_search  = 0x7f0d0030;
	public static final int abc_searchview_description_submit  = 0x7f0d0031;
	public static final int abc_searchview_description_voice   = 0x7f0d0032;
	public static final int abc_shareactionprovider_share_with = 0x7f0d0033;
	public static final int abc_shareactionprovider_share_with_application = 0x7f0d0034;
	public static final int abc_toolbar_collapse_description    = 0x7f0d0035;
	/**
	 * Numbering jumps from 0x0035 to 0x00e3 here. After that it skips 0x00e4, so the last two
	 * fields are neither adjacent to the abc_ run nor to each other.
	 */
	public static final int search_menu_title                   = 0x7f0d00e3;
	public static final int status_bar_notification_info_overflow = 0x7f0d00e5;
}
