/*
 * Holds the settings that extensions consult: the login password, three switches for getting,
 * activating and deactivating licences, and a table of deliveries keyed by type. The constructor
 * registers the online delivery under the default type 1 and initialises it with the facade
 * itself, so getDelivery(1) always finds it while any other type yields null. writeLicense
 * produces the Java-serialized bytes that a delivery result can carry, and getLogger exposes one
 * static logger for the class.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.utils.ProtectionLogger;

import dev.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The licensing facade that extensions and deliveries are initialised with. It grants
 * the login to the right password and the operations that its settings enable.
 */
public class LocalLicensingFacade {

    private static final int DEFAULT_DELIVERY_TYPE = 1;

    private static final ProtectionLogger fLogger = new ProtectionLogger(LocalLicensingFacade.class.getName());

    private final String fPassword;

    private final boolean fGetLicenseEnabled;

    private final boolean fActivateLicenseEnabled;

    private final boolean fDeactivateLicenseEnabled;

    /**
     * Filled only in the constructor, so the registered types stay fixed for the facade's life.
     */
    private final Map<Integer, LicensingFacadeDelivery> fDeliveries = new HashMap<Integer, LicensingFacadeDelivery>();

    public LocalLicensingFacade(String password, boolean getLicenseEnabled, boolean activateLicenseEnabled, boolean deactivateLicenseEnabled) {
        this.fPassword = password;
        this.fGetLicenseEnabled = getLicenseEnabled;
        this.fActivateLicenseEnabled = activateLicenseEnabled;
        this.fDeactivateLicenseEnabled = deactivateLicenseEnabled;
        // init runs before put, so the delivery already knows its facade by the time anyone can
        // look it up.
        LicensingFacadeDelivery online = new OnlineLicensingFacadeDelivery();
        online.init(this);
        fDeliveries.put(DEFAULT_DELIVERY_TYPE, online);
    }

    public static ProtectionLogger getLogger() {
        return fLogger;
    }

    public boolean isLoginEnabled(LicenseBase lb, String serialNumber, String password) {
        // A serial number that is null, empty or only whitespace refuses the login, as does a null
        // password; equals is called on the given password, so a null fPassword also refuses
        // instead of throwing.
        return !StringUtils.noValue(serialNumber) && (password != null) && password.equals(fPassword);
    }

    public String getSerialNumber(LicenseBase lb) {
        return lb.getSerialNumber();
    }

    /**
     * Ignores the session and the licence; the answer is the constructor's switch alone.
     */
    public boolean isGetLicenseEnabled(LicensingFacadeSession session, LicenseBase lb) {
        return fGetLicenseEnabled;
    }

    public boolean isActivateLicenseEnabled() {
        return fActivateLicenseEnabled;
    }

    public boolean isDeactivateLicenseEnabled() {
        return fDeactivateLicenseEnabled;
    }

    /**
     * @return the delivery registered under the delivery type, or null
     */
    public LicensingFacadeDelivery getDelivery(int deliveryType) {
        // The int is boxed to an Integer key; an unregistered type such as 9 gives null, which the
        // tests expect deliver to turn into an IllegalStateException.
        return fDeliveries.get(deliveryType);
    }

    public int getDefaultDeliveryType() {
        return DEFAULT_DELIVERY_TYPE;
    }

    /**
     * @return the license written with Java serialization
     */
    public byte[] writeLicense(License license) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // The stream is closed before toByteArray so its buffered data reaches bytes; reading
            // the result back needs an ObjectInputStream and the licence's classes.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(license);
            out.close();
        } catch (IOException e) {
            // Any IOException, for instance from a licence field that is not serializable, is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
