/*
 * Hosts the app's four tab screens in one container and ties them to ads, billing, consent and the
 * settings menus. onCreate inflates and binds the layout, registers the purchase listener with the
 * billing base, starts AdMob and the banner, picks the first tab and checks consent status. Tab
 * buttons swap fragments through showFragment, and each swap also counts toward the rate-app
 * dialog. Settings text views open context menus for the convert currency and the language. A
 * language choice sets the locale and recreates the activity, passing a flag through the saved
 * state so that the rebuilt screen opens on Settings. Wallet import and export first obtain
 * storage permissions, then hand off to the visible wallet fragment.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.common.AdManager;
import com.dorbevex.coinmarketcapp.common.ConvertValues;
import com.dorbevex.coinmarketcapp.common.LanguageUtils;
import com.dorbevex.coinmarketcapp.common.PrivacyManager;
import com.dorbevex.coinmarketcapp.common.Utils;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.components.dialogs.RateAppDialog;
import com.dorbevex.coinmarketcapp.ui.fragments.CurrenciesFragment;
import com.dorbevex.coinmarketcapp.ui.fragments.FavoritesFragment;
import com.dorbevex.coinmarketcapp.ui.fragments.SettingsFragment;
import com.dorbevex.coinmarketcapp.ui.fragments.WalletFragment;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

public class MainActivity extends IapBaseActivity {

    /**
     * Tags under which each tab fragment is committed; they are used to look up an existing
     * instance before a new one is made.
     */
    private static final String CURRENCIES_FRAGMENT_TAG = "CurrenciesFragment";
    private static final String FAVORITES_FRAGMENT_TAG = "FavoritesFragment";
    private static final String WALLET_FRAGMENT_TAG = "WalletFragment";
    private static final String SETTINGS_FRAGMENT_TAG= "SettingsFragment";

    /**
     * Bundle key written in onSaveInstanceState and read by languageChanged; it is true only when
     * the state was saved after changeLanguage.
     */
    private static final String LANGUAGE_CHANGED = "LANGUAGE_CHANGED";

    /**
     * Request code for the combined read/write storage request, matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE = 1;


    /**
     * The bound views are filled by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.main_layoutContainer)
    FrameLayout layoutContainer;
    @BindView(R.id.navigation_tab_btnCurrencies)
    LinearLayout btnCurrencies;
    @BindView(R.id.navigation_tab_btnFavorites)
    LinearLayout btnFavorites;
    @BindView(R.id.navigation_tab_btnWallet)
    LinearLayout btnWallet;
    @BindView(R.id.navigation_tab_btnSettings)
    LinearLayout btnSettings;
    @BindView(R.id.navigation_tab_txtCurrencies)
    TextView txtCurrencies;
    @BindView(R.id.navigation_tab_txtFavorites)
    TextView txtFavorites;
    @BindView(R.id.navigation_tab_txtWallet)
    TextView txtWallet;
    @BindView(R.id.navigation_tab_txtSettings)
    TextView txtSettings;
    @BindView(R.id.main_adView)
    AdView adView;

    /**
     * Each field holds the last instance of that tab that was shown; settingsFragment and
     * walletFragment are read elsewhere and stay null until their tab has been opened in this
     * activity instance.
     */
    private CurrenciesFragment currenciesFragment;
    private FavoritesFragment favoritesFragment;
    private WalletFragment walletFragment;
    private SettingsFragment settingsFragment;
    /**
     * Set only in changeLanguage, just before recreate, so the state saved for the rebuilt
     * activity carries true.
     */
    private boolean changingLanguage;


    //region LIFE CYCLE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView and come before every step below that touches the bound
        // views, such as the banner and tab highlighting.
        ButterKnife.bind(this);

        // Registered right after super.onCreate has started the billing connection, so that the
        // setup callback finds a listener.
        configurePurchasesUpdatedListener();
        initializeAdmob();
        initializeBanner();
        showFirstFragment(savedInstanceState);
        // With false, the form appears only when the consent status is still UNKNOWN.
        showConsentFormIfNecessary(false);
    }

    /**
     * Public so other screens can reopen the form; forceShow true shows it whatever the stored
     * status, and the check runs in an asynchronous callback.
     */
    public void showConsentFormIfNecessary(final boolean forceShow){
        PrivacyManager.getInstance().getConsentStatus(this, new PrivacyManager.ConsentInfoUpdatedListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if(forceShow || consentStatus == ConsentStatus.UNKNOWN){
                    showConsentForm();
                }
            }
        });
    }

    private void showConsentForm() {
        // If the user picks the ad-free option in the consent form, the remove-ads purchase flow
        // starts.
        PrivacyManager.getInstance().showConsentForm(this, new PrivacyManager.RemoveAdsListener() {
            @Override
            public void onUserPrefersAdFree() {
                purchaseRemoveAds();
            }
        });
    }

    private void configurePurchasesUpdatedListener() {
        setPurchasesListener(new IapBaseActivity.PurchasesListener() {
            @Override
            public void onPurchasesRetrieved(boolean updatePurchased) {
                // The base calls this only with a non-empty purchase list, so the banner is hidden
                // and the settings switch refreshed. The toast appears only for a fresh purchase
                // (true), not for the startup reload (false).
                adView.setVisibility(View.GONE);
                updateRemoveAdsSwitchStatus();
                if(updatePurchased){
                    Utils.showToast(R.string.ads_removed);
                }
            }

            @Override
            public void onPurchaseCanceled() {
                // A cancelled flow leaves the ads as they are and only refreshes the switch.
                updateRemoveAdsSwitchStatus();
            }
        });
    }

    /**
     * When Settings has not been shown yet, settingsFragment is null and nothing is updated.
     */
    private void updateRemoveAdsSwitchStatus() {
        if(settingsFragment != null){
            settingsFragment.setSwitchRemoveAdsStatus();
        }
    }

    private void initializeAdmob() {
        // The AdMob app id comes from string resources.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
    }

    private void initializeBanner() {
        if (hasPurchasedRemoveAds()) {
            adView.setVisibility(View.GONE);
        } else {
            AdManager.showBanner(adView);
        }
    }

    private void showFirstFragment(Bundle savedInstanceState) {
        // Opens Currencies only when this is not the first run and the activity was not rebuilt
        // after a language change; otherwise it opens Settings. Example: changeLanguage leads to
        // recreate, the bundle holds true, and Settings opens.
        if (!DatabaseUtils.getInstance().isFirstTime() && !languageChanged(savedInstanceState)){
            showCurrencies();
        } else {
            showSettings();
        }
    }

    private boolean languageChanged(Bundle savedInstanceState) {
        // A fresh launch has a null bundle and returns false; a missing key also reads as false.
        return savedInstanceState != null && savedInstanceState.getBoolean(LANGUAGE_CHANGED);
    }

    //endregion



    //region BUTTONS

    @OnClick({R.id.navigation_tab_btnCurrencies, R.id.navigation_tab_btnFavorites,
            R.id.navigation_tab_btnWallet, R.id.navigation_tab_btnSettings})
    public void onClick(View v) {
        // Each case switches both the highlighted tab and the fragment; the ids must match those
        // listed in @OnClick.
        switch (v.getId()){

            case R.id.navigation_tab_btnCurrencies:
                showCurrencies();
                break;

            case R.id.navigation_tab_btnFavorites:
                showFavorites();
                break;

            case R.id.navigation_tab_btnWallet:
                showWallet();
                break;

            case R.id.navigation_tab_btnSettings:
                showSettings();
                break;

        }
    }

    /**
     * unselectAll runs first so that exactly one tab ends up highlighted in orange; the other
     * three tab methods follow the same pattern.
     */
    private void showCurrencies() {
        unselectAll();
        btnCurrencies.setSelected(true);
        txtCurrencies.setTextColor(getResources().getColor(R.color.orange));
        showCurrenciesFragment();
    }

    private void showFavorites() {
        unselectAll();
        btnFavorites.setSelected(true);
        txtFavorites.setTextColor(getResources().getColor(R.color.orange));
        showFavoritesFragment();
    }

    private void showWallet() {
        unselectAll();
        btnWallet.setSelected(true);
        txtWallet.setTextColor(getResources().getColor(R.color.orange));
        showWalletFragment();
    }

    private void showSettings() {
        unselectAll();
        btnSettings.setSelected(true);
        txtSettings.setTextColor(getResources().getColor(R.color.orange));
        showSettingsFragment();
    }

    /**
     * Resets all four tabs to unselected with gray labels before one is highlighted again.
     */
    private void unselectAll(){
        btnCurrencies.setSelected(false);
        btnFavorites.setSelected(false);
        btnWallet.setSelected(false);
        btnSettings.setSelected(false);

        txtCurrencies.setTextColor(getResources().getColor(R.color.gray_light));
        txtFavorites.setTextColor(getResources().getColor(R.color.gray_light));
        txtWallet.setTextColor(getResources().getColor(R.color.gray_light));
        txtSettings.setTextColor(getResources().getColor(R.color.gray_light));
    }

    //endregion



    //region SHOW FRAGMENTS

    private void showCurrenciesFragment() {
        // Reuses the instance the FragmentManager still holds under this tag, for example after
        // recreate, and makes a new one only when none is found.
        currenciesFragment = (CurrenciesFragment) getSupportFragmentManager().findFragmentByTag(CURRENCIES_FRAGMENT_TAG);
        if (currenciesFragment == null) {
            currenciesFragment = new CurrenciesFragment();
        }
        // refreshFavorites runs before the commit, even on a new instance that is not yet
        // attached.
        currenciesFragment.refreshFavorites();
        showFragment(currenciesFragment, CURRENCIES_FRAGMENT_TAG);
    }

    private void showFavoritesFragment() {
        favoritesFragment = (FavoritesFragment) getSupportFragmentManager().findFragmentByTag(FAVORITES_FRAGMENT_TAG);
        if (favoritesFragment == null) {
            favoritesFragment = new FavoritesFragment();
        }
        showFragment(favoritesFragment, FAVORITES_FRAGMENT_TAG);
    }

    private void showWalletFragment() {
        walletFragment = (WalletFragment) getSupportFragmentManager().findFragmentByTag(WALLET_FRAGMENT_TAG);
        if (walletFragment == null) {
            walletFragment = new WalletFragment();
        }
        showFragment(walletFragment, WALLET_FRAGMENT_TAG);
    }

    private void showSettingsFragment() {
        settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag(SETTINGS_FRAGMENT_TAG);
        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
        }
        showFragment(settingsFragment, SETTINGS_FRAGMENT_TAG);
    }

    /**
     * Any exception from the commit is caught: an example is IllegalStateException from committing
     * after the state has been saved. It is printed and sent to Crashlytics instead of crashing,
     * and the rate-dialog counter is then not advanced.
     */
    private void showFragment(Fragment fragment, String tag) {
        try {
            // Replacing takes out the tab shown before, whether this one was added already or not.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_layoutContainer, fragment, tag).commit();
            // Every successful tab switch counts toward the rate dialog, including the first
            // fragment shown at startup.
            showRateAppDialogIfNecessary();
        }
        catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    //endregion



    //region ADS

    public void purchaseRemoveAds() {
        // The result reaches the listener set in configurePurchasesUpdatedListener through the
        // billing base.
        purchaseItem(SKU_REMOVE_ADS);
    }

    //endregion



    //region SHOW CONVERT

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the two settings text views get extra items; any other view gets just the menu
        // built by super.
        super.onCreateContextMenu(menu, v, menuInfo);

        int viewId = v.getId();
        switch (viewId) {
            case R.id.settings_txtCurrency:
                createCurrencyMenu(menu, viewId);
                break;
            case R.id.settings_txtLanguage:
                createLanguagesMenu(menu, viewId);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every menu item uses the id of the view that opened the menu, so the item id tells which
        // menu a choice came from, and the title carries the chosen value.
        switch (item.getItemId()) {
            case R.id.settings_txtCurrency:

                // The menu title is saved directly as the convert value, so each title must be the
                // currency key itself.
                String convert = item.getTitle().toString();
                DatabaseUtils.getInstance().saveConvert(convert);
                settingsFragment.refreshCurrentCurrency();

                break;

            case R.id.settings_txtLanguage:

                String language = item.getTitle().toString();
                // Titles are compared with the strings in the current language, so picking the
                // item titled with R.string.spanish gives "es". A title that matches none of them
                // changes nothing.
                if(language.equalsIgnoreCase(getString(R.string.english))){
                    changeLanguage("en");
                } else if(language.equalsIgnoreCase(getString(R.string.spanish))){
                    changeLanguage("es");
                } else if(language.equalsIgnoreCase(getString(R.string.german))){
                    changeLanguage("de");
                } else if(language.equalsIgnoreCase(getString(R.string.turkish))){
                    changeLanguage("tr");
                } else if(language.equalsIgnoreCase(getString(R.string.french))){
                    changeLanguage("fr");
                } else if(language.equalsIgnoreCase(getString(R.string.italian))){
                    changeLanguage("it");
                } else if(language.equalsIgnoreCase(getString(R.string.russian))){
                    changeLanguage("ru");
                }

                break;
        }
        // Returns true for every item, marking it as handled.
        return true;
    }

    /**
     * Every item has group NONE, the view's id and order 0; the title is the currency key that
     * onContextItemSelected saves.
     */
    private void createCurrencyMenu(ContextMenu menu, int viewId) {
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getDollarKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getEuroKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getAustraliaDollarKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getBrazilRealKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getCanadaDollarKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getSwitzerlandFrancKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getChilePesoKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getYuanKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getCzechRepublicKorunaKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getDenmarkKroneKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getPoundKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getHongKongDollarKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getHungaryForintKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getIndonesiaRupiahKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getIsraelShekelKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getIndiaRupeeKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getJapanYenKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getKoreaSouthWonKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getMexicoPesoKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getMalaysiaRinggitKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getNorwayKroneKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getNewZealandDollarKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getPhilippinesPesoKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getPakistanRupeeKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getPolandZlotyKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getRomaniaLeu());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getRussiaRubleKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getSwedenKronaKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getSingaporeDollarKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getThailandBahtKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getTurkeyLiraKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getTaiwanNewDollarKey());
        menu.add(Menu.NONE, viewId, 0, ConvertValues.getInstance().getSouthAfricaRandKey());
    }

    /**
     * These string resources are matched back in onContextItemSelected, so adding a language needs
     * an entry in both places.
     */
    private void createLanguagesMenu(ContextMenu menu, int viewId) {
        menu.add(Menu.NONE, viewId, 0, R.string.english);
        menu.add(Menu.NONE, viewId, 0, R.string.spanish);
        menu.add(Menu.NONE, viewId, 0, R.string.german);
        menu.add(Menu.NONE, viewId, 0, R.string.turkish);
        menu.add(Menu.NONE, viewId, 0, R.string.french);
        menu.add(Menu.NONE, viewId, 0, R.string.italian);
        menu.add(Menu.NONE, viewId, 0, R.string.russian);
    }

    private void changeLanguage(String languageCode) {
        // Keeps the device's country: a default of en_US with "es" gives es_US.
        String countryCode = Locale.getDefault().getCountry();
        Locale locale = new Locale(languageCode, countryCode);
        LanguageUtils.setLocale(locale);
        LanguageUtils.saveLanguage();
        changingLanguage = true;
        // recreate saves state with changingLanguage true, so the rebuilt activity's
        // showFirstFragment opens Settings.
        recreate();
    }

    //endregion



    //region SHOW DIALOGS

    private void showRateAppDialogIfNecessary(){
        // The count is read before it is updated, so with the flag on the dialog shows when the
        // stored count is 0, 8, 16 and so on. The update runs whether or not the dialog showed.
        int count = DatabaseUtils.getInstance().getCountShowRateAppDialog();
        if (DatabaseUtils.getInstance().getShowRateAppDialog() && count % 8 == 0) {
            new RateAppDialog(this).show();
        }
        DatabaseUtils.getInstance().updateCountShowRateAppDialog();
    }

    //endregion



    //region STATUS

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so it lands in the saved bundle; it stays false unless
        // changeLanguage ran.
        outState.putBoolean(LANGUAGE_CHANGED, changingLanguage);
        super.onSaveInstanceState(outState);
    }

    //endregion



    //region IMPORT AND EXPORT WALLET

    public void requestReadAndWritePermissionsIfNecessary(){
        // Both permissions are required; if either is missing, both are requested together in one
        // dialog.
        int permissionReadStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWriteStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(permissionReadStatus == PackageManager.PERMISSION_GRANTED &&
                permissionWriteStatus == PackageManager.PERMISSION_GRANTED){
            exportOrImportWallet();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result, READ_EXTERNAL_STORAGE, is checked; an empty result array, as from
        // an interrupted request, does nothing.
        if(grantResults.length > 0){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode){
                    case REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE:
                        exportOrImportWallet();
                        break;
                }
            }
        }
    }

    private void exportOrImportWallet(){
        // Runs only when the wallet tab exists and is visible; otherwise a granted permission
        // leads to no action.
        if(walletFragment != null && walletFragment.isVisible()){
            walletFragment.exportOrImportWallet();
        }
    }

    //endregion

}
