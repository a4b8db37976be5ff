/*
 * Keeps a serial number fixed at construction; extensions use it as the key that records licences
 * as issued or deactivated.
 */
package com.jp.protection.pub;

import java.io.Serializable;

/**
 * The base of a license: its serial number.
 */
public class LicenseBase implements Serializable {

	private final String serialNumber;

	public LicenseBase(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}
}
