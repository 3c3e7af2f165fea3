/*
 * Singleton that saves the logged-in user's LoginEntity through DataHelper's shared-preference
 * store under LOGIN_KEY; getLoginEntity reads that store on every call rather than the field.
 */
package net.tallavia.hkgs.cache;

import com.peace.help.DataHelper;

import net.tallavia.hkgs.HappyApp;
import net.tallavia.hkgs.common.CacheKeys;
import net.tallavia.hkgs.entity.LoginEntity;

public class LoginCache {
    LoginEntity loginEntity;
    static LoginCache instance;

    /**
     * Double-checked creation, so first callers that race still share one instance.
     */
    public static LoginCache getInstance(){
        if(instance==null){
            synchronized (LoginCache.class){
                if(instance==null){
                    instance = new LoginCache();
                }
            }
        }
        return instance;
    }

    private LoginCache(){

    }

    public LoginEntity getLoginEntity() {
        return DataHelper.getInstance().getSharedPreference(HappyApp.getInstance()).getDao(CacheKeys.LOGIN_KEY,LoginEntity.class);
    }

    public void setLoginEntity(LoginEntity loginEntity) {
        this.loginEntity = loginEntity;
        DataHelper.getInstance().getSharedPreference(HappyApp.getInstance()).saveDao(CacheKeys.LOGIN_KEY,loginEntity);
    }

    public String getUserName(){
        LoginEntity loginEntity  = getLoginEntity();

        // Null when no entity is read back; otherwise the entity's name.
        return loginEntity!=null?loginEntity.getName():null;
    }

}
