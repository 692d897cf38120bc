package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's settings, which no registry serves as a jar.
 */
public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
