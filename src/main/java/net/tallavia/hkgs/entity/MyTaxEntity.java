/*
 * Holds one appointment row as the server sends it, with every field as text and only getters, so
 * this class itself never changes a value once the object exists.
 */
package net.tallavia.hkgs.entity;

/**
 * One of the user's appointments; code identifies it to the server.
 */
public class MyTaxEntity extends BaseEntity {
    private String dateStr;
    private String biz;
    private String area;
    private String hall;
    private String status;
    /**
     * The same field name as the verification code in TaxCommitResultEntity.TaxCommitEntity, which
     * a booking returns.
     */
    private String volidateCode;
    private String takeDateStr;
    private String code;

    public String getDateStr() {
        return dateStr;
    }

    public String getBiz() {
        return biz;
    }

    public String getArea() {
        return area;
    }

    public String getHall() {
        return hall;
    }

    public String getStatus() {
        return status;
    }

    public String getVolidateCode() {
        return volidateCode;
    }

    public String getTakeDateStr() {
        return takeDateStr;
    }

    public String getCode() {
        return code;
    }
}
