/*
 * Reply to booking an appointment, whose result nests only the verification code; MyTaxEntity has
 * a field of the same name for appointments listed later.
 */
package net.tallavia.hkgs.entity.result;

import net.tallavia.hkgs.entity.BaseEntity;
import net.tallavia.hkgs.entity.BaseReplyEntity;

/**
 * A booked appointment's verification code.
 */
public class TaxCommitResultEntity extends BaseReplyEntity {
    private TaxCommitEntity result;

    public TaxCommitEntity getResult() {
        return result;
    }

    public static class TaxCommitEntity extends BaseEntity {
        private String volidateCode;

        public String getVolidateCode() {
            return volidateCode;
        }
    }
}
