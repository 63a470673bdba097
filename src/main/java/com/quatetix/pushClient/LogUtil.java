/*
 * Builds log tags from a class's simple name, e.g. Androidpn_Notifier.
 */
package com.quatetix.pushClient;

public class LogUtil {

    public static String makeLogTag(Class cls) {
        return "Androidpn" + "_" + cls.getSimpleName();
    }

}
