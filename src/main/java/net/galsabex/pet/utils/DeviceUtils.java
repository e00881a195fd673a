/*
 * Static accessors for the device's model name and its Android OS release string.
 */
package net.galsabex.pet.utils;

import android.os.Build;

public class DeviceUtils {

    public static String getModel() {
        return Build.MODEL;
    }
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
