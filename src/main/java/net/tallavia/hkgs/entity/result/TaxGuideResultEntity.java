package net.tallavia.hkgs.entity.result;

import java.util.List;

import net.tallavia.hkgs.entity.BaseEntity;
import net.tallavia.hkgs.entity.BaseReplyEntity;

/**
 * The children of one level of the tax guide; path asks for an entry's own children.
 */
public class TaxGuideResultEntity extends BaseReplyEntity {
    private List<TaxGuideEntity> result;

    public List<TaxGuideEntity> getResult() {
        return result;
    }

    public static class TaxGuideEntity extends BaseEntity {
        private int id;
        private String name;
        private String path;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }
}
