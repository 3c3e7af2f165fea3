/*
 * Process-wide holder for update info and tax-area results, saved through DataHelper's
 * shared-preference store under CacheKeys entries. Setters keep the object in a field and save it,
 * while getters read back from the store each time instead of from the fields.
 */
package net.tallavia.hkgs.cache;

import com.peace.help.DataHelper;

import java.util.List;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.common.CacheKeys;
import net.tallavia.hkgs.entity.UpdateEntity;
import net.tallavia.hkgs.entity.result.TaxAreaResultEntity;

public class AppDataCache {
    UpdateEntity updateEntity;
    TaxAreaResultEntity taxAreaResult;
    static AppDataCache instance;

    /**
     * Lazy singleton: the second null check inside the lock stops two racing threads from each
     * creating an instance.
     */
    public static AppDataCache getInstance(){
        if(instance==null){
            synchronized (AppDataCache.class){
                if(instance==null){
                    instance = new AppDataCache();
                }
            }
        }
        return instance;
    }

    private AppDataCache(){

    }

    public UpdateEntity getUpdateEntity() {
        return DataHelper.getInstance().getSharedPreference(HappyApp.getInstance()).getDao(CacheKeys.UPDATE_KEY,UpdateEntity.class);
    }

    public void setUpdateEntity(UpdateEntity updateEntity) {
        this.updateEntity = updateEntity;
        DataHelper.getInstance().getSharedPreference(HappyApp.getInstance()).saveDao(CacheKeys.UPDATE_KEY,updateEntity);
    }
    public Boolean hasUpdate() {
        return false;
    }

    public List<TaxAreaResultEntity.TaxAreaEntity> getTaxAreas(){
        TaxAreaResultEntity taxAreaResultEntity = getTaxAreaResult();
        // Yields null when the stored result reads back as null, otherwise that result's list.
        return taxAreaResultEntity!=null?taxAreaResultEntity.getResult():null;
    }

    public TaxAreaResultEntity getTaxAreaResult() {
        return DataHelper.getInstance().getSharedPreference(HappyApp.getInstance()).getDao(CacheKeys.TAX_AREA_KEY,TaxAreaResultEntity.class);
    }

    public void setTaxAreaResult(TaxAreaResultEntity taxAreaResult) {
        this.taxAreaResult = taxAreaResult;
        DataHelper.getInstance().getSharedPreference(HappyApp.getInstance()).saveDao(CacheKeys.TAX_AREA_KEY,taxAreaResult);
    }


}
