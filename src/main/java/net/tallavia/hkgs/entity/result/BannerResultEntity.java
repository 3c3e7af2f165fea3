package net.tallavia.hkgs.entity.result;

import java.util.List;

import net.tallavia.hkgs.entity.BaseReplyEntity;
import net.tallavia.hkgs.entity.NewsEntity;

/**
 * A page of news, of the banner or of a news list.
 */
public class BannerResultEntity extends BaseReplyEntity {
    private List<NewsEntity> result;

    public List<NewsEntity> getResult() {
        return result;
    }
}
