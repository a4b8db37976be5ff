/*
 * Holds the request arguments of a logged-in customer, so that later operations on the session can
 * read them, such as a locale argument.
 */
package com.jp.protection.priv.pro.integration;

import java.util.Map;

/**
 * The session of a customer that has logged in to the licensing facade.
 */
public class LicensingFacadeSession {

    protected Map fArguments;

    /**
     * @param serialNumber the serial number the customer logged in with
     * @param licenseSerialNumber the serial number of the license
     * @param arguments the arguments of the request
     * @param typeId the type id
     */
    public LicensingFacadeSession(String serialNumber, String licenseSerialNumber, Map arguments, int typeId) {
        // The map is stored as given, so later changes by the caller show through getArguments.
        this.fArguments = arguments;
    }

    public Map getArguments() {
        return this.fArguments;
    }
}
