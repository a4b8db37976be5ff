/*
 * A java.util.logging Logger named by its caller, with no resource bundle.
 */
package com.jp.protection.utils;

import java.util.logging.Logger;

/**
 * The logger of the protection classes.
 */
public class ProtectionLogger extends Logger {

	public ProtectionLogger(String name) {
		super(name, null);
	}
}
