/*
 * Mutable carrier for one YSDK payment: tokens, open IDs, pf values, ratio, account type, zone,
 * query and pay URLs, a fixed-pay flag, a coin icon name and the order's PayParams. Each field has
 * a plain getter and setter with no checks, so fields never set stay null, 0 or false, and a bean
 * filled field by field can be read while only partly set.
 */
package com.obmenia.third;

import com.obmenia.PayParams;

/** 一次 YSDK 支付所需的登录凭证、配置和订单 */
public class YsdkPayBean {

    private String accesstoken;
    private String paytoken;
    private String pf;
    private String pfkey;
    private String openID;
    private String openKey;
    /**
     * Primitive, so it reads as 0 rather than null when never set.
     */
    private int ratio;
    private String accountType;
    private String zoneid;
    private String queryUrl;
    private String payUrl;
    /**
     * false until setFixedPay(true) is called.
     */
    private boolean fixedPay;
    private String coinIconName;
    /**
     * The setter stores the reference without copying, so later changes to that PayParams object
     * show through here.
     */
    private PayParams payParams;

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getPaytoken() {
        return paytoken;
    }

    public void setPaytoken(String paytoken) {
        this.paytoken = paytoken;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPfkey() {
        return pfkey;
    }

    public void setPfkey(String pfkey) {
        this.pfkey = pfkey;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getOpenKey() {
        return openKey;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public String getQueryUrl() {
        return queryUrl;
    }

    public void setQueryUrl(String queryUrl) {
        this.queryUrl = queryUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public boolean isFixedPay() {
        return fixedPay;
    }

    public void setFixedPay(boolean fixedPay) {
        this.fixedPay = fixedPay;
    }

    public String getCoinIconName() {
        return coinIconName;
    }

    public void setCoinIconName(String coinIconName) {
        this.coinIconName = coinIconName;
    }

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }
}
