/*
 * Carries an operation's result code and optional message, both fixed at construction, plus a
 * delivery type that stays 0 until setDeliveryType is called.
 */
package com.jp.protection.pub.pro.integration;

/**
 * The result of a licensing operation: 1 for success, 2 for refusal.
 */
public class LicensingFacadeResultBase {

	private final int result;

	private final String message;

	/**
	 * The one mutable field; the tests read 1 here after a successful issue or delivery.
	 */
	private int deliveryType;

	public LicensingFacadeResultBase(int result) {
		this(result, null);
	}

	public LicensingFacadeResultBase(int result, String message) {
		this.result = result;
		this.message = message;
	}

	public int getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public int getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}
}
