/*
 * Screen for creating or editing a price alert on one currency: it shows the chosen currency, one
 * of two alert types, a target price and that price's percentage change from the current price,
 * then stores the alert. onCreate fills the view from the alert passed in the intent, if any, and
 * requests the currency's latest price, which arrives asynchronously and refreshes the percentage.
 * Two focus flags decide whether typing in the price field updates the percentage or the reverse.
 * Saving runs through validation and then, for currencies without a bundled icon, a storage
 * permission dialog and request, before writing the alert and closing with RESULT_OK.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.api.data.mapper.CurrencyInfoMapper;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesByIdRequest;
import com.dorbevex.coinmarketcapp.api.network.ConnectionCallback;
import com.dorbevex.coinmarketcapp.api.network.RestService;
import com.dorbevex.coinmarketcapp.api.tasks.CurrencyImageDownloader;
import com.dorbevex.coinmarketcapp.common.AdManager;
import com.dorbevex.coinmarketcapp.common.Utils;
import com.dorbevex.coinmarketcapp.common.alerts.UpdateInfoManager;
import com.dorbevex.coinmarketcapp.domain.Alert;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.components.dialogs.DefaultDialog;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.google.android.gms.ads.AdView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class AlertDetailsActivity extends BaseActivity {

    /**
     * Key under which getCallingIntent stores the alert and retrieveExtras reads it back.
     */
    private static final String INTENT_EXTRA_PARAM_ALERT = "INTENT_EXTRA_PARAM_ALERT";

    public static final int REQUEST_CODE_CURRENCIES_SELECTION = 1;

    /**
     * Shares the value 1 with the currency selection code, but the two results arrive through
     * different callbacks (onActivityResult and onRequestPermissionsResult), so they do not
     * collide.
     */
    private static final int REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE = 1;

    @BindView(R.id.alert_details_adView)
    AdView adView;

    @BindView(R.id.alert_details_txtCurrency)
    TextView txtCurrency;

    @BindView(R.id.alert_details_txtType)
    TextView txtType;

    @BindView(R.id.alert_details_editPrice)
    EditText editPrice;

    @BindView(R.id.alert_details_txtLocalCurrency)
    TextView txtLocalCurrency;

    @BindView(R.id.alert_details_editPercentage)
    EditText editPercentage;

    private Alert alert;

    private CurrencyModel currency;

    /**
     * Alert type code: 1 and 2 match the context menu group ids; 0 means none chosen, which leaves
     * txtType empty and blocks saving.
     */
    private int type;

    /**
     * The alert's target price; 0 leaves the price field blank in showPrice.
     */
    private double price;

    /**
     * When true, edits to the percentage field recompute the price; focus changes in setEvents set
     * it.
     */
    private boolean autoPrice;

    /**
     * When true, edits to the price field recompute the percentage. The two flags are never both
     * true, so one watcher's setText is ignored by the other watcher instead of looping.
     */
    private boolean autoPercentage;

    /**
     * A null alert adds no extra, which makes the screen create a new alert instead of editing
     * one.
     */
    public static Intent getCallingIntent(Context context, Alert alert) {
        Intent intent = new Intent(context, AlertDetailsActivity.class);

        if(alert != null) {
            intent.putExtra(INTENT_EXTRA_PARAM_ALERT, alert);
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_details);
        ButterKnife.bind(this);

        autoPrice = false;
        autoPercentage = false;

        // retrieveExtras runs before setEvents, so the text it puts in the fields is not seen by
        // the watchers.
        initializeBanner();
        retrieveExtras();
        setEvents();
        configureUI();
    }

    private void initializeBanner() {
        if(hasPurchasedRemoveAds()) {
            adView.setVisibility(View.GONE);
        }
        else {
            AdManager.showBanner(adView);
        }
    }

    /**
     * An intent with extras is treated as editing; the percentage first uses whatever price the
     * mapped currency carries, and getCurrencyPrice replaces that price when the request returns.
     */
    private void retrieveExtras() {
        if(getIntent().getExtras() != null) {
            alert = getIntent().getExtras().getParcelable(INTENT_EXTRA_PARAM_ALERT);
            currency = new CurrencyInfoMapper().map(alert.getCurrency());
            type = alert.getType();
            price = alert.getPrice();

            showAlertInfo();
            getCurrencyPrice();
        }
    }

    private void showAlertInfo() {
        showCurrencyName();
        showPercentage(String.valueOf(price));
        showType();
        showPrice();
    }

    private void showPrice() {

        if(price == 0) {
            return;
        }

        editPrice.setText(String.valueOf(price));
    }

    private void showType() {
        txtType.setText(getTypeString());
    }

    /**
     * Any type other than 1 or 2 gives an empty string, which checkDataAndSaveAlert reads as no
     * type selected.
     */
    public String getTypeString() {
        switch (type) {
            case 1:
                return getString(R.string.lte_text);
            case 2:
                return getString(R.string.gte_text);
        }

        return "";
    }

    private void showCurrencyName() {
        txtCurrency.setText(currency.getNameAndSymbol());
    }

    private void setEvents() {
        // Focusing the price field makes it the driving field: its edits update the percentage,
        // and the percentage watcher ignores the text written back.
        editPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                autoPrice = false;
                autoPercentage = true;
            }
        });

        editPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a currency there is no current price to compare against.
                if(currency == null) {
                    return;
                }

                if(!autoPercentage) {
                    return;
                }

                String priceStr = s.toString();
                // Invalid or empty text clears the percentage rather than leaving a stale value.
                if(isAnumberStringValid(priceStr)) {
                    showPercentage(priceStr);
                }
                else {
                    editPercentage.setText("");
                }
            }
        });

        editPercentage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                autoPrice = true;
                autoPercentage = false;
            }
        });

        editPercentage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(currency == null) {
                    return;
                }

                if(!autoPrice) {
                    return;
                }

                String percentage = s.toString();

                // Example: 10 with a current price of 200 gives a factor of 1.1 and a price of
                // 220.00.
                if(isAnumberStringValid(percentage)) {
                    float percentageNumber = Float.valueOf(percentage);
                    double percentageFactor = percentageNumber / 100f + 1f;
                    double priceResult = percentageFactor * currency.getPrice() ;

                    // Locale.US keeps '.' as the decimal separator so the text parses back as a
                    // number.
                    editPrice.setText(String.format(Locale.US, "%.2f", priceResult));
                }
                else {
                    editPrice.setText("");
                }
            }
        });
    }

    /**
     * The empty check comes first so an empty field returns false without isAnumber printing a
     * stack trace.
     */
    private boolean isAnumberStringValid(String str) {
        return !str.isEmpty() && isAnumber(str);
    }

    /**
     * Accepts any text Float.valueOf parses, such as "1e3" or "-2.5"; other text prints the
     * exception and returns false.
     */
    private boolean isAnumber(String str) {
        try {
            Float.valueOf(str);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Computes the given price as a percentage of the current one, minus 100. Example: 220 against
     * 200 gives 220*100/200-100 = 10, shown as "+10.00"; negatives keep their own minus sign and
     * zero shows "0.00".
     */
    private void showPercentage(String price) {

        // A current price of 0 would be a division by zero, so the field keeps its text until a
        // real price arrives.
        if(currency.getPrice() == 0) {
            return;
        }

        double percentage;

        percentage = ((Float.valueOf(price) * 100f) /  currency.getPrice()) - 100;

        String format;

        if(percentage > 0) {
            format = "+%.2f";
        }
        else {
            format = "%.2f";
        }

        editPercentage.setText(String.format(Locale.US, format, percentage));
    }

    private void configureUI() {
        // Shows the stored conversion currency next to the price field.
        String convert = DatabaseUtils.getInstance().getConvert();
        txtLocalCurrency.setText(convert);
    }

    @OnClick({R.id.alert_details_txtCurrency,
            R.id.alert_details_txtType,
            R.id.alert_details_btnSave})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.alert_details_txtCurrency:
                openCurrenciesSelection();
                break;
            // The view must be registered for a context menu before openContextMenu can show one
            // for it.
            case R.id.alert_details_txtType:
                registerForContextMenu(view);
                openContextMenu(view);
                break;
            case R.id.alert_details_btnSave:
                checkDataAndSaveAlert();
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        int id = v.getId();
        // The item id is the view id, which is how onContextItemSelected recognises these items.
        if(id == R.id.alert_details_txtType) {
            // The group id carries the alert type
            menu.add(1, id, 0, R.string.lte_text);
            menu.add(2, id, 0, R.string.gte_text);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.alert_details_txtType) {
            type = item.getGroupId();

            showType();
        }

        return true;
    }

    private void checkDataAndSaveAlert() {
        // Checks run in screen order and stop at the first failure, each with its own toast; an
        // empty currency text means none has been chosen yet.
        if(txtCurrency.getText().toString().isEmpty()) {
            Utils.showToast(R.string.error_currency_empty);
            return;
        }
        if(txtType.getText().toString().isEmpty()) {
            Utils.showToast(R.string.error_type_empty);
            return;
        }
        if(!isAnumberStringValid(editPrice.getText().toString())) {
            Utils.showToast(R.string.error_currency_price_empty);
            return;
        }

        hideKeyboard();

        // A currency whose icon is bundled needs no file access and saves at once; others go
        // through the storage permission flow because saveAlert downloads their icon.
        if(currency.hasCurrencyImageInResources()) {
            saveAlert();
        }
        else {
            showDialogPermissionsIfNecessary();
        }
    }

    private void hideKeyboard() {
        // The window token of any view in this window is enough to hide the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(txtCurrency.getWindowToken(), 0);
    }

    private void showDialogPermissionsIfNecessary() {
        int permissionCheckRead = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int permissionCheckWrite = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);

        // The dialog is skipped only when both permissions are already granted; if either is
        // missing the user sees the explanation first.
        if(!(permissionCheckRead == PackageManager.PERMISSION_GRANTED &&
                permissionCheckWrite == PackageManager.PERMISSION_GRANTED)) {
            showDialogPermissions();
        }
        else {
            saveAlert();
        }
    }

    private void showDialogPermissions() {
        new DefaultDialog(this, new DefaultDialog.CloseDialogListener() {
            @Override
            public void onClose() {
                // The system permission request is made only after the dialog closes.
                requestReadAndWritePermissionsIfNecessary();
            }
        }).show();
    }

    private void requestReadAndWritePermissionsIfNecessary() {

        // Permissions are checked again because they may have changed while the dialog was open.
        int permissionCheckRead = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int permissionCheckWrite = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);

        if(!(permissionCheckRead == PackageManager.PERMISSION_GRANTED &&
                permissionCheckWrite == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{READ_EXTERNAL_STORAGE,
                            WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE);
        }
        else {
            saveAlert();
        }
    }

    private void saveAlert() {
        // The text was validated with isAnumberStringValid.
        price = Double.parseDouble(editPrice.getText().toString());

        // With no alert from the intent a new one is built; otherwise the existing alert object is
        // kept and only its currency, type and price change.
        if(alert == null) {
            alert = new Alert(currency.getId(), type, price);
        }
        else {
            alert.setCurrencyId(currency.getId());
            alert.setType(type);
            alert.setPrice(price);
        }

        DatabaseUtils.getInstance().saveAlert(alert);

        // Only currencies without a bundled icon have it downloaded, matching the permission flow
        // in checkDataAndSaveAlert.
        if(!currency.hasCurrencyImageInResources()) {
            saveCurrencyIconInLocalStorage();
        }

        startUpdateInfoServiceAlarmIfNecessary();

        Utils.showToast(R.string.alert_saved);
        setResult(RESULT_OK);
        finish();
    }

    private void startUpdateInfoServiceAlarmIfNecessary() {
        // A count of exactly 1 after saving means this is the only stored alert, so the sync alarm
        // is started; this is also true when editing the only alert.
        int size = DatabaseUtils.getInstance().getAlerts().size();
        if(size == 1) {
            UpdateInfoManager.initializeSyncAlarm();
        }
    }

    private void saveCurrencyIconInLocalStorage() {
        CurrencyImageDownloader.download(this, alert.getCurrency());
    }

    private void openCurrenciesSelection() {
        Intent intent = CurrenciesSelectionActivity.getCallingIntent(this);
        startActivityForResult(intent, REQUEST_CODE_CURRENCIES_SELECTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled selection leaves the current currency and its price untouched.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CURRENCIES_SELECTION:
                    currency = data.getExtras().getParcelable(CurrenciesSelectionActivity.INTENT_EXTRA_PARAM_CURRENCY);

                    if(currency == null) {
                        return;
                    }

                    // The new currency's price is requested first; the percentage refreshes when
                    // the response arrives, after the name is already shown.
                    getCurrencyPrice();

                    showCurrencyName();
                    break;
            }
        }
    }

    /**
     * Asks the REST service about this one currency; the callback uses only the first result and
     * ignores a null or empty list.
     */
    public void getCurrencyPrice() {
        GetCurrenciesByIdRequest getCurrenciesRequest = new GetCurrenciesByIdRequest(
                Collections.singletonList(currency));

        RestService.getInstance().getCurrenciesById(getCurrenciesRequest, new ConnectionCallback<List<CurrencyModel>>() {
            @Override
            public void onResults(List<CurrencyModel> currencies) {

                if (currencies == null || currencies.isEmpty()) {
                    return;
                }

                setCurrencyPrice(currencies.get(0));
            }
        });
    }

    /**
     * Copies only the price onto the screen's own currency object, so its id and name stay as
     * selected.
     */
    private void setCurrencyPrice(CurrencyModel currency) {
        this.currency.setPrice(currency.getPrice());
        showPrice();
        // The percentage follows the new current price, against the price shown.
        if(isAnumberStringValid(editPrice.getText().toString())) {
            showPercentage(editPrice.getText().toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Saving continues only when the first result is granted; otherwise the screen stays open
        // and nothing is stored.
        if(grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE:
                    saveAlert();
                    break;
            }
        }
    }
}
