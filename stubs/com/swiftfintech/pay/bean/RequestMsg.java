/*
 * Stand-in for the WFT (SwiftPass) pay SDK jar, not on Maven Central: the order handed to PayPlugin.
 */
package com.swiftfintech.pay.bean;

import java.io.Serializable;

public class RequestMsg implements Serializable {
    private String tokenId, tradeType, outTradeNo, schemeUri, appId, miniProgramId, isBack;
    private int money, miniProgramType;

    public String getTokenId() { return tokenId; }
    public String getTradeType() { return tradeType; }
    public String getOutTradeNo() { return outTradeNo; }
    public String getSchemeUri() { return schemeUri; }
    public String getAppId() { return appId; }
    public String getMiniProgramId() { return miniProgramId; }
    public String getIsBack() { return isBack; }
    public int getMoney() { return money; }
    public int getMiniProgramType() { return miniProgramType; }
    public void setTokenId(String tokenId) { this.tokenId = tokenId; }
    public void setTradeType(String tradeType) { this.tradeType = tradeType; }
    public void setOutTradeNo(String outTradeNo) { this.outTradeNo = outTradeNo; }
    public void setSchemeUri(String schemeUri) { this.schemeUri = schemeUri; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setMiniProgramId(String miniProgramId) { this.miniProgramId = miniProgramId; }
    public void setIsBack(String isBack) { this.isBack = isBack; }
    public void setMoney(int money) { this.money = money; }
    public void setMiniProgramType(int miniProgramType) { this.miniProgramType = miniProgramType; }
}
