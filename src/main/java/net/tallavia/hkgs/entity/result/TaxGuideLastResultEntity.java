package net.tallavia.hkgs.entity.result;

import java.util.List;

import net.tallavia.hkgs.entity.BaseEntity;
import net.tallavia.hkgs.entity.BaseReplyEntity;

/**
 * The detail of a leaf of the tax guide, as HTML.
 */
public class TaxGuideLastResultEntity extends BaseReplyEntity {
    private List<TaxGuideLastEntity> result;

    public List<TaxGuideLastEntity> getResult() {
        return result;
    }

    public static class TaxGuideLastEntity extends BaseEntity {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
