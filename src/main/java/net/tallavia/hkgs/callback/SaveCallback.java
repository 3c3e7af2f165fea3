/*
 * Save listener: onResult gives success as a boolean, onError gives a StateException.
 */
package net.tallavia.hkgs.callback;

import net.tallavia.hkgs.base.StateException;

public interface SaveCallback {

    void onResult(boolean success);

    void onError(StateException e);
}
