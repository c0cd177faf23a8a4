/*
 * Lists integer view IDs as constants so code can name views instead of writing raw numbers. Most
 * get their value inline, while btn_action, cookie, iv_icon, tv_message and tv_title are blank
 * finals that the static initializer assigns. Every value shares the high half 0x7f0a, so IDs
 * differ only in their low 16 bits, and the values rise in declaration order throughout the class.
 */
package app.resources;

/**
 * 视图ID
 */
public final class ViewIds {
	/**
	 * The action_bar fields take consecutive values, 0x7f0a0036 through 0x7f0a003c.
	 */
	public static final int action_bar = 0x7f0a0036;
	public static final int action_bar_activity_content = 0x7f0a0037;
	public static final int action_bar_container = 0x7f0a0038;
	public static final int action_bar_root = 0x7f0a0039;
	public static final int action_bar_spinner = 0x7f0a003a;
	public static final int action_bar_subtitle = 0x7f0a003b;
	public static final int action_bar_title = 0x7f0a003c;
	public static final int action_container = 0x7f0a003d;
	public static final int action_context_bar = 0x7f0a003e;
	public static final int action_divider = 0x7f0a003f;
	public static final int action_image = 0x7f0a0040;
	public static final int action_menu_divider = 0x7f0a0042;
	public static final int action_menu_presenter = 0x7f0a0043;
	public static final int action_mode_bar = 0x7f0a0044;
	public static final int action_mode_bar_stub = 0x7f0a0045;
	public static final int action_mode_close_button = 0x7f0a0046;
	public static final int action_text = 0x7f0a004a;
	public static final int actions = 0x7f0a004b;
	public static final int activity_chooser_view_content = 0x7f0a004c;
	public static final int add = 0x7f0a004e;
	public static final int alertTitle = 0x7f0a0055;
	public static final int async = 0x7f0a005f;
	public static final int blocking = 0x7f0a0063;
	public static final int bottom = 0x7f0a0064;
	/**
	 * Blank final: Java requires the static block to assign it exactly once before the class
	 * finishes initializing, and code reading it before then would see 0.
	 */
	public static final int btn_action;
	public static final int buttonPanel = 0x7f0a0092;
	public static final int checkbox = 0x7f0a009b;
	public static final int chronometer = 0x7f0a009f;
	public static final int content = 0x7f0a00ad;
	public static final int contentPanel = 0x7f0a00ae;
	/**
	 * Blank final assigned in the static block; its value 0x7f0a00af sits between contentPanel
	 * 0x7f0a00ae and custom 0x7f0a00b2, keeping the ascending order.
	 */
	public static final int cookie;
	public static final int custom = 0x7f0a00b2;
	public static final int customPanel = 0x7f0a00b3;
	public static final int decor_content_parent = 0x7f0a00b7;
	public static final int default_activity_button = 0x7f0a00b8;
	public static final int edit_query = 0x7f0a00e0;
	public static final int end = 0x7f0a00e2;
	public static final int expand_activities_button = 0x7f0a00e7;
	public static final int expanded_menu = 0x7f0a00e8;
	public static final int forever = 0x7f0a0100;
	public static final int group_divider = 0x7f0a0107;
	public static final int home = 0x7f0a010f;
	public static final int icon = 0x7f0a0112;
	public static final int icon_group = 0x7f0a0113;
	public static final int image = 0x7f0a0115;
	public static final int info = 0x7f0a011d;
	public static final int italic = 0x7f0a0120;
	/**
	 * Blank final assigned in the static block, with 0x7f0a0122 falling between italic 0x7f0a0120
	 * and left 0x7f0a0127.
	 */
	public static final int iv_icon;
	public static final int left = 0x7f0a0127;
	public static final int line1 = 0x7f0a0128;
	public static final int line3 = 0x7f0a0129;
	public static final int listMode = 0x7f0a0138;
	public static final int list_item = 0x7f0a0139;
	public static final int message = 0x7f0a013f;
	public static final int multiply = 0x7f0a015d;
	public static final int none = 0x7f0a016d;
	public static final int normal = 0x7f0a016e;
	public static final int notification_background = 0x7f0a016f;
	public static final int notification_main_column = 0x7f0a0170;
	public static final int notification_main_column_container = 0x7f0a0171;
	public static final int parentPanel = 0x7f0a017a;
	public static final int progress_circular = 0x7f0a018a;
	public static final int progress_horizontal = 0x7f0a018b;
	public static final int radio = 0x7f0a018c;
	public static final int right = 0x7f0a0199;
	public static final int right_icon = 0x7f0a019a;
	public static final int right_side = 0x7f0a019b;
	public static final int screen = 0x7f0a01a1;
	public static final int scrollIndicatorDown = 0x7f0a01a3;
	public static final int scrollIndicatorUp = 0x7f0a01a4;
	public static final int scrollView = 0x7f0a01a5;
	/**
	 * The ten search_ fields run consecutively from 0x7f0a01a9 to 0x7f0a01b2.
	 */
	public static final int search_badge = 0x7f0a01a9;
	public static final int search_bar = 0x7f0a01aa;
	public static final int search_button = 0x7f0a01ab;
	public static final int search_close_btn = 0x7f0a01ac;
	public static final int search_edit_frame = 0x7f0a01ad;
	public static final int search_go_btn = 0x7f0a01ae;
	public static final int search_mag_icon = 0x7f0a01af;
	public static final int search_plate = 0x7f0a01b0;
	public static final int search_src_text = 0x7f0a01b1;
	public static final int search_voice_btn = 0x7f0a01b2;
	public static final int select_dialog_listview = 0x7f0a01b4;
	public static final int shortcut = 0x7f0a01b8;
	public static final int spacer = 0x7f0a01c4;
	public static final int split_action_bar = 0x7f0a01c9;
	/**
	 * src_atop, src_in and src_over take three consecutive values.
	 */
	public static final int src_atop = 0x7f0a01cd;
	public static final int src_in = 0x7f0a01ce;
	public static final int src_over = 0x7f0a01cf;
	public static final int start = 0x7f0a01d1;
	public static final int submenuarrow = 0x7f0a01d9;
	public static final int submit_area = 0x7f0a01da;
	public static final int tabMode = 0x7f0a01e1;
	/**
	 * The three tag_ fields are consecutive, 0x7f0a01eb to 0x7f0a01ed.
	 */
	public static final int tag_transition_group = 0x7f0a01eb;
	public static final int tag_unhandled_key_event_manager = 0x7f0a01ec;
	public static final int tag_unhandled_key_listeners = 0x7f0a01ed;
	public static final int text = 0x7f0a01f0;
	public static final int text2 = 0x7f0a01f1;
	public static final int textSpacerNoButtons = 0x7f0a01f8;
	public static final int textSpacerNoTitle = 0x7f0a01f9;
	public static final int time = 0x7f0a020f;
	public static final int title = 0x7f0a0210;
	public static final int titleDividerNoCustom = 0x7f0a0211;
	public static final int title_template = 0x7f0a0212;
	public static final int top = 0x7f0a0216;
	public static final int topPanel = 0x7f0a0217;
	/**
	 * Blank final, like tv_title below, so both must be set in the static block; removing either
	 * assignment stops compilation.
	 */
	public static final int tv_message;
	public static final int tv_title;
	public static final int uniform = 0x7f0a0229;
	public static final int up = 0x7f0a022b;
	public static final int wrap_content = 0x7f0a023d;

	static {
		// Each blank final declared above gets its single assignment here, e.g. btn_action
		// 0x7f0a0079 lands between bottom 0x7f0a0064 and buttonPanel 0x7f0a0092, so adding another
		// blank final means adding a line here too.
		btn_action = 0x7f0a0079;
		cookie = 0x7f0a00af;
		iv_icon = 0x7f0a0122;
		tv_message = 0x7f0a0223;
		tv_title = 0x7f0a0225;
	}
}
