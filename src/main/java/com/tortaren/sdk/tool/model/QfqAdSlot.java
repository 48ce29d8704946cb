/*
 * Built through the nested Builder, which fills a single instance and returns that same object
 * from build. A Builder reused after build therefore keeps changing the slot it already returned.
 * Only param and errChannel change later through setters, and the Builder never sets either.
 */
package com.tortaren.sdk.tool.model;

/**
 * What a caller asks for: the position code, the accepted size and the user. Built with Builder.
 */
public class QfqAdSlot {
    private String adCode;
    private int adWidth;
    private int adHeight;
    private String userId;
    private String actionId;
    private String taskId;
    // 1 marks a backup load
    private int param;
    /**
     * Stays null until setErrChannel is called.
     */
    private String errChannel;

    private QfqAdSlot() {
    }

    public String getAdCode() {
        return adCode;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public String getActionId() {
        return actionId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public String getErrChannel() {
        return errChannel;
    }

    public void setErrChannel(String errChannel) {
        this.errChannel = errChannel;
    }

    public static class Builder {
        private final QfqAdSlot slot = new QfqAdSlot();

        public Builder adCode(String adCode) {
            slot.adCode = adCode;
            return this;
        }

        /**
         * Width and height are set together; if this is never called, both stay 0.
         */
        public Builder adViewAcceptedSize(int width, int height) {
            slot.adWidth = width;
            slot.adHeight = height;
            return this;
        }

        public Builder userId(String userId) {
            slot.userId = userId;
            return this;
        }

        public QfqAdSlot build() {
            return slot;
        }
    }
}
