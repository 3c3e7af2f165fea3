/*
 * Login reply whose result is one LoginEntity, null unless something sets it.
 */
package net.tallavia.hkgs.entity.result;

import net.tallavia.hkgs.entity.BaseReplyEntity;
import net.tallavia.hkgs.entity.LoginEntity;

public class LoginResultEntity extends BaseReplyEntity {
    private LoginEntity result;

    public LoginEntity getResult() {
        return result;
    }
}
