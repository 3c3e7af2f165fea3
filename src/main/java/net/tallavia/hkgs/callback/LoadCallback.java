/*
 * Load listener: onResult reports success or failure, onError passes a StateException.
 */
package net.tallavia.hkgs.callback;

import net.tallavia.hkgs.base.StateException;

public interface LoadCallback {

    void onResult(boolean success);

    void onError(StateException e);

}
