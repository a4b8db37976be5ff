/*
 * Defines a delivery strategy: the facade calls init with itself when it registers the delivery,
 * and deliver then turns a session's licence for a customer into a result that carries the licence
 * bytes.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.entities.Customer;

/**
 * A way of delivering a license, registered with {@link LocalLicensingFacade} under a delivery type.
 */
public interface LicensingFacadeDelivery {

    void init(LocalLicensingFacade fac);

    LicensingFacadeResult deliver(LicensingFacadeSession session, License license, Customer customer);
}
