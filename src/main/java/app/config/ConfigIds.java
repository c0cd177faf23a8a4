/*
 * Holds integer configuration resource IDs; tablet is a blank final assigned in the static block.
 */
package app.config;

/**
 * 配置ID
 */
public final class ConfigIds {
	public static final int abc_action_bar_embed_tabs = 0x7f050000;
	public static final int abc_allow_stacked_button_bar = 0x7f050001;
	public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;
	public static final int tablet;

	static {
		tablet = 0x7f050004;
	}
}
