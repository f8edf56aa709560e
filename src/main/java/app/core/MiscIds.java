package app.core;

import it.brinolix.pacboy.R;

/**
 * Static copies of XML resource ids, numbered in alphabetical order.
 */
public abstract class MiscIds {
	public static int miscId01 = R.xml.aperture;
	public static int miscId02 = R.xml.audiofile;
	public static int miscId03 = R.xml.ic_launcher;
	public static int miscId04 = R.xml.tandy;
}
