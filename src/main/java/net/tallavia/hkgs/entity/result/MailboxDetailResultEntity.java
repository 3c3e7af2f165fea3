/*
 * Reply wrapper whose result is one letter: its writer, title, text and the office's reply, all
 * text and read through getters only.
 */
package net.tallavia.hkgs.entity.result;

import net.tallavia.hkgs.entity.BaseEntity;
import net.tallavia.hkgs.entity.BaseReplyEntity;

/**
 * A letter looked up by its number, with the office's reply.
 */
public class MailboxDetailResultEntity extends BaseReplyEntity {
    private MailboxDetailEntity result;

    public MailboxDetailEntity getResult() {
        return result;
    }

    /**
     * The nested type extends BaseEntity, so it is Serializable like the wrapper that holds it.
     */
    public static class MailboxDetailEntity extends BaseEntity {
        private String name;
        private String title;
        private String content;
        private String reply;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getReply() {
            return reply;
        }
    }
}
