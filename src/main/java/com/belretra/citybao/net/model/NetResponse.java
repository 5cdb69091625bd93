/*
 * Result holder shared by several calls: success, error type and cause, plus optional values that
 * each call fills as it needs. In UserManager, status sets the first three, and res adds remake
 * from model.code and url from model.url. LoginResponse extends this class, so the same status
 * step fills it. Fields a call does not set stay null.
 */
package com.belretra.citybao.net.model;

import java.util.List;

/**
 * The answer of a city-server call: success, error type and message, and the values the call returns.
 */
public class NetResponse {

    private boolean success;
    private int errorType;
    private String cause;
    /**
     * newsModel is a single item and newsModels a list, and nothing here keeps the two related.
     */
    private com.belretra.citybao.model.NewsModel newsModel;
    private List<com.belretra.citybao.model.NewsModel> newsModels;
    /**
     * The paging values are kept as Strings, so callers parse them before doing arithmetic.
     */
    private String totalPage;
    private String curNo;
    private String total;
    /**
     * res stores model.code here, so after any res-based call it holds "" rather than null.
     */
    private String remake;
    private String replyNum;
    private String payment_rpt_uuid;
    /**
     * res fills it from model.url, "" when the reply has none. checkVersion writes its url into
     * VersionInfo instead.
     */
    private String url;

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

    public com.belretra.citybao.model.NewsModel getNewsModel() {
        return newsModel;
    }

    public void setNewsModel(com.belretra.citybao.model.NewsModel newsModel) {
        this.newsModel = newsModel;
    }

    public List<com.belretra.citybao.model.NewsModel> getNewsModels() {
        return newsModels;
    }

    public void setNewsModels(List<com.belretra.citybao.model.NewsModel> newsModels) {
        this.newsModels = newsModels;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getCurNo() {
        return curNo;
    }

    public void setCurNo(String curNo) {
        this.curNo = curNo;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getRemake() {
        return remake;
    }

    public void setRemake(String remake) {
        this.remake = remake;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getPayment_rpt_uuid() {
        return payment_rpt_uuid;
    }

    public void setPayment_rpt_uuid(String payment_rpt_uuid) {
        this.payment_rpt_uuid = payment_rpt_uuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
