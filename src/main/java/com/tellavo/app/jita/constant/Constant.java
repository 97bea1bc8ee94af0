package com.tellavo.app.jita.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapter lists of the chosen category: Comm.setMapList fills them, ZhanKaiActivity reads
 * them. groupList holds one array of group titles, listitem one child array per group.
 */
public class Constant {
	public static List<String[]> groupList = new ArrayList<String[]>();
	public static List<String[]> listitem = new ArrayList<String[]>();
}
