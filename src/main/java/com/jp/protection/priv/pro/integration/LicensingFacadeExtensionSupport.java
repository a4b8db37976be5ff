package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;
import com.jp.protection.utils.ProtectionLogger;

import dev.entities.Customer;
import dev.util.StringUtils;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * A default implementation of {@link LicensingFacadeExtension}.
 */
public abstract class LicensingFacadeExtensionSupport implements LicensingFacadeExtension {
	
	/**
	 * Message Resource Bundle.
	 */
    static ResourceBundle res = ResourceBundle.getBundle(unscramble(scramble("")));

    static String RESOURCE_BUNDLE_NAME = unscramble(scramble(""));

    private static final String[] strings = new String[] {
    	unscramble(scramble("")),
    	unscramble(scramble("")),
    	unscramble(scramble("")),
    	unscramble(scramble("")),
    	unscramble(scramble("")),
    	unscramble(scramble(""))
    };

    public static final String MSG_ID_NUMBER_COPIES_EXCEEDED = unscramble(scramble(""));

    public static final String MSG_ID_ALREADY_ACTIVATED = unscramble(scramble(""));

    public static final String MSG_ID_NOT_PROPERLY_DEACTIVATED = unscramble(scramble(""));

    public static final String MSG_ID_ALREADY_ISSUED = unscramble(scramble(""));

    public static final String MSG_ID_ALREADY_DEACTIVATED = unscramble(scramble(""));

	/**
	 * LocalLicensingFacade instance.
	 */
    protected LocalLicensingFacade fLocalLicensingFacade;

    protected static String getLocalizedMessage(String msgId, LicensingFacadeSession session) {
        return getLocalizedMessage(RESOURCE_BUNDLE_NAME, msgId, (String) session.getArguments().get(strings[4]));
    }

    protected static String getLocalizedMessage(String resBundle, String msgId, String locStr) {
        ResourceBundle bundle;
        if (StringUtils.noValue(locStr)) {
            bundle = ResourceBundle.getBundle(resBundle);
        } else {
            bundle = ResourceBundle.getBundle(resBundle, getLocale(locStr));
        }
        return bundle.getString(msgId);
    }

    /**
     * Builds a locale from the language, country and variant parts of the given string.
     */
    protected static Locale getLocale(String locStr) {
        final String[] parts = locStr.split("_");
        Locale locale = null;
        switch (parts.length) {
            case 1:

                locale = new Locale(parts[0]);
                break;
            case 2:

                locale = new Locale(parts[0], parts[1]);
                break;
            default:

                locale = new Locale(parts[0], parts[1], parts[2]);
        }
        return locale;
    }

    public LocalLicensingFacade getLocalLicensingFacade() {
        return this.fLocalLicensingFacade;
    }

    public void init(LocalLicensingFacade fLocalLicensingFacade) {
        this.fLocalLicensingFacade = fLocalLicensingFacade;
    }

    public LicensingFacadeSession login(LicenseBase lb, String serialNumber, String password, Map arguments, int typeId) {
        getLogger().entering(getClass().getName(), strings[5]);
        LicensingFacadeSession session = null;

        LocalLicensingFacade llf = getLocalLicensingFacade();
        if (llf.isLoginEnabled(lb, serialNumber, password)) {
            String sNumber = llf.getSerialNumber(lb);
            session = new LicensingFacadeSession(serialNumber, sNumber, arguments, typeId);
        }

        getLogger().exiting(getClass().getName(), strings[5]);

        return session;
    }

    protected ProtectionLogger getLogger() {
        return LocalLicensingFacade.getLogger();
    }

    /* (non-Javadoc)
	 * @see com.jp.protection.priv.pro.integration.LicensingFacadeExtension#checkGetLicenseEnabled(com.jp.protection.priv.pro.integration.LicensingFacadeSession, com.jp.protection.pub.LicenseBase)
	 */
    public boolean checkGetLicenseEnabled(LicensingFacadeSession session, LicenseBase lb) {
        return getLocalLicensingFacade().isGetLicenseEnabled(session, lb);
    }

    /* (non-Javadoc)
	 * @see com.jp.protection.priv.pro.integration.LicensingFacadeExtension#checkActivateLicenseEnabled(com.jp.protection.priv.pro.integration.LicensingFacadeSession, com.jp.protection.pub.LicenseBase)
	 */
    public boolean checkActivateLicenseEnabled(LicensingFacadeSession session, LicenseBase lb) {
        return getLocalLicensingFacade().isActivateLicenseEnabled();
    }

    /* (non-Javadoc)
	 * @see com.jp.protection.priv.pro.integration.LicensingFacadeExtension#checkDeactivateLicenseEnabled(com.jp.protection.priv.pro.integration.LicensingFacadeSession, com.jp.protection.pub.LicenseBase)
	 */
    public boolean checkDeactivateLicenseEnabled(LicensingFacadeSession session, LicenseBase lb) {
        return getLocalLicensingFacade().isDeactivateLicenseEnabled();
    }

