/*
 * Listener that receives one boolean result through onResult.
 */
package net.tallavia.hkgs.callback;

public interface BoolCallback {
    void onResult(boolean result);
}
