// Stand-in for the maker's platform SDK (not in any registry): a role report as the platform gets it.
package com.sytavel.hzcommon.model;

public class ReportRole {
    private String content;
    private long gameRoleId;
    private String serverId;
    private String rolename;
    private String reportRoleName;

    public void setContent(String content) {
        this.content = content;
    }

    public void setGameRoleId(long gameRoleId) {
        this.gameRoleId = gameRoleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setReportRoleName(String reportRoleName) {
        this.reportRoleName = reportRoleName;
    }

    @Override
    public String toString() {
        return "gameRoleId=" + gameRoleId + " serverId=" + serverId + " rolename=" + rolename
                + " reportRoleName=" + reportRoleName + " content=" + content;
    }
}
