package net.tallavia.hkgs.entity;

/**
 * A page to show and its title; the setters return this so they can be chained.
 */
public class UrlEntity extends BaseEntity {
    private String url_show;
    private String title;

    public String getUrl_show() {
        return url_show;
    }

    public UrlEntity setUrl_show(String url_show) {
        this.url_show = url_show;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public UrlEntity setTitle(String title) {
        this.title = title;
        return this;
    }
}
