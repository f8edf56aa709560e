package app.core;

import it.brinolix.pacboy.R;

/**
 * Static copies of layout resource ids, numbered in alphabetical order.
 */
public abstract class LayoutIds {
	public static int layoutId01 = R.layout.levels_menu;
	public static int layoutId02 = R.layout.main_menu;
	public static int layoutId03 = R.layout.main_menu_items;
	public static int layoutId04 = R.layout.options;
	public static int layoutId05 = R.layout.spinner_levels;
}
