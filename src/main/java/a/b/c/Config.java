/*
 * Holds one shared constant: the relative image cache folder.
 */
package a.b.c;

public class Config {
	public static final String IMG_CACHE_PATH = "/wall/";
}
