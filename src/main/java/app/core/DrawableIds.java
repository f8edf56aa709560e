/*
 * Keeps writable static int copies of generated drawable and view resource ids, so other code can
 * reach these ids through one class instead of through R. Each field gets its value when the class
 * is first loaded, in declaration order. Any later write to a field changes the value every reader
 * sees for the rest of the process.
 */
package app.core;

import it.brinolix.pacboy.R;

/**
 * Static copies of generated drawable resource ids. They are read from R when the class loads and
 * are not final, so they can be reassigned. The numbered fields follow the alphabetical order of
 * the resource names, so adding a resource in the middle shifts later numbers. The named fields
 * after them hold view ids.
 */
public abstract class DrawableIds {
	 /**
	  * R fixes the right-hand values when the app is built. These fields only copy them, so a
	  * field holds a different id only if code writes to it.
	  */
	 public static int drawableId01 = R.drawable.bunker_24x24;
	 public static int drawableId02 = R.drawable.cursor_40x40;
	 public static int drawableId03 = R.drawable.cursore_25x16;
	 public static int drawableId04 = R.drawable.esplosione_22x25;
	 public static int drawableId05 = R.drawable.ghostblue_24x24;
	 public static int drawableId06 = R.drawable.ghostorange_24x24;
	 public static int drawableId07 = R.drawable.ghostpink_24x24;
	 public static int drawableId08 = R.drawable.ghostred_64x24;
	 public static int drawableId09 = R.drawable.gioco_320x480;
	 public static int drawableId10 = R.drawable.icon;
	 public static int drawableId11 = R.drawable.invisibile;
	 public static int drawableId12 = R.drawable.invisibile_40x40;
	 /**
	  * This is the last numbered drawable field. A drawable added at the end of the alphabetical
	  * order goes after it as drawableId26, and one added earlier shifts the numbers that follow.
	  */
	 public static int drawableId13 = R.drawable.livello1_320x446;
	 public static int drawableId14 = R.drawable.mob12_25x25;
	 public static int drawableId15 = R.drawable.mob13_25x25;
	 public static int drawableId16 = R.drawable.mob14_25x25;
	 public static int drawableId17 = R.drawable.player_25x19;
	 public static int drawableId18 = R.drawable.player2_25x19;
	 public static int drawableId19 = R.drawable.player3_25x16;
	 public static int drawableId20 = R.drawable.podemob1_25x25;
	 public static int drawableId21 = R.drawable.pouse_46x46;
	 public static int drawableId22 = R.drawable.pouse2_46x46;
	 public static int drawableId23 = R.drawable.ss001_125x50;
	 public static int drawableId24 = R.drawable.ss005_125x50;
	 public static int drawableId25 = R.drawable.splashscreen_320x446;
	 /**
	  * From here on the fields copy R.id values, not R.drawable values. Each field keeps the exact
	  * name of its id, so it can be matched against the layouts without a numbering scheme.
	  */
	 public static int game_container = R.id.game_container;
	 public static int popup_anchor = R.id.popup_anchor;
	 public static int banner_container = R.id.banner_container;
	 public static int native_ad_container = R.id.native_ad_container;
	 /**
	  * The ad_ fields come in the same order as the ad_ names in R.id.
	  */
	 public static int ad_media = R.id.ad_media;
	 public static int ad_headline = R.id.ad_headline;
	 public static int ad_body = R.id.ad_body;
	 public static int ad_call_to_action = R.id.ad_call_to_action;
	 public static int ad_app_icon = R.id.ad_app_icon;
	 public static int ad_price = R.id.ad_price;
	 public static int ad_stars = R.id.ad_stars;
	 public static int ad_store = R.id.ad_store;
	 public static int ad_advertiser = R.id.ad_advertiser;
	 public static int primaryButton = R.id.primaryButton;
	 public static int secondaryButton = R.id.secondaryButton;
	 public static int signInButton = R.id.signInButton;
	 public static int refreshButton = R.id.refreshButton;
	 public static int signedOutPanel = R.id.signedOutPanel;
	 public static int contentPanel = R.id.contentPanel;
	 public static int playerIcon = R.id.playerIcon;
	 public static int playerName = R.id.playerName;
	 /**
	  * This is the last view id. Any new id field is read from R only when the class loads, like
	  * the others.
	  */
	 public static int dialogText = R.id.dialogText;
}
