package com.jp.protection.pub;

import java.io.Serializable;

/**
 * A license that is delivered.
 */
public interface License extends Serializable {
}