    /* (non-Javadoc)
	 * @see com.jp.protection.priv.pro.integration.LicensingFacadeExtension#deliver(com.jp.protection.priv.pro.integration.LicensingFacadeSession, int, com.jp.protection.pub.License, dev.entities.Customer)
	 */
    public LicensingFacadeResult deliver(LicensingFacadeSession session, int deliveryType, License license, Customer customer) {
        boolean success = false;
        LicensingFacadeResult result = null;
        acquireConnection();
        try {
            try {
                LicensingFacadeDelivery delivery = fLocalLicensingFacade.getDelivery(deliveryType);

                if (delivery == null) {
                    throw new IllegalStateException(strings[0] + deliveryType);
                }

                result = delivery.deliver(session, license, customer);
                success = result.getResult() == 1;
            } finally {
                logLicenseDelivery(session, deliveryType, license, customer, result, success);
                commit(session);
            }
        } finally {
            this.releaseConnection();
        }

        return result;
    }

    /**
     * Should log the license delivery.
     * 
     * @param session the session
     * @param deliveryType the delivery type
     * @param license
     * @param customer
     * @param result
     * @param success
     */
    public abstract void logLicenseDelivery(LicensingFacadeSession session, int deliveryType, License license, Customer customer, LicensingFacadeResult result, boolean success);

    /**
     * Should log the issued license.
     * 
     * @param session the session
     * @param license the license
     * @param customer
     * @param success success
     * @param result the operation result (optional)
     */
    public abstract void logIssuedLicense(LicensingFacadeSession session, LicenseImpl license, Customer customer, boolean success, LicensingFacadeResultBase result);

    /**
     * Should log the activated license.
     * 
     * @param session the session
     * @param license the license
     * @param customer
     * @param serialNumber the serial number
     * @param success success
     * @param result the operation result (optional)
     */
    public abstract void logActivatedLicense(LicensingFacadeSession session, LicenseImpl license, Customer customer, String serialNumber, boolean success, LicensingFacadeResultBase result);

    /**
     * Should log the deactivated license.
     * 
     * @param session the session
     * @param license the license
     * @param serialNumber the serial number
     * @param success success
     * @param result the operation result (optional)
     */
    public abstract void logDeactivatedLicense(LicensingFacadeSession session, LicenseImpl license, String serialNumber, boolean success, LicensingFacadeResultBase result);

    /**
     * Should check the license 'license' was already issued for the customer 'customer'.
     * 
     * @param session the session
     * @param license the license
     * @param customer the customer
     * @param errorMsg error message
     * @return true if already issued
     */
    public abstract boolean isLicenseAlreadyIssued(LicensingFacadeSession session, LicenseImpl license, Customer customer, StringBuffer errorMsg);

    /**
     * Should check the license 'license' was already activated.
     * 
     * @param session the session
     * @param license the license
     * @param customer the customer
     * @param serialNumber the serial number
     * @param errorMsg error message
     * @return true if already activated
     */
    public abstract boolean isLicenseAlreadyActivated(LicensingFacadeSession session, LicenseImpl license, Customer customer, String serialNumber, StringBuffer errorMsg);

    /**
     * The default implementation of this method first calls
     * {@link #isLicenseAlreadyActivated(LicensingFacadeSession, LicenseImpl, Customer, String, StringBuffer)}. If it returns true,
     * the method does return an error result. It then calls {@link #logActivatedLicense(LicensingFacadeSession, LicenseImpl, Customer, String, boolean, LicensingFacadeResultBase)} to log
     * the operation. If the operation was successful the default {@link #getDeliveryType(LicensingFacadeSession, LicenseImpl, Customer)} is
     * set as the delivery type.
     * 
     * @see LicensingFacadeExtension#onActivateLicense(LicensingFacadeSession, LicenseImpl, Customer, String)
     */
    public LicensingFacadeResultBase onActivateLicense(LicensingFacadeSession session, LicenseImpl license, Customer customer, String serialNumber) {
        getLogger().entering(getClass().getName(), strings[3]);
        LicensingFacadeResultBase result = null;

        acquireConnection();
        try {
            StringBuffer errorMsg = new StringBuffer();
            if (isLicenseAlreadyActivated(session, license, customer, serialNumber, errorMsg)) {
                result = new LicensingFacadeResultBase(2, errorMsg.length() > 0 ? errorMsg.toString() : getLocalizedMessage(MSG_ID_ALREADY_ACTIVATED, session));
            } else {
                result = new LicensingFacadeResultBase(1);
            }

            if (result.getResult() == 1) {
                result.setDeliveryType(getDeliveryType(session, license, customer));
            }
            logActivatedLicense(session, license, customer, serialNumber, result.getResult() == 1, result);
            commit(session);
        } finally {
            this.releaseConnection();
        }

        getLogger().exiting(getClass().getName(), strings[3]);

        return result;
    }

