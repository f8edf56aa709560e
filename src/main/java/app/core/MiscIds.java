package app.core;

import it.brinolix.pacboy.R;

/**
 * Static copies of XML resource ids, numbered in alphabetical order. The named fields after them
 * hold string ids.
 */
public abstract class MiscIds {
	public static int miscId01 = R.xml.aperture;
	public static int miscId02 = R.xml.audiofile;
	public static int miscId03 = R.xml.ic_launcher;
	public static int miscId04 = R.xml.tandy;
	public static int leaderboard_highscore = R.string.leaderboard_highscore;
	public static int leaderboard_levels = R.string.leaderboard_levels;
	public static int primaryLeaderboard = R.string.primaryLeaderboard;
	public static int secondaryLeaderboard = R.string.secondaryLeaderboard;
	public static int playerError = R.string.playerError;
	public static int infoMessage = R.string.infoMessage;
}
