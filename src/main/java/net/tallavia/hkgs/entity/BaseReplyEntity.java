package net.tallavia.hkgs.entity;

/**
 * Every server reply: status tells success, msg carries the server's message on failure.
 */
public class BaseReplyEntity extends BaseEntity {
    private boolean status;
    private String msg;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
