/*
 * Pairs a result code and message with the bytes of a delivered licence, stored as given, so later
 * changes to the array show through getLicense.
 */
package com.jp.protection.pub.pro.integration;

/**
 * The result of a license delivery, with the delivered license data.
 */
public class LicensingFacadeResult extends LicensingFacadeResultBase {

	private final byte[] license;

	public LicensingFacadeResult(int result, byte[] license, String message) {
		super(result, message);
		this.license = license;
	}

	public byte[] getLicense() {
		return license;
	}
}
