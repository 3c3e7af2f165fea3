package net.tallavia.hkgs.entity;

/**
 * The server's latest version: upgrade is 1 when it is newer than the version asked about,
 * isforce is 1 when the upgrade may not be refused, url is the package to download.
 */
public class UpdateEntity extends BaseEntity {
    private int versionNo;
    private String versionName;
    private int isforce;
    private int upgrade;
    private String content;
    private String url;

    public int getVersionNo() {
        return versionNo;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getIsforce() {
        return isforce;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
