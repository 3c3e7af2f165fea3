/*
 * One news item: BannerAdapter shows titleImg as the page picture and opens the detail page with
 * id and title.
 */
package net.tallavia.hkgs.entity;

public class NewsEntity extends BaseEntity {
    private int id;
    private String title;
    private String titleImg;
    private String releaseDate;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getReleaseDate() {
        return releaseDate;
    }
}
