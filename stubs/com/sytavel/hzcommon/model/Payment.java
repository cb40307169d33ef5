// Stand-in for the maker's platform SDK (not in any registry): an order as the billing gets it.
package com.sytavel.hzcommon.model;

public class Payment {
    private int amount;
    private String productId;
    private long roleId;
    private String server;
    private int level;
    private String rolename;
    private String outOrderNo;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    @Override
    public String toString() {
        return "productId=" + productId + " amount=" + amount + " order=" + outOrderNo + " roleId=" + roleId
                + " server=" + server + " rolename=" + rolename + " level=" + level;
    }
}
