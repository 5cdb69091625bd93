/*
 * Plain result holder: success, a numeric error type and a cause, plus two free String values and
 * an untyped object that callers must cast to whatever they stored. Nothing keeps success and
 * errorType in agreement, and a fresh object reads success false with errorType 0.
 */
package com.belretra.citybao.net.model;

/**
 * The answer of a city-server call with two free values and an object.
 */
public class BaseNetResponse {

    private boolean success;
    private int errorType;
    private String cause;
    private String commstr1;
    private String commstr2;
    /**
     * Typed Object, so a wrong cast fails only at the reader, with ClassCastException.
     */
    private Object object;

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

    public String getCommstr1() {
        return commstr1;
    }

    public void setCommstr1(String commstr1) {
        this.commstr1 = commstr1;
    }

    public String getCommstr2() {
        return commstr2;
    }

    public void setCommstr2(String commstr2) {
        this.commstr2 = commstr2;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
