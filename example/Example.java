/*
 * Runs a console walk-through in two halves. First URLUtil splits a URL into its directories and
 * query parameters, and checks this source file both as a plain path and as a file URI. Then a
 * MemoryExtension is initialised with a LocalLicensingFacade, logs in, and takes one licence
 * through issue, a repeated issue, delivery, activation and deactivation. The extension's three
 * sets are the only state these calls share, so the order of the calls in main decides each
 * printed result: the second onGetLicense is expected to be refused because the first one's
 * success put the serial number into the issued set.
 */
import com.jp.protection.priv.pro.integration.LicensingFacadeExtensionSupport;
import com.jp.protection.priv.pro.integration.LicensingFacadeSession;
import com.jp.protection.priv.pro.integration.LocalLicensingFacade;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;

import dev.entities.Customer;
import dev.net.URLUtil;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The README's example: URLUtil on a URL and on this file, then a licensing integration
 * whose extension keeps its licences in memory.
 */
public class Example {

    /** The integrator's part: the licences issued, activated and deactivated, kept in memory. */
    static class MemoryExtension extends LicensingFacadeExtensionSupport {
        /**
         * Serial numbers of licences whose issue was logged as successful, looked up by the
         * licence's own serial number.
         */
        private final Set<String> issued = new HashSet<String>();
        /**
         * Keyed by the serial number the caller passes with the activation, not by the licence's
         * serial number.
         */
        private final Set<String> activated = new HashSet<String>();
        /**
         * Filled from the result code rather than the success flag, and keyed by the licence's
         * serial number even though logDeactivatedLicense also receives one.
         */
        private final Set<String> deactivated = new HashSet<String>();

        /**
         * Never writes to errorMsg, so a refusal carries whatever message the support class gives
         * an empty buffer.
         */
        public boolean isLicenseAlreadyIssued(LicensingFacadeSession session, LicenseImpl license, Customer customer, StringBuffer errorMsg) {
            return issued.contains(license.getSerialNumber());
        }

        public boolean isLicenseAlreadyActivated(LicensingFacadeSession session, LicenseImpl license, Customer customer, String serialNumber, StringBuffer errorMsg) {
            return activated.contains(serialNumber);
        }

        public boolean isLicenseAlreadyDeactivated(LicensingFacadeSession session, LicenseImpl license, StringBuffer errorMsg) {
            return deactivated.contains(license.getSerialNumber());
        }

        public void logIssuedLicense(LicensingFacadeSession session, LicenseImpl license, Customer customer, boolean success, LicensingFacadeResultBase result) {
            // A failed issue is not recorded, so it does not block a later attempt.
            if (success) issued.add(license.getSerialNumber());
        }

        public void logActivatedLicense(LicensingFacadeSession session, LicenseImpl license, Customer customer, String serialNumber, boolean success, LicensingFacadeResultBase result) {
            if (success) activated.add(serialNumber);
        }

        public void logDeactivatedLicense(LicensingFacadeSession session, LicenseImpl license, String serialNumber, boolean success, LicensingFacadeResultBase result) {
            // success here is the properDeactivation flag, so the result decides
            if (result.getResult() == 1) deactivated.add(license.getSerialNumber());
        }

        public void logLicenseDelivery(LicensingFacadeSession session, int deliveryType, License license, Customer customer, LicensingFacadeResult result, boolean success) {
            // Only prints; deliveries change none of the three sets.
            System.out.println("  (delivery of type " + deliveryType + " logged, success " + success + ")");
        }
    }

    public static void main(String[] args) throws Exception {
        // Going by the URLUtil tests, this gives the directories docs and guide without the file
        // name, and the parameters lang and q with %20 unmasked to a space.
        URL url = new URL("http://example.com/docs/guide/index.html?lang=en&q=url%20tools");
        System.out.println("directories of " + url + ": " + Arrays.asList(URLUtil.getDirectories(url)));
        System.out.println("parameters: " + URLUtil.getParameters(url));
        // A relative path resolves against the working directory, so when the program starts
        // elsewhere the file is missing and the printed status is the not-found one.
        File self = new File("example/Example.java");
        System.out.println("isRemoteResourceValid(" + self + "): " + URLUtil.isRemoteResourceValid(self.getPath()));
        // The same file as an absolute file: URI, so the check runs on the URL form rather than on
        // a path.
        String selfUrl = self.getAbsoluteFile().toURI().toString();
        System.out.println("isRemoteResourceValid(" + selfUrl + "): " + URLUtil.isRemoteResourceValid(selfUrl));

        MemoryExtension extension = new MemoryExtension();
        // The facade enables getting, activating and deactivating, and its password must match the
        // one given to login below.
        extension.init(new LocalLicensingFacade("secret", true, true, true));
        // Type 1, not the copy-limited type 3 that the tests use.
        LicenseImpl license = new LicenseImpl("LIC-0001", 1);
        Customer customer = new Customer();
        // The tests expect null here for a wrong password or a blank serial number; the empty
        // argument map carries no locale.
        LicensingFacadeSession session = extension.login(license, "SN-0001", "secret", new HashMap<String, String>(), 0);
        System.out.println("login: " + (session != null ? "session opened" : "refused"));
        print("onGetLicense", extension.onGetLicense(session, license, customer));
        print("onGetLicense again", extension.onGetLicense(session, license, customer));
        // Type 1 is the default delivery type, under which the facade's constructor registers the
        // online delivery, so the result carries the serialized licence.
        print("deliver", extension.deliver(session, 1, license, customer));
        print("onActivateLicense", extension.onActivateLicense(session, license, customer, "SN-0001"));
        // properDeactivation is true; the tests expect a refusal, code 2, when it is false.
        print("onDeactivateLicense", extension.onDeactivateLicense(session, license, "SN-0001", true));
    }

    private static void print(String call, LicensingFacadeResultBase result) {
        // The message may be null and then prints as null; the delivery type stays 0 unless the
        // operation set it.
        String line = call + ": result " + result.getResult() + ", message " + result.getMessage() + ", delivery type " + result.getDeliveryType();
        // Only delivery results carry licence data; the printed figure is the length of its Java
        // serialization.
        if (result instanceof LicensingFacadeResult) {
            line += ", licence bytes " + ((LicensingFacadeResult) result).getLicense().length;
        }
        System.out.println(line);
    }
}
