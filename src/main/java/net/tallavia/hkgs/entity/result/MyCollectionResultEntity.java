/*
 * Reply wrapper for one page of saved articles: result nests the page position, pageIndex of
 * pageCount, and that page's MyCollectionEntity list, which CollectionAdapter shows by title.
 */
package net.tallavia.hkgs.entity.result;

import java.util.List;

import net.tallavia.hkgs.entity.BaseEntity;
import net.tallavia.hkgs.entity.BaseReplyEntity;
import net.tallavia.hkgs.entity.MyCollectionEntity;

/**
 * One page of the user's saved articles.
 */
public class MyCollectionResultEntity extends BaseReplyEntity {
    private MyCollectionListEntity result;

    public MyCollectionListEntity getResult() {
        return result;
    }

    public static class MyCollectionListEntity extends BaseEntity {
        /**
         * Paging is kept as sent; nothing here fixes whether pageIndex counts from 0 or from 1.
         */
        private int pageIndex;
        private int pageCount;
        private List<MyCollectionEntity> collectionList;

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<MyCollectionEntity> getCollectionList() {
            return collectionList;
        }
    }
}
