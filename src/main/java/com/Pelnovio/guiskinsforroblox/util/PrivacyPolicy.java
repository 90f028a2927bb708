/*
 * Supplies privacy text as a fixed string from one static method, so no instance is needed.
 */
package com.Pelnovio.guiskinsforroblox.util;

public class PrivacyPolicy {


    public static String getPrivacy(){
        return "Put Here Your Privacy";
    }

}
