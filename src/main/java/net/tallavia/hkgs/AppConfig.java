/*
 * Holds one compile-time flag, DEBUG, which is set to true.
 */
package net.tallavia.hkgs;

public final class AppConfig {
    public static final boolean DEBUG = true;
}
