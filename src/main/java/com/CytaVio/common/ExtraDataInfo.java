/*
 * Plain holder of the role fields that FuseSDK.setExtraData reads and submits.
 */
package com.CytaVio.common;

// The game's role, as FuseSDK.setExtraData submits it.
public class ExtraDataInfo {

	/**
	 * All are strings and null until set; FuseSDKTest shows that a level that is not a number
	 * makes setExtraData submit nothing, and that a date in roleTime is sent as epoch seconds.
	 */
	private String roleId, roleName, level, roleTime, serverId, serverName;

	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getLevel() { return level; }
	public void setLevel(String level) { this.level = level; }
	// "yyyy-MM-dd HH:mm:ss" or seconds since the epoch.
	public String getRoleTime() { return roleTime; }
	public void setRoleTime(String roleTime) { this.roleTime = roleTime; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
}
