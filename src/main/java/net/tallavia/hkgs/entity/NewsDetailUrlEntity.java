package net.tallavia.hkgs.entity;

/**
 * The article that NewsDetailActivity shows: key and id address its page and its saved state.
 */
public class NewsDetailUrlEntity extends BaseEntity {
    private int id;
    private String imageUrl;
    private String key;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
