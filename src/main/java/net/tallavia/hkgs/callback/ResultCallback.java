/*
 * Typed listener for replies extending BaseReplyEntity: success gets the reply, failure gets a
 * StateException.
 */
package net.tallavia.hkgs.callback;

import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.entity.BaseReplyEntity;

public interface ResultCallback<T extends BaseReplyEntity> {
    void onSuccess(T result);

    void onError(StateException e);
}
