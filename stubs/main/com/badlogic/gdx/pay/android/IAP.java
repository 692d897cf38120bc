package com.badlogic.gdx.pay.android;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;

/**
 * Stand-in for gdx-pay's Google Play billing backend, which no registry serves. On Android
 * PurchaseSystem calls setup(), which registers a store that never takes payment: every purchase
 * ends cancelled and a restore finds no transactions.
 */
public class IAP {

    public static void setup() {
        PurchaseSystem.setManager(new PurchaseManager() {

            private PurchaseObserver observer;

            @Override
            public String storeName() {
                return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
            }

            @Override
            public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
                this.observer = observer;
                observer.handleInstall();
            }

            @Override
            public boolean installed() {
                return observer != null;
            }

            @Override
            public void dispose() {
                observer = null;
            }

            @Override
            public void purchase(String identifier) {
                observer.handlePurchaseCanceled();
            }

            @Override
            public void purchaseRestore() {
                observer.handleRestore(new Transaction[0]);
            }

            @Override
            public Information getInformation(String identifier) {
                return Information.UNAVAILABLE;
            }
        });
    }
}
