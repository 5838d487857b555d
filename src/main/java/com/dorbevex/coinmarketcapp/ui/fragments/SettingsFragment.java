/*
 * Settings screen. It shows the stored conversion currency, the device language, the app version
 * and a remove-ads switch that mirrors the purchase state reported by the host activity. Taps go
 * to share, rate, alerts, privacy policy, feedback email, context menus for currency and language,
 * and the consent form. On first run a showcase overlay points at the currency arrow, and hiding
 * it marks first run as done. The host is cast to BaseActivity for the purchase state and to
 * MainActivity for purchasing and consent. setSwitchRemoveAdsStatus and refreshCurrentCurrency are
 * public entry points that re-read that state.
 */
package com.dorbevex.coinmarketcapp.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.common.PrivacyManager;
import com.dorbevex.coinmarketcapp.common.Utils;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.activities.AlertsActivity;
import com.dorbevex.coinmarketcapp.ui.activities.BaseActivity;
import com.dorbevex.coinmarketcapp.ui.activities.MainActivity;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.Locale;

public class SettingsFragment extends BaseFragment {

    @BindView(R.id.settings_txtCurrency) TextView txtCurrency;
    @BindView(R.id.settings_imgArrowCurrency) ImageView imgArrowCurrency;
    @BindView(R.id.settings_txtLanguage) TextView txtLanguage;
    @BindView(R.id.settings_txtVersion) TextView txtVersion;
    @BindView(R.id.settings_switchRemoveAds) SwitchCompat switchRemoveAds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);
        configureSwitches();
        showCurrentCurrency();
        showCurrentLanguage();
        setVersionText();
        showHelpIfFirstTime();
        return view;
    }

    private void configureSwitches() {
        // The switch state is set before the listener is attached, so the initial setChecked
        // cannot start a purchase.
        setSwitchRemoveAdsStatus();
        switchRemoveAds.setOnCheckedChangeListener(createRemoveAdsSwitchListener());
    }

    private CompoundButton.OnCheckedChangeListener createRemoveAdsSwitchListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking starts a purchase flow and leaves the switch checked until the state is
                // re-read. Unchecking cancels nothing; it snaps the switch back to the purchase
                // state, so once bought it returns to on.
                if(isChecked){
                    purchaseRemoveAds();
                }else{
                    setSwitchRemoveAdsStatus();
                }
            }
        };
    }

    public void setSwitchRemoveAdsStatus() {
        BaseActivity activity = (BaseActivity) getActivity();
        // Null when the fragment is detached, in which case the switch is left unchanged.
        if(activity != null){
            boolean purchased = activity.hasPurchasedRemoveAds();
            // The listener is removed while the value is set programmatically, so the change does
            // not re-enter onCheckedChanged and start a purchase, then it is attached again.
            switchRemoveAds.setOnCheckedChangeListener(null);
            switchRemoveAds.setChecked(purchased);
            switchRemoveAds.setOnCheckedChangeListener(createRemoveAdsSwitchListener());
        }
    }

    private void purchaseRemoveAds() {
        if(getActivity() != null){
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.purchaseRemoveAds();
        }
    }

    private void showCurrentCurrency() {
        String currentCurrency = DatabaseUtils.getInstance().getConvert();
        txtCurrency.setText(currentCurrency);
    }

    private void showCurrentLanguage() {
        // Only seven language codes are mapped. Any other code leaves txtLanguage with the text
        // from the layout.
        String language = Locale.getDefault().getLanguage();
        if(language.equalsIgnoreCase("en")){
            txtLanguage.setText(R.string.english);
        }else if(language.equalsIgnoreCase("es")){
            txtLanguage.setText(R.string.spanish);
        }else if(language.equalsIgnoreCase("de")){
            txtLanguage.setText(R.string.german);
        }else if(language.equalsIgnoreCase("tr")){
            txtLanguage.setText(R.string.turkish);
        }else if(language.equalsIgnoreCase("fr")){
            txtLanguage.setText(R.string.french);
        }else if(language.equalsIgnoreCase("it")){
            txtLanguage.setText(R.string.italian);
        }else if(language.equalsIgnoreCase("ru")){
            txtLanguage.setText(R.string.russian);
        }
    }

    private void setVersionText() {
        String versionNumber = getVersionNumber();
        String versionText = getString(R.string.version, versionNumber);
        txtVersion.setText(versionText);
    }

    private String getVersionNumber(){
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void showHelpIfFirstTime(){
        DatabaseUtils databaseUtils = DatabaseUtils.getInstance();
        // The flag is cleared only in onShowcaseViewHide, so if the screen is left before the
        // overlay is dismissed, the help shows again next time.
        boolean firstTime = databaseUtils.isFirstTime();
        if(firstTime){
            showHelp();
        }
    }

    private void showHelp(){
        ShowcaseView.Builder builder = new ShowcaseView.Builder(getActivity());
        ViewTarget viewTarget = new ViewTarget(imgArrowCurrency);
        builder.setTarget(viewTarget).setContentTitle(getString(R.string.set_your_local_currency))
                .setStyle(R.style.customShowcaseTheme).setShowcaseEventListener(new OnShowcaseEventListener() {
            @Override
            public void onShowcaseViewHide(ShowcaseView showcaseView) {
                DatabaseUtils.getInstance().setFirstTimeDone();
            }

            @Override
            public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

            }

            @Override
            public void onShowcaseViewShow(ShowcaseView showcaseView) { }

            @Override
            public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) { }
        }).build();
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.settings_btnShare, R.id.settings_btnRateApp, R.id.settings_btnAlerts,
            R.id.settings_btnPrivacyPolicy, R.id.settings_btnFeedback, R.id.settings_txtLanguage,
            R.id.settings_txtCurrency, R.id.settings_btnGprd})
    public void onClick(View view){
        switch (view.getId()){

            case R.id.settings_btnShare:
                openShareDialog();
                break;

            case R.id.settings_btnRateApp:
                openGooglePlay();
                break;

            case R.id.settings_btnAlerts:
                openAlerts();
                break;

            case R.id.settings_btnPrivacyPolicy:
                openPrivacyPolicy();
                break;

            case R.id.settings_btnFeedback:
                openEmail();
                break;

            // Both views open the activity's context menu for the tapped view. It is registered on
            // each tap just before opening, and the menu contents come from the activity.
            case R.id.settings_txtCurrency:
            case R.id.settings_txtLanguage:
                Activity activity = getActivity();
                activity.registerForContextMenu(view);
                activity.openContextMenu(view);
                break;

            case R.id.settings_btnGprd:
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showConsentFormIfNecessary(true);
                break;
        }
    }

    private void openAlerts() {
        Intent intent = new Intent(getActivity(), AlertsActivity.class);
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intentToOpenPrivacyPolicy = PrivacyManager.getIntentToOpenPrivacyPolicy();
        startActivity(intentToOpenPrivacyPolicy);
    }

    private void openGooglePlay() {
        final Intent openGooglePlayIntent = Utils.getIntentToOpenGooglePlay();
        startActivity(openGooglePlayIntent);
    }

    private void openShareDialog(){
        Intent shareIntent = createShareIntent();
        String shareTitle = getString(R.string.invite_friends);
        startActivity(Intent.createChooser(shareIntent, shareTitle));
    }

    /**
     * Static and context-free, it builds a plain-text ACTION_SEND whose body is the fixed share
     * text.
     */
    public static Intent createShareIntent(){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, createShareText());
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    private static String createShareText(){
        return "Crypto Coin Market - Manage your cryptocurrencies"+"\n\n"+"https://play.google.com/store/apps/details?id=com.dorbevex.coinmarketcapp";
    }

    private void openEmail(){
        // The message/rfc822 type narrows the chooser to email apps. If the version lookup fails,
        // the subject ends in "(v)".
        String[] TO = {"feedback@mail.example"};
        Intent openEmailIntent = new Intent(Intent.ACTION_SEND);
        openEmailIntent.setType("message/rfc822");
        openEmailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        openEmailIntent.putExtra(Intent.EXTRA_SUBJECT, String.format("Feedback - Crypto Coin Market (v%s)", getVersionNumber()));

        // A null title gives the chooser no custom heading.
        startActivity(Intent.createChooser(openEmailIntent, null));
    }

    /**
     * Re-reads the conversion currency from the database into txtCurrency, so the label follows a
     * change made elsewhere.
     */
    public void refreshCurrentCurrency() {
        showCurrentCurrency();
    }
}
