/*
 * Lets shared game code ask the platform launcher to show an ad.
 */
package com.fentania.survival;

public interface ActionResolver {
    boolean showAd();
}
