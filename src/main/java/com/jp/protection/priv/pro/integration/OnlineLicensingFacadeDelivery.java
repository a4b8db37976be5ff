package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.entities.Customer;

/**
 * This is a simple default implementation of {@link LicensingFacadeDelivery}, which performs
 * a online license delivery, i.e. writes the license data into the result object.
 * 
 */
public class OnlineLicensingFacadeDelivery implements LicensingFacadeDelivery {

    protected LocalLicensingFacade fLocalLicensingFacade;
    
    private static final String methodName = 
        unscramble("".toCharArray());

    public LicensingFacadeResult deliver(LicensingFacadeSession session, License license, Customer customer) {
    	LocalLicensingFacade.getLogger().entering(getClass().getName(), methodName);
        LicensingFacadeResult result = new LicensingFacadeResult(1, fLocalLicensingFacade.writeLicense(license), null);
        result.setDeliveryType(1);
    	LocalLicensingFacade.getLogger().exiting(getClass().getName(), methodName);
        return result;
    }


    public void init(LocalLicensingFacade fac) {
        this.fLocalLicensingFacade = fac;
    }

    /* Decodes an obfuscated string constant. */
  	private static String unscramble(char[] array) {
 		for (int i = 0; i < array.length; ++i)
  			switch (i % 5) {
  				case 0: array[i] ^= 43; break;
 				case 1: array[i] ^= 106; break;
 				case 2: array[i] ^= 60; break;
 				case 3: array[i] ^= 118; break;
 				default: array[i] ^= 57; break;
  			};
  		return new String(array).intern();
  	}   
}
