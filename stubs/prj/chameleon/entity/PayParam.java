// Stand-in for the host framework's order: the game fills the fields, the adapter reads the getters.
package prj.chameleon.entity;

public class PayParam {
    public String orderId, serverId, productName, payInfo, roleName, roleId;
    public int realPayMoney, productCount;

    public String getOrderId() {
        return orderId;
    }

    public String getServerId() {
        return serverId;
    }

    public int getRealPayMoney() {
        return realPayMoney;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getProductName() {
        return productName;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }
}