    /**
     * The default implementation of this method first calls {@link #isLicenseAlreadyIssued(LicensingFacadeSession, LicenseImpl, Customer, StringBuffer)}. If it
     * returns true, the method does return an error result. It then calls {@link #logIssuedLicense(LicensingFacadeSession, LicenseImpl, Customer, boolean, LicensingFacadeResultBase)}
     * to log the operation. If the operation was successful the default {@link #getDeliveryType(LicensingFacadeSession, LicenseImpl, Customer)}
     * is set as the delivery type.
     * 
     * @see LicensingFacadeExtension#onGetLicense(LicensingFacadeSession, LicenseImpl, Customer)
     */
    public LicensingFacadeResultBase onGetLicense(LicensingFacadeSession session, LicenseImpl license, Customer customer) {
        getLogger().entering(getClass().getName(), strings[1]);
        LicensingFacadeResultBase result = null;

        acquireConnection();
        try {
            StringBuffer errorMsg = new StringBuffer();
            if (isLicenseAlreadyIssued(session, license, customer, errorMsg)) {
                result = new LicensingFacadeResultBase(2, errorMsg.length() > 0 ? errorMsg.toString() : license.getLicenseType() == 3 ? getLocalizedMessage(MSG_ID_NUMBER_COPIES_EXCEEDED, session) : getLocalizedMessage(MSG_ID_ALREADY_ISSUED, session));
            } else {
                result = new LicensingFacadeResultBase(1);
            }

            if (result.getResult() == 1) {
                result.setDeliveryType(getDeliveryType(session, license, customer));
            }
            logIssuedLicense(session, license, customer, result.getResult() == 1, result);
            commit(session);
        } finally {
            this.releaseConnection();
        }

        getLogger().exiting(getClass().getName(), strings[1]);

        return result;
    }

    /**
     * The default implementation of this method returns {@link LocalLicensingFacade#getDefaultDeliveryType()}.
     * 
     * @see LicensingFacadeExtension#getDeliveryType(LicensingFacadeSession, LicenseImpl, Customer)
     */
    public int getDeliveryType(LicensingFacadeSession session, LicenseImpl license, Customer customer) {
        return getLocalLicensingFacade().getDefaultDeliveryType();
    }

    /**
     * Should check the license 'license' was already deactivated.
     * 
     * @param session the session
     * @param license the license
     * @param errorMsg error message
     * @return true if already deactivated
     */
    public abstract boolean isLicenseAlreadyDeactivated(LicensingFacadeSession session, LicenseImpl license, StringBuffer errorMsg);

    /**
     * The default implementation of this method first calls {@link #isLicenseAlreadyDeactivated(LicensingFacadeSession, LicenseImpl, StringBuffer)}. If it
     * returns true, the method does return an error result. It then calls {@link #logDeactivatedLicense(LicensingFacadeSession, LicenseImpl, String, boolean, LicensingFacadeResultBase)}
     * to log the operation. If the operation was successful {@link LocalLicensingFacade#getDefaultDeliveryType()}
     * is set as the delivery type.
     * 
     * @see LicensingFacadeExtension#onDeactivateLicense(LicensingFacadeSession, LicenseImpl, String, boolean)
     */
    public LicensingFacadeResultBase onDeactivateLicense(LicensingFacadeSession session, LicenseImpl license, String serialNumber, boolean properDeactivation) {
        getLogger().entering(getClass().getName(), strings[2]);
        LicensingFacadeResultBase result = null;

        acquireConnection();
        try {
            StringBuffer errorMsg = new StringBuffer();
            if (isLicenseAlreadyDeactivated(session, license, errorMsg)) {
                result = new LicensingFacadeResultBase(2, errorMsg.length() > 0 ? errorMsg.toString() : getLocalizedMessage(MSG_ID_ALREADY_DEACTIVATED, session));
            } else if (!properDeactivation) {
                result = new LicensingFacadeResultBase(2, getLocalizedMessage(MSG_ID_NOT_PROPERLY_DEACTIVATED, session));
            } else {
                result = new LicensingFacadeResultBase(1);
            }

            if (result.getResult() == 1) {
                result.setDeliveryType(getLocalLicensingFacade().getDefaultDeliveryType());
            }
            logDeactivatedLicense(session, license, serialNumber, properDeactivation, result);
            commit(session);
        } finally {
            this.releaseConnection();
        }

        getLogger().exiting(getClass().getName(), strings[2]);

        return result;
    }

    public void acquireConnection() {
    }

    public void releaseConnection() {
    }

    public void commit(LicensingFacadeSession session) {
        commit();
    }

    public void commit() {
    }

    /* First step of decoding an obfuscated string constant. */
 	private static char[] scramble(String string) {
 		char[] array = string.toCharArray();
 		if (array.length == 1)
 			array[0] ^= 81;
 		return array;
 	}

    /* Second step of decoding an obfuscated string constant. */
 	private static String unscramble(char[] array) {
 		for (int i = 0; i < array.length; ++i)
 			switch (i % 5) {
 				case 0: array[i] ^= 102; break;
 				case 1: array[i] ^= 76; break;
 				case 2: array[i] ^= 106; break;
 				case 3: array[i] ^= 99; break;
 				default: array[i] ^= 81; break;
 			};
 		return new String(array).intern();
 	}
}
