/*
 * Mutable holder for two device identifier strings; XYSDKManager.initZM fills imei.
 */
package com.game.gzfx.domain;

public class DeviceInfo {
	public String imei;
	public String imsi;
}
