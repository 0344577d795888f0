/*
 * Holds one role report from the game: server, role, money, vip, guild and creation-time fields,
 * tagged with a dataType. Every value is a plain string except dataType and the long
 * roleCreateTime, and nothing here checks any of them.
 */
package com.fendatro;

/**
 * 游戏上报的角色数据；dataType 1~6 为上报事件类型
 */
public class UserExtraData {
    /**
     * Any int is accepted; the class itself enforces no range.
     */
    private int dataType;
    /**
     * Numeric values such as moneyNum and roleLevel are kept as strings, for example "1200", and
     * passed on without parsing.
     */
    private String serverID, serverName, roleID, roleName, roleLevel, moneyNum, vip, power;
    /**
     * All string fields start as null until they are set.
     */
    private String guildId, guildName, guildLevel, occupationName, sex, rct, event_type, additionalParameters;
    /**
     * Zero until set; the value is stored exactly as given.
     */
    private long roleCreateTime;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getMoneyNum() { return moneyNum; }
    public void setMoneyNum(String moneyNum) { this.moneyNum = moneyNum; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getPower() { return power; }
    public String getGuildId() { return guildId; }
    public void setGuildId(String guildId) { this.guildId = guildId; }
    public String getGuildName() { return guildName; }
    public void setGuildName(String guildName) { this.guildName = guildName; }
    public String getGuildLevel() { return guildLevel; }
    public void setGuildLevel(String guildLevel) { this.guildLevel = guildLevel; }
    public String getOccupationName() { return occupationName; }
    public String getSex() { return sex; }
    public String getRct() { return rct; }
    public String getEvent_type() { return event_type; }
    public String getAdditionalParameters() { return additionalParameters; }
    public long getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
}
