/*
 * Holds the order and product fields fixed at construction, plus role and extra info that are set
 * afterwards and stay null until then. SoldaVioSdk.pay sends it to the server and hands it to the
 * pay screen. Its order and product ids are echoed back in pay failure results.
 */
package com.soldavio.okjoysdk.api.model.request;

/**
 * What the game charges for: its order, the product, the price in yuan and the player's role.
 */
public class SoldaVioSdkPayModel {

    private final String orderId;
    private final String productId;
    private final String productName;
    private final String productDesc;
    /**
     * Kept as a double. The server's pay info carries its own price as a string.
     */
    private final double price;
    /**
     * The role fields are null until setRole is called, and nothing here requires that call before
     * pay.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String extraInfo;

    public SoldaVioSdkPayModel(String orderId, String productId, String productName, String productDesc, double price) {
        this.orderId = orderId;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
    }

    /**
     * Sets all five role fields at once, so passing nulls clears earlier values.
     */
    public void setRole(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    /**
     * Free text passed along with the order. It is null unless set.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public double getPrice() {
        return price;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
