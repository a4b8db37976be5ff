/*
 * Drives LicensingFacadeExtensionSupport through a SetExtension whose sets let each licence be
 * issued, activated and deactivated once, and whose log list records every log callback in order.
 * setUp builds a fresh extension, initialises it with a facade that enables all operations and
 * logs in, so each test starts with empty sets and a valid session. The tests pin down the support
 * class's contract: login needs the facade password and a non-blank serial number, the checks
 * follow the facade switches, 1 means success and 2 refusal, a refusal message falls back to a
 * fixed text when the extension adds none, and delivery type 1 writes a readable serialized
 * licence.
 */
package com.jp.protection.priv.pro.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;

import dev.entities.Customer;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class LicensingFacadeExtensionSupportTest {

    /**
     * The message expected for a refusal when the extension has put no text into errorMsg.
     */
    private static final String REFUSED = "The licence request was refused.";

    /** Keeps the issued, activated and deactivated serial numbers in sets and records its log calls. */
    static class SetExtension extends LicensingFacadeExtensionSupport {
        final Set<String> issued = new HashSet<String>();
        final Set<String> activated = new HashSet<String>();
        final Set<String> deactivated = new HashSet<String>();
        final List<String> log = new ArrayList<String>();
        /**
         * Appended to errorMsg on every refusal; it starts with no text, so the support class's
         * fixed message applies.
         */
        String refusal = "";

        /**
         * Appends the refusal text only when the serial number is found, so an allowed request
         * leaves errorMsg untouched.
         */
        private boolean contains(Set<String> set, String serialNumber, StringBuffer errorMsg) {
            boolean found = set.contains(serialNumber);
            if (found) {
                errorMsg.append(refusal);
            }
            return found;
        }

        /**
         * Logs every call, including failed ones, but adds to the set only on success; an entry
         * reads, for example, "issued LIC-1 true".
         */
        private void record(String what, Set<String> set, String serialNumber, boolean success) {
            log.add(what + " " + serialNumber + " " + success);
            if (success) {
                set.add(serialNumber);
            }
        }

        public boolean isLicenseAlreadyIssued(LicensingFacadeSession session, LicenseImpl license, Customer customer, StringBuffer errorMsg) {
            return contains(issued, license.getSerialNumber(), errorMsg);
        }

        /**
         * Activation is keyed by the serial number passed in, SN-1 in these tests, not by the
         * licence's LIC-1.
         */
        public boolean isLicenseAlreadyActivated(LicensingFacadeSession session, LicenseImpl license, Customer customer, String serialNumber, StringBuffer errorMsg) {
            return contains(activated, serialNumber, errorMsg);
        }

        public boolean isLicenseAlreadyDeactivated(LicensingFacadeSession session, LicenseImpl license, StringBuffer errorMsg) {
            return contains(deactivated, license.getSerialNumber(), errorMsg);
        }

        public void logIssuedLicense(LicensingFacadeSession session, LicenseImpl license, Customer customer, boolean success, LicensingFacadeResultBase result) {
            record("issued", issued, license.getSerialNumber(), success);
        }

        public void logActivatedLicense(LicensingFacadeSession session, LicenseImpl license, Customer customer, String serialNumber, boolean success, LicensingFacadeResultBase result) {
            record("activated", activated, serialNumber, success);
        }

        /**
         * Trusts the success flag, so a refused improper deactivation adds nothing and the next
         * proper one can still succeed.
         */
        public void logDeactivatedLicense(LicensingFacadeSession session, LicenseImpl license, String serialNumber, boolean success, LicensingFacadeResultBase result) {
            record("deactivated", deactivated, license.getSerialNumber(), success);
        }

        public void logLicenseDelivery(LicensingFacadeSession session, int deliveryType, License license, Customer customer, LicensingFacadeResult result, boolean success) {
            log.add("delivery " + deliveryType + " " + success);
        }
    }

    /**
     * Type 3, so the delivery test can check that a type other than the default survives
     * serialization.
     */
    private final LicenseImpl license = new LicenseImpl("LIC-1", 3);
    private final Customer customer = new Customer();
    private SetExtension extension;
    private LicensingFacadeSession session;

    @Before
    public void setUp() {
        extension = new SetExtension();
        extension.init(new LocalLicensingFacade("secret", true, true, true));
        // typeId 0 and no arguments; every call within a test shares this session.
        session = extension.login(license, "SN-1", "secret", new HashMap<String, String>(), 0);
    }

    @Test
    public void loginNeedsTheFacadePasswordAndASerialNumber() {
        assertNotNull(session);
        // A wrong password gives null rather than an exception.
        assertNull(extension.login(license, "SN-1", "wrong", new HashMap<String, String>(), 0));
        // A whitespace-only serial number counts as no value and is refused as well.
        assertNull(extension.login(license, " ", "secret", new HashMap<String, String>(), 0));
    }

    @Test
    public void checksFollowTheFacadeSettings() {
        // Re-initialising replaces the facade, and the new switches apply to the session opened in
        // setUp.
        extension.init(new LocalLicensingFacade("secret", true, false, true));
        assertTrue(extension.checkGetLicenseEnabled(session, license));
        assertFalse(extension.checkActivateLicenseEnabled(session, license));
        assertTrue(extension.checkDeactivateLicenseEnabled(session, license));
    }

    @Test
    public void licenseIsIssuedOnce() {
        LicensingFacadeResultBase first = extension.onGetLicense(session, license, customer);
        assertEquals(1, first.getResult());
        // The result is stamped with the default delivery type 1.
        assertEquals(1, first.getDeliveryType());
        assertEquals("issued LIC-1 true", extension.log.get(0));

        // LIC-1 is now in issued, so the same licence is refused with the fixed message.
        LicensingFacadeResultBase second = extension.onGetLicense(session, license, customer);
        assertEquals(2, second.getResult());
        assertEquals(REFUSED, second.getMessage());

        // Once the extension appends text to errorMsg, that text replaces the fixed message.
        extension.refusal = "All copies are in use.";
        assertEquals("All copies are in use.", extension.onGetLicense(session, license, customer).getMessage());
    }

    @Test
    public void licenseIsActivatedOnce() {
        assertEquals(1, extension.onActivateLicense(session, license, customer, "SN-1").getResult());
        assertEquals(2, extension.onActivateLicense(session, license, customer, "SN-1").getResult());
    }

    @Test
    public void licenseIsDeactivatedOnceAndOnlyProperly() {
        // Trace: false is refused and, with success false, records nothing; true then succeeds and
        // adds LIC-1; the third call finds it and is refused.
        assertEquals(2, extension.onDeactivateLicense(session, license, "SN-1", false).getResult());
        assertEquals(1, extension.onDeactivateLicense(session, license, "SN-1", true).getResult());
        assertEquals(2, extension.onDeactivateLicense(session, license, "SN-1", true).getResult());
    }

    @Test
    public void onlineDeliveryWritesTheLicense() throws Exception {
        LicensingFacadeResult result = extension.deliver(session, 1, license, customer);
        assertEquals(1, result.getResult());
        assertEquals(1, result.getDeliveryType());
        // Reads the bytes back with Java serialization to show that they hold the whole
        // LicenseImpl, not only its serial number.
        LicenseImpl read = (LicenseImpl) new ObjectInputStream(new ByteArrayInputStream(result.getLicense())).readObject();
        assertEquals("LIC-1", read.getSerialNumber());
        assertEquals(3, read.getLicenseType());

        try {
            // No delivery is registered under 9, so deliver is expected to throw, but only after a
            // failed delivery has become the last log entry.
            extension.deliver(session, 9, license, customer);
            fail("unknown delivery type");
        } catch (IllegalStateException expected) {
            assertEquals("delivery 9 false", extension.log.get(extension.log.size() - 1));
        }
    }

    @Test
    public void localeArgumentStillGetsTheMessage() {
        // A language_country string maps to the Locale with that language and country.
        assertEquals(new Locale("de", "CH"), LicensingFacadeExtensionSupport.getLocale("de_CH"));
        Map<String, String> arguments = new HashMap<String, String>();
        arguments.put("", "de_CH");
        // A session that carries a locale argument must still refuse a second issue with the fixed
        // text.
        LicensingFacadeSession swiss = extension.login(license, "SN-1", "secret", arguments, 0);
        // The first issue succeeds and fills issued, so the next call is a refusal.
        extension.onGetLicense(swiss, license, customer);
        assertEquals(REFUSED, extension.onGetLicense(swiss, license, customer).getMessage());
    }
}
