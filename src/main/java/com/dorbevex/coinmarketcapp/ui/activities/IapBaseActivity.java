/*
 * Connects every subclass to Google Play Billing. onCreate builds a BillingClient with a
 * purchase-update listener and starts the connection. Once setup reports OK, it logs the catalog
 * entry for the single in-app item and reloads the user's owned purchases. Owned purchases are
 * copied into the local database through DatabaseUtils: a full reload calls deleteIapDone before
 * saving, while a purchase update only appends. A subclass registers a PurchasesListener to hear
 * about purchases found or a cancelled flow, and calls purchaseItem or consumeItem, which both use
 * the client built in onCreate.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dorbevex.coinmarketcapp.domain.IapDone;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class IapBaseActivity extends BaseActivity {
    /**
     * Item id used both in the catalog query here and by MainActivity when it launches the
     * remove-ads purchase.
     */
    public static final String SKU_REMOVE_ADS = "remove_ads";

    private static final String TAG = "IapBaseActivity";

    /**
     * Assigned only in configureBillingClient during onCreate; purchaseItem, consumeItem and the
     * reconnect path all dereference it.
     */
    private BillingClient mBillingClient;

    /**
     * Null until a subclass registers one; every notify method checks for null, so events that
     * arrive before registration are dropped.
     */
    private PurchasesListener listener;


    //region PURCHASES LISTENER

    public interface PurchasesListener{

        /**
         * updatePurchased is true when the list came from a purchase flow (onPurchasesUpdated) and
         * false when it came from the startup reload in retrievePurchases.
         */
        void onPurchasesRetrieved(boolean updatePurchased);

        void onPurchaseCanceled();

    }

    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void setPurchasesListener(PurchasesListener listener) {
        this.listener = listener;
    }

    //endregion



    //region LIFE CYCLE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses call super.onCreate first, so the client exists before their own setup code
        // runs; the setup result arrives later through the state listener.
        configureBillingClient();
    }

    //endregion



    //region BILLING CLIENT

    private void configureBillingClient(){
        mBillingClient = BillingClient.newBuilder(this)
                .setListener(createPurchaseUpdateListener()).build();

        // The connection is asynchronous; loading items and purchases waits for
        // onBillingSetupFinished.
        mBillingClient.startConnection(createBillingClientStateListener());
    }

    private BillingClientStateListener createBillingClientStateListener(){
        return new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Items and purchases load only when setup returns OK; any other code is ignored
                // and nothing is retried here.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    retrieveItems();
                    retrievePurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects with a fresh state listener, so a successful reconnection reloads the
                // items and purchases again.
                mBillingClient.startConnection(createBillingClientStateListener());
            }
        };
    }

    private PurchasesUpdatedListener createPurchaseUpdateListener(){
        return new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                // A null list is treated like any other error: it is logged, and the listener is
                // not told.
                if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
                    printLog("Purchase --> onPurchasesRetrieved");
                    actionsAfterPurchasesUpdated(purchases);
                } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
                    printLog("Purchase --> Canceled by the user");
                    notifyPurchasesCanceled();
                } else {
                    printLog("Purchase --> Any other error");
                }
            }
        };
    }

    private void notifyPurchasesCanceled() {
        if(listener != null){
            listener.onPurchaseCanceled();
        }
    }

    /**
     * Saves without clearing the table first, so these records are added to whatever
     * retrievePurchases stored at startup.
     */
    private void actionsAfterPurchasesUpdated(List<Purchase> purchases) {
        printPurchaseList(purchases);
        saveIapDone(purchases);

        // An empty list saves nothing and sends no notification.
        if (purchases != null && !purchases.isEmpty()) {
            notifyPurchasesUpdated(true);
        }
    }

    private void notifyPurchasesUpdated(boolean updatePurchased) {
        if(listener != null){
            listener.onPurchasesRetrieved(updatePurchased);
        }
    }

    //endregion



    //region RETRIEVE RESULTS

    /**
     * Retrieve all skus information from Google Play
     */
    private void retrieveItems() {
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_REMOVE_ADS);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        // The answer arrives asynchronously and is only logged; responseCode is not checked, only
        // whether the list is null.
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                if (skuDetailsList != null) {

                    StringBuilder data = new StringBuilder();

                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        String skuDetails = skuDetailsList.get(i).getSku();
                        data.append(skuDetails);
                        // Adds a separator between entries only, so two skus give "a, b" with no
                        // trailing comma.
                        if(i != skuDetailsList.size() - 1){
                            data.append(", ");
                        }
                    }

                    printLog("Sku list --> " + data.toString());
                }
            }
        });
    }

    /**
     * Retrieve all items purchased by the user and saved on the device
     */
    private void retrievePurchases() {
        // A synchronous query, unlike the sku lookup; its result is used right away on the calling
        // thread.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchaseList = purchasesResult.getPurchasesList();
        printPurchaseList(purchaseList);

        // Clearing before saving makes the stored rows match this owned list; a null list leaves
        // the table empty.
        DatabaseUtils.getInstance().deleteIapDone();
        saveIapDone(purchaseList);

        // Passes false so the subclass can tell a startup reload from a fresh purchase.
        if(purchaseList != null && !purchaseList.isEmpty()){
            notifyPurchasesUpdated(false);
        }
    }

    /**
     * Stores one record per purchase with its sku, signature and raw JSON; this method does not
     * check for duplicates.
     */
    private void saveIapDone(List<Purchase> purchaseList) {
        if(purchaseList == null){
            return;
        }

        for (Purchase purchase : purchaseList) {
            IapDone iapDone= new IapDone(purchase.getSku(), purchase.getSignature(), purchase.getOriginalJson());
            DatabaseUtils.getInstance().saveIapDone(iapDone);
        }
    }

    private void printPurchaseList(List<Purchase> purchases) {
        if (purchases == null) {
            printLog("Purchase list: null");
            return;
        }

        StringBuilder data = new StringBuilder();
        for (int i = 0; i < purchases.size(); i++) {

            Purchase purchase = purchases.get(i);
            // Each line reads "sku -- dd/MM/yyyy HH:mm -- signature", with the purchase time in
            // epoch milliseconds formatted in the default time zone.
            data.append(purchase.getSku() + " -- " +
                    new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(purchase.getPurchaseTime())) +
                    " -- " + purchase.getSignature());

            if(i != purchases.size() - 1){
                data.append("\n");
            }
        }

        printLog("Purchase list:\n" +  data.toString());
    }

    //endregion



    //region ACTIONS

    protected void purchaseItem(String sku) {
        // The outcome comes back through the PurchasesUpdatedListener set in
        // configureBillingClient, not from this call.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSku(sku).setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.launchBillingFlow(this, flowParams);
    }

    /**
     * Only a successful consume is logged; other response codes are ignored, and the local
     * database is left unchanged.
     */
    protected void consumeItem(final Purchase purchase) {
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    printLog("Consume --> " + purchase.getSku());
                }
            }
        };

        mBillingClient.consumeAsync(purchase.getPurchaseToken(), consumeResponseListener);
    }

    //endregion



    //region LOG

    private void printLog(String message) {
        // Every billing log line goes to debug output under the class tag.
        Log.d(TAG, message);
    }

    //endregion

}
