/*
 * Carries one order from the game through order creation to the pay result.
 */
package com.obmenia;

/** 游戏设置的订单 */
public class PayParams {

    private String productId;
    private String productName;
    /**
     * A whole number of yuan. It is sent to the server as text, so 6 goes as "6".
     */
    private int price;
    private String serverId;
    private String roleId;
    /**
     * Stays null until ConnectController.pay stores the order ID from the server's reply.
     */
    private String orderID;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /** 元 */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Null before the order request succeeds, so a pay failure at order time reports a null ID.
     */
    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
