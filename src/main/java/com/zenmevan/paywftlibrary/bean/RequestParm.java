/*
 * Plain holder for the token id, app id and program id that WftPayManager copies into its payment
 * request; each field stays null until its setter is called.
 */
package com.zenmevan.paywftlibrary.bean;

public class RequestParm {
    private String tokenId;
    private String appId; // 微信appid  小程序appid
    private String programId;  //程序id

    public String getAppId() {
        return appId;
    }

    public String getProgramId() {
        return programId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
