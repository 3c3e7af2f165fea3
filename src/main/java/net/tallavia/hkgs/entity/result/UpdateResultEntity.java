/*
 * Version-check reply whose result is the UpdateEntity that UpgradeDialog.show takes, ignoring
 * null.
 */
package net.tallavia.hkgs.entity.result;

import net.tallavia.hkgs.entity.BaseReplyEntity;
import net.tallavia.hkgs.entity.UpdateEntity;

public class UpdateResultEntity extends BaseReplyEntity {
    private UpdateEntity result;

    public UpdateEntity getResult() {
        return result;
    }
}
