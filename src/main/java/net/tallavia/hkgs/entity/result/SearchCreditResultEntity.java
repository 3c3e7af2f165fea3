/*
 * Reply wrapper whose result is a list of credit rows. Even id is a String here, so a value with
 * leading zeros or letters is kept exactly as sent.
 */
package net.tallavia.hkgs.entity.result;

import java.util.List;

import net.tallavia.hkgs.entity.BaseEntity;
import net.tallavia.hkgs.entity.BaseReplyEntity;

/**
 * A page of taxpayer credit records; every field is text.
 */
public class SearchCreditResultEntity extends BaseReplyEntity {
    private List<SearchCreditEntity> result;

    public List<SearchCreditEntity> getResult() {
        return result;
    }

    public static class SearchCreditEntity extends BaseEntity {
        private String id;
        private String name;
        /**
         * Being text, levels compare as strings: "10" sorts before "9".
         */
        private String level;
        private String publishDate;
        private String upDate;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public String getUpDate() {
            return upDate;
        }
    }
}
