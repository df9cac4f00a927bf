// Stand-in for the host framework's role data: the game fills the fields, the adapter reads the getters.
package prj.chameleon.entity;

public class UserUploadParam {
    public int actionType, roleLevel, vipLevel;
    public String serverId, serverName, roleId, roleName;
    public long roleCreateTime, roleUpdateTime;

    public int getActionType() {
        return actionType;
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public long getRoleUpdateTime() {
        return roleUpdateTime;
    }
}
