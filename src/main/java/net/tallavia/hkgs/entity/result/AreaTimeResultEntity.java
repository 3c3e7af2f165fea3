/*
 * Reply wrapper whose result holds the slots, each with three counts and a tag. Within
 * AreaTimeEntity, date is the only field with a setter, so it is the one value the app can
 * overwrite after reading the reply.
 */
package net.tallavia.hkgs.entity.result;

import java.util.List;

import net.tallavia.hkgs.entity.BaseEntity;
import net.tallavia.hkgs.entity.BaseReplyEntity;

/**
 * The time slots of one day; appointmentTag 0 means the slot can be booked.
 */
public class AreaTimeResultEntity extends BaseReplyEntity {
    private List<AreaTimeEntity> result;

    public List<AreaTimeEntity> getResult() {
        return result;
    }

    public static class AreaTimeEntity extends BaseEntity {
        private String dateStr;
        /**
         * allCount, appointmentCount and leftCount are kept as sent; nothing here checks that
         * leftCount equals allCount minus appointmentCount.
         */
        private int allCount;
        private int appointmentCount;
        private int leftCount;
        private int appointmentTag;
        private String date;
        private String dateCode;

        public String getDateStr() {
            return dateStr;
        }

        public int getAllCount() {
            return allCount;
        }

        public int getAppointmentCount() {
            return appointmentCount;
        }

        public int getLeftCount() {
            return leftCount;
        }

        public int getAppointmentTag() {
            return appointmentTag;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDateCode() {
            return dateCode;
        }
    }
}
