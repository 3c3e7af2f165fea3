package net.tallavia.hkgs.entity;

/**
 * A saved article: key and id address it on the server.
 */
public class MyCollectionEntity extends BaseEntity {
    private String title;
    private String key;
    private int id;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
