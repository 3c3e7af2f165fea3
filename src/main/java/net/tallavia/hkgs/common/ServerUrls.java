/*
 * Mutable base URLs, null until AppInitializer sets them at startup.
 */
package net.tallavia.hkgs.common;

public class ServerUrls {
    public static String apiBaseUrl;
	public static String webBaseUrl;
}
