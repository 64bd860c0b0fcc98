/*
 * Plain holder of device facts; every field is a public String, even capacity and battery level,
 * and starts null until assigned.
 */
package com.drarivo.deeper.appstore.zsh.domain;

public class DeviceInfo {
	public String deviceName;
	public String modelName;
	public String serialNumber;
	public String model;

	public String deviceCapacity;
	public String availableDeviceCapacity;

	public String batteryLevel;

	public String wiFiMAC;
	public String bluetoothMAC;

	// CPU
	public String cpuType;

	public String isRoot;
	public String productName;

	public String manufacturer;
	public String osVersion;
	public String buildVersion;

	public String cellularTechnology;
}
