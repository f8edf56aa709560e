package app.core;

import it.brinolix.pacboy.R;

/**
 * Static copies of layout resource ids, numbered in alphabetical order, then the named ones.
 */
public abstract class LayoutIds {
	public static int layoutId01 = R.layout.levels_menu;
	public static int layoutId02 = R.layout.main_menu;
	public static int layoutId03 = R.layout.main_menu_items;
	public static int layoutId04 = R.layout.options;
	public static int layoutId05 = R.layout.spinner_levels;
	public static int activity_main = R.layout.activity_main;
	public static int native_ad = R.layout.native_ad;
	public static int leaderboards = R.layout.leaderboards;
	public static int infoDialog = R.layout.info_dialog;
}
