/*
 * Reply wrapper for the area tree, where TaxAreaEntity is recursive: an area's list holds its
 * halls and a hall's list its business types, all of one class. AreaListActivity shows one level
 * at a time.
 */
package net.tallavia.hkgs.entity.result;

import java.util.List;

import net.tallavia.hkgs.entity.BaseEntity;
import net.tallavia.hkgs.entity.BaseReplyEntity;

/**
 * The area tree: each area lists its halls, each hall its business types.
 */
public class TaxAreaResultEntity extends BaseReplyEntity {
    private List<TaxAreaEntity> result;

    public List<TaxAreaEntity> getResult() {
        return result;
    }

    public static class TaxAreaEntity extends BaseEntity {
        private String key;
        private String value;
        private String newsCode;
        private String notifyCode;
        /**
         * The type allows any depth; only the data decides where the tree stops.
         */
        private List<TaxAreaEntity> list;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getNewsCode() {
            return newsCode;
        }

        public String getNotifyCode() {
            return notifyCode;
        }

        public List<TaxAreaEntity> getList() {
            return list;
        }
    }
}
