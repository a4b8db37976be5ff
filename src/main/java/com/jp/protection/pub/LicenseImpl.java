/*
 * Adds an immutable licence type to the serial number; both survive Java serialization, since the
 * delivery test reads back the serial number and the type.
 */
package com.jp.protection.pub;

/**
 * A license with its type; type 3 is limited to a number of copies.
 */
public class LicenseImpl extends LicenseBase implements License {

	private final int licenseType;

	public LicenseImpl(String serialNumber, int licenseType) {
		super(serialNumber);
		this.licenseType = licenseType;
	}

	public int getLicenseType() {
		return licenseType;
	}
}
