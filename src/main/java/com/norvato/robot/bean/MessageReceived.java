/*
 * Holds a page of messages: the total page count and the messages, each with an id, sender,
 * audience, content and its type, an options String, model, sn and a created date.
 */
package com.norvato.robot.bean;

import java.util.List;

public class MessageReceived {
    private int totalPages;
    private List<ContentBean> content;

    public int getTotalPages() {
        return totalPages;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * id is an Integer and may be null, while createdDate is a long that reads 0 when unset;
         * options is kept as raw text, so any structure in it must be parsed by the reader.
         */
        private Integer id;
        private String sender;
        private String audience;
        private String content;
        private String contentType;
        private String options;
        private String model;
        private String sn;
        private long createdDate;

        public Integer getId() {
            return id;
        }

        public String getSender() {
            return sender;
        }

        public String getAudience() {
            return audience;
        }

        public String getContent() {
            return content;
        }

        public String getContentType() {
            return contentType;
        }

        public String getOptions() {
            return options;
        }

        public String getModel() {
            return model;
        }

        public String getSn() {
            return sn;
        }

        public long getCreatedDate() {
            return createdDate;
        }
    }
}
