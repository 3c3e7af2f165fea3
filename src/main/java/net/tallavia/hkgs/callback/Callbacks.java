/*
 * Holder for small callback interfaces; IntCallback reports a single int state.
 */
package net.tallavia.hkgs.callback;

public class Callbacks {

    public interface IntCallback {
        void onResult(int state);
    }

}
