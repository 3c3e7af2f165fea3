/*
 * Reply wrapper for one page of appointments, laid out like MyCollectionResultEntity: result nests
 * the page position and the page's MyTaxEntity rows, here under list.
 */
package net.tallavia.hkgs.entity.result;

import java.util.List;

import net.tallavia.hkgs.entity.BaseEntity;
import net.tallavia.hkgs.entity.BaseReplyEntity;
import net.tallavia.hkgs.entity.MyTaxEntity;

/**
 * One page of the user's appointments.
 */
public class MyTaxResultEntity extends BaseReplyEntity {
    private MyTaxListEntity result;

    public MyTaxListEntity getResult() {
        return result;
    }

    public static class MyTaxListEntity extends BaseEntity {
        private int pageIndex;
        private int pageCount;
        /**
         * Stays null, not empty, unless something sets it.
         */
        private List<MyTaxEntity> list;

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<MyTaxEntity> getList() {
            return list;
        }
    }
}
