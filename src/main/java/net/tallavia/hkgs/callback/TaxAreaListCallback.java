/*
 * Listener that receives the list of tax areas on success, or a StateException on error.
 */
package net.tallavia.hkgs.callback;

import java.util.List;

import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.entity.result.TaxAreaResultEntity;

public interface TaxAreaListCallback {
    void onSuccess(List<TaxAreaResultEntity.TaxAreaEntity> result);
    void onError(StateException e);
}
