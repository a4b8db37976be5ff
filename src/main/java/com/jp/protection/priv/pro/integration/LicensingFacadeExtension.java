/*
 * Declares the callbacks through which an integrator's extension works with the facade it is
 * initialised with. login opens a session, and the three check methods gate getting, activating
 * and deactivating. The on-methods perform those operations on a LicenseImpl and return a result
 * whose code the tests read as 1 for success and 2 for refusal. deliver hands a licence to the
 * delivery registered under a type, and getDeliveryType chooses that type for a licence and
 * customer.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;

import dev.entities.Customer;

import java.util.Map;

/**
 * The extension that an integrator plugs into {@link LocalLicensingFacade}.
 */
public interface LicensingFacadeExtension {

    void init(LocalLicensingFacade fLocalLicensingFacade);

    /**
     * The tests expect null rather than an exception when the login is refused.
     */
    LicensingFacadeSession login(LicenseBase lb, String serialNumber, String password, Map arguments, int typeId);

    boolean checkGetLicenseEnabled(LicensingFacadeSession session, LicenseBase lb);

    boolean checkActivateLicenseEnabled(LicensingFacadeSession session, LicenseBase lb);

    boolean checkDeactivateLicenseEnabled(LicensingFacadeSession session, LicenseBase lb);

    LicensingFacadeResult deliver(LicensingFacadeSession session, int deliveryType, License license, Customer customer);

    LicensingFacadeResultBase onGetLicense(LicensingFacadeSession session, LicenseImpl license, Customer customer);

    LicensingFacadeResultBase onActivateLicense(LicensingFacadeSession session, LicenseImpl license, Customer customer, String serialNumber);

    LicensingFacadeResultBase onDeactivateLicense(LicensingFacadeSession session, LicenseImpl license, String serialNumber, boolean properDeactivation);

    int getDeliveryType(LicensingFacadeSession session, LicenseImpl license, Customer customer);
}
