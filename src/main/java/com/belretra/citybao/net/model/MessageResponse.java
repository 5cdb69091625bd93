/*
 * Result holder for one notice's details: success, error type and cause, plus the MessageInfo,
 * which stays null until set, so readers check success or null first.
 */
package com.belretra.citybao.net.model;

/**
 * The answer of a message detail call.
 */
public class MessageResponse {

    private boolean success;
    /**
     * Defaults to 0 while success defaults to false, so success is the field to test.
     */
    private int errorType;
    private String cause;
    private com.belretra.citybao.model.MessageInfo messageInfo;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public com.belretra.citybao.model.MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(com.belretra.citybao.model.MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }
}
