/*
 * Stand-in (stubs/) for the AdView mediation SDK's ration: one ad network's slot in the rotation,
 * with the app key that network knows the app by.
 */
package com.pelnevio.obj;

public class Ration {
	public String key;
}
