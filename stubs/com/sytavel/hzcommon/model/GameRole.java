// Stand-in for the maker's platform SDK (not in any registry): a game role as the platform gets it.
package com.sytavel.hzcommon.model;

public class GameRole {
    private long roleId;
    private String server;
    private String rolename;
    private int vip;
    private int level;

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "roleId=" + roleId + " server=" + server + " rolename=" + rolename + " vip=" + vip + " level=" + level;
    }
}
