/*
 * Reply to sending a letter, whose result nests only queryNo, the number that
 * MailboxDetailResultEntity's lookup goes by.
 */
package net.tallavia.hkgs.entity.result;

import net.tallavia.hkgs.entity.BaseEntity;
import net.tallavia.hkgs.entity.BaseReplyEntity;

/**
 * A sent letter's number, which looks the letter up later.
 */
public class MailboxSubmitResultEntity extends BaseReplyEntity {
    private MailboxSubmitEntity result;

    public MailboxSubmitEntity getResult() {
        return result;
    }

    /**
     * Extends BaseEntity so the wrapper stays Serializable as a whole.
     */
    public static class MailboxSubmitEntity extends BaseEntity {
        private String queryNo;

        public String getQueryNo() {
            return queryNo;
        }
    }
}
