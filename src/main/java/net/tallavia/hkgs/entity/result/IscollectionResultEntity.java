/*
 * Reply wrapper nesting one flag, read as getResult().isIscollection(); result is null unless
 * something sets it.
 */
package net.tallavia.hkgs.entity.result;

import net.tallavia.hkgs.entity.BaseEntity;
import net.tallavia.hkgs.entity.BaseReplyEntity;

/**
 * Whether an article is among the user's saved ones.
 */
public class IscollectionResultEntity extends BaseReplyEntity {
    private IscollectionEntity result;

    public IscollectionEntity getResult() {
        return result;
    }

    public static class IscollectionEntity extends BaseEntity {
        /**
         * A boolean field starts false, so an object built without this value reads as not saved.
         */
        private boolean iscollection;

        public boolean isIscollection() {
            return iscollection;
        }
    }
}
