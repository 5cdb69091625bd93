/*
 * Result holder for list calls. getphonelist always sets list, empty on failure, but list is null
 * on any object where setList was never called.
 */
package com.belretra.citybao.net.model;

import java.util.List;

/**
 * The answer of a list call.
 */
public class NetListResponse<T> {

    private boolean success;
    /**
     * getphonelist stores the parsed result here, -1 when the reply has none.
     */
    private int errorType;
    private String cause;
    private List<T> list;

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

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
