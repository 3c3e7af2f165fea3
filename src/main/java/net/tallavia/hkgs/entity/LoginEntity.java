package net.tallavia.hkgs.entity;

/**
 * The logged-in user: userCode and token go with every request that needs a login.
 */
public class LoginEntity extends BaseEntity {
    private String userCode;
    private String token;
    private String name;

    public String getUserCode() {
        return userCode;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }
}
