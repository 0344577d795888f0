/*
 * Carries one payment request: price, product, role and server details, plus the order fields that
 * the order call fills in. It is Serializable, so the whole object can be written out with Java
 * serialization.
 */
package com.fendatro;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏的支付参数（价格单位：元）；订单号、回调地址、可选支付方式由下单接口 get_oi 填入
 */
public class PayParams implements Serializable {
    /**
     * The price is a float, so many decimal amounts are not exact; for example, 6.1f actually
     * holds 6.099999904632568.
     */
    private float price;
    /**
     * The role, server and vip values are strings kept exactly as the game gives them; nothing
     * here checks or converts them.
     */
    private String orderID, payNotifyUrl, roleId, roleName, roleLevel, serverId, serverName, vip;
    private String extension, productId, productName, productDesc;
    /**
     * Both counts are 0 until they are set.
     */
    private int buyNum, coinNum;
    /**
     * Payment methods offered for this order, as filled in by the order call; null until set.
     */
    private List<String> data_options;

    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getPayNotifyUrl() { return payNotifyUrl; }
    public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
    public List<String> getData_options() { return data_options; }
    public void setData_options(List<String> data_options) { this.data_options = data_options; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
}
