/*
 * Listener for either a boolean result or a StateException error.
 */
package net.tallavia.hkgs.callback;

import net.tallavia.hkgs.base.StateException;

public interface StateCallback {
    void onResult(boolean result);
    void onError(StateException e);
}
