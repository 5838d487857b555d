/*
 * Shows one currency's detail screen. The CurrencyModel passed in the launching intent fills the
 * header text and icon, and a price line chart is drawn for a chosen period. Every period change,
 * including the one-hour view requested from onCreate, goes through showChartInfo. That method may
 * show an interstitial, stores the period in chartInterval, computes timestampIni, timestampEnd
 * and the sample interval, then asks RestService for chart data; the callback hands the points to
 * drawChart. Banner and interstitial ads are skipped when hasPurchasedRemoveAds() is true.
 */
package com.dorbevex.coinmarketcapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.api.data.ErrorApi;
import com.dorbevex.coinmarketcapp.api.data.requests.GetChartInfoParamsRequest;
import com.dorbevex.coinmarketcapp.api.data.requests.GetChartInfoRequest;
import com.dorbevex.coinmarketcapp.api.network.ConnectionCallback;
import com.dorbevex.coinmarketcapp.api.network.RestService;
import com.dorbevex.coinmarketcapp.common.AdManager;
import com.dorbevex.coinmarketcapp.common.Utils;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.components.CustomMarkerView;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CurrencyDetailsActivity extends BaseActivity {

  /**
   * Extra key shared by getCallingIntent (writes the currency) and retrieveExtras (reads it back).
   */
  private static final String INTENT_EXTRA_PARAM_CURRENCY = "INTENT_EXTRA_PARAM_CURRENCY";

  /**
   * Axis label formats; the hour form is used for the hour and day periods and the date form for
   * every longer period (see getTimestampFormatted).
   */
  private static final SimpleDateFormat sdfHours = new SimpleDateFormat("HH:mm", Locale.US);
  private static final SimpleDateFormat sdfDays = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

  /**
   * Period codes. They are used as switch cases and also as context-menu group ids, so
   * onContextItemSelected can pass item.getGroupId() straight to showChartInfo.
   */
  private static final int LAST_HOUR = 0;
  private static final int LAST_DAY = 1;
  private static final int LAST_WEEK = 2;
  private static final int LAST_MONTH = 3;
  private static final int LAST_3_MONTHS = 4;
  private static final int LAST_6_MONTHS = 5;
  private static final int LAST_YEAR = 6;
  private static final int ALL_TIME = 7;

  /**
   * Period lengths are fixed approximations: a month is 30 days, six months is 180 days, a year is
   * 365 days and ALL_IN_MILLIS is 5 × 365 days (157,680,000,000 ms).
   */
  private static final long ONE_HOUR_IN_MILLIS = 3600000;
  private static final long ONE_DAY_IN_MILLIS = 86400000;
  private static final long ONE_WEEK_IN_MILLIS = ONE_DAY_IN_MILLIS * 7;
  private static final long ONE_MONTH_IN_MILLIS = ONE_DAY_IN_MILLIS * 30;
  private static final long THREE_MONTH_IN_MILLIS = ONE_MONTH_IN_MILLIS * 3;
  private static final long SIX_MONTH_IN_MILLIS = THREE_MONTH_IN_MILLIS * 2;
  private static final long ONE_YEAR_IN_MILLIS = ONE_DAY_IN_MILLIS * 365;
  private static final long ALL_IN_MILLIS = ONE_YEAR_IN_MILLIS * 5;

  @BindView(R.id.currency_details_adView) AdView adView;
  @BindView(R.id.currency_details_lineChart) LineChart lineChart;
  @BindView(R.id.currency_details_progressbar) ProgressBar progressBar;
  @BindView(R.id.currency_details_imgIcon) ImageView imgIcon;
  @BindView(R.id.currency_details_txtNameAndSymbol) TextView txtNameAndSymbol;
  @BindView(R.id.currency_details_txtMarketCap) TextView txtMarketCap;
  @BindView(R.id.currency_details_txtVolume24) TextView txtVolume24;
  @BindView(R.id.currency_details_txtSupplyAvailable) TextView txtSupplyAvailable;
  @BindView(R.id.currency_details_txtSupplyMax) TextView txtSupplyMax;
  @BindView(R.id.currency_details_btnPeriod) TextView btnPeriod;

  /**
   * Only created when ads are not removed, so it stays null for buyers; showInterstitial relies on
   * that check happening first.
   */
  private InterstitialAd interstitialAd;
  private DisplayImageOptions imageOptions;

  private CurrencyModel currency;
  /**
   * Request window in epoch milliseconds. The -1 values are replaced by setTimestampsValues before
   * any request is sent.
   */
  private long timestampIni = -1, timestampEnd = -1;
  /**
   * Period code last chosen (one of the LAST_* or ALL_TIME constants). getTimestampFormatted reads
   * it again when formatting axis labels.
   */
  private int chartInterval;
  /**
   * Sampling step sent with the request. It is overwritten per period in setTimestampsValues.
   */
  private GetChartInfoParamsRequest.Interval interval = GetChartInfoParamsRequest.Interval.FIVE_MINS;

  /**
   * Builds the only kind of intent retrieveExtras understands: the currency is stored as a
   * parcelable under INTENT_EXTRA_PARAM_CURRENCY.
   */
  public static Intent getCallingIntent(Context context, CurrencyModel currency) {
    Intent intent = new Intent(context, CurrencyDetailsActivity.class);
    intent.putExtra(INTENT_EXTRA_PARAM_CURRENCY, currency);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_currency_details);
    ButterKnife.bind(this);

    // Order matters here. Image options must exist before showCurrencyInfo loads the icon, the
    // interstitial must be created before showChartInfo may try to show it, and currency must be
    // read before anything uses it.
    configureDisplayImageOptions();
    initializeAdmob();
    initializeBanner();
    initializeInterstitial();

    retrieveExtras();
    showCurrencyInfo();
    // The screen opens on the last-hour chart. This first call also passes through the
    // interstitial counter.
    showChartInfo(LAST_HOUR);
  }

  private void configureDisplayImageOptions() {
    imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
      .cacheInMemory(true)
      .cacheOnDisc(true)
      .build();
  }

  private void initializeAdmob() {
    MobileAds.initialize(this, getString(R.string.admob_app_id));
  }

  private void initializeBanner() {
    if (hasPurchasedRemoveAds()) {
      adView.setVisibility(View.GONE);
    } else {
      AdManager.showBanner(adView);
    }
  }

  /**
   * Loads an ad up front and reloads it after every close, so a later showInterstitial call finds
   * a loaded ad when possible.
   */
  private void initializeInterstitial() {
    if (!hasPurchasedRemoveAds()) {
      interstitialAd = new InterstitialAd(this);
      interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
      interstitialAd.loadAd(createInterstitialAdRequest());
      interstitialAd.setAdListener(new AdListener() {
        @Override public void onAdClosed() {
          interstitialAd.loadAd(createInterstitialAdRequest());
        }
      });
    }
  }

  private AdRequest createInterstitialAdRequest() {
    return new AdRequest.Builder().build();
  }

  /**
   * The currency extra is required: if the intent has no extras, currency stays null, and
   * showCurrencyInfo and getChartInfo both use it.
   */
  private void retrieveExtras() {
    if (getIntent() != null && getIntent().getExtras() != null) {
      currency = getIntent().getExtras().getParcelable(INTENT_EXTRA_PARAM_CURRENCY);
    }
  }

  private void showCurrencyInfo() {
    loadImage();
    txtNameAndSymbol.setText(currency.getNameAndSymbol());
    txtMarketCap.setText(getString(R.string.market_cap_value, currency.getMarketCapFormatted()));
    txtVolume24.setText(getString(R.string.volume_24h_value, currency.getVolume24Formatted()));
    txtSupplyAvailable.setText(getString(R.string.supply_available, currency.getSupplyAvailableFormatted()));
    txtSupplyMax.setText(getString(R.string.supply_max, currency.getSupplyMaxFormatted()));
  }

  /**
   * Bundled images take priority. Otherwise the remote image is tried first, and on failure a
   * second attempt uses getImageAlt() with the same options but no listener, so there is at most
   * one fallback.
   */
  private void loadImage() {
    if (currency.hasCurrencyImageInResources()) {
      imgIcon.setImageResource(currency.getImageResource());
    } else {
      ImageLoader.getInstance().displayImage(currency.getImage(), imgIcon, imageOptions, new ImageLoadingListener() {
        @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
          ImageLoader.getInstance().displayImage(currency.getImageAlt(), imgIcon, imageOptions);
        }

        @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override public void onLoadingCancelled(String imageUri, View view) {
        }

        @Override public void onLoadingStarted(String imageUri, View view) {
        }
      });
    }
  }

  /**
   * Hides the chart behind the progress bar until the callback's onFinish swaps them back. The
   * request uses the id, interval and window set by the latest showChartInfo.
   */
  private void getChartInfo() {
    progressBar.setVisibility(View.VISIBLE);
    lineChart.setVisibility(View.GONE);

    GetChartInfoParamsRequest request = new GetChartInfoParamsRequest(currency.getId(), interval, timestampIni, timestampEnd);
    RestService.getInstance().getChartInfo(request, new ConnectionCallback<GetChartInfoRequest>() {
      @Override public void onResults(GetChartInfoRequest request) {
        // A null response draws nothing, so the chart keeps its previous data when onFinish shows
        // it again.
        if (request != null) {
          drawChart(request.getPriceInChartList());
        }
      }

      @Override public void onError(ErrorApi error) {
        Utils.showToastError();
      }

      @Override protected void onFinish() {
        progressBar.setVisibility(View.GONE);
        lineChart.setVisibility(View.VISIBLE);
      }
    });
  }

  @SuppressWarnings({"ConstantConditions", "unchecked"})
  private void drawChart(List<GetChartInfoRequest.PriceInChart> chartInfoList) {
    // A null list leaves the chart unchanged; an empty list produces a data set with no entries.
    if (chartInfoList == null) return;

    int colorText = getResources().getColor(R.color.white);
    int colorLine = getResources().getColor(R.color.orange);
    int colorGrid = getResources().getColor(R.color.tab_divider);

    lineChart.setDragEnabled(true);
    Description description = new Description();
    description.setText(getString(R.string.app_name));
    description.setTextColor(colorText);
    description.setTextSize(14f);
    lineChart.setDescription(description);
    lineChart.getLegend().setEnabled(false);
    lineChart.getLegend().setTextColor(colorText);
    lineChart.setTouchEnabled(true);
    CustomMarkerView mv = new CustomMarkerView(this, R.layout.layout_custom_marker);
    lineChart.setMarker(mv);
    lineChart.setScaleYEnabled(true);
    lineChart.setScaleXEnabled(true);
    lineChart.setPinchZoom(false);
    lineChart.setDoubleTapToZoomEnabled(false);
    lineChart.getAxisRight().setEnabled(false);
    lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
    lineChart.getXAxis().setGridColor(colorGrid);
    lineChart.getXAxis().setDrawGridLines(false);
    lineChart.getXAxis().setGranularity(1.0f);
    lineChart.getXAxis().setTextColor(colorText);
    lineChart.getAxisLeft().setTextColor(colorText);
    // Zooming by a factor of 1 on both axes keeps the current scale.
    lineChart.zoom(1.0f, 0.0f, 0.0f, 0.0f);

    List<Entry> yValues = new ArrayList<>();
    final int numXvalues = chartInfoList.size();
    final String[] xValuesString = new String[numXvalues];
    for (int i = 0; i < numXvalues; i++) {
      // Labels are built with the current chartInterval, which decides between the hour and date
      // formats.
      xValuesString[i] = getTimestampFormatted(chartInfoList.get(i).getTimestamp());
      GetChartInfoRequest.PriceInChart dataChart = chartInfoList.get(i);
      yValues.add(new Entry(i, (float) dataChart.getPrice()));
    }

    // Turns an x position back into its label. Example: with 12 points, the values 0 to 11 give
    // xValuesString[0..11], while 12 or −1 give "". The granularity of 1 set above keeps axis
    // ticks on whole indexes.
    IAxisValueFormatter formatter = new IAxisValueFormatter() {
      @Override public String getFormattedValue(float value, AxisBase axis) {
        if (value >= 0 && value < numXvalues) {
          return xValuesString[(int) value];
        } else {
          return "";
        }
      }
    };

    lineChart.getXAxis().setValueFormatter(formatter);

    LineDataSet dataSet = new LineDataSet(yValues, currency.getName());
    dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
    dataSet.setDrawCircles(false);
    dataSet.setColor(colorLine);
    dataSet.setDrawValues(false);
    dataSet.setValueTextColor(colorText);

    List<ILineDataSet> dataSets = new ArrayList<>();
    dataSets.add(dataSet);
    LineData data = new LineData(dataSets);

    // The chart is invalidated and notified after new data is set, so the axes and the redraw
    // reflect the new entries.
    lineChart.setData(data);
    lineChart.invalidate();
    lineChart.notifyDataSetChanged();
  }

  /**
   * Example: with chartInterval LAST_WEEK, a timestamp is shown as MM/dd/yyyy; with LAST_HOUR or
   * LAST_DAY it is shown as HH:mm. Both formats use the device's default time zone and Locale.US.
   */
  private String getTimestampFormatted(long timestamp) {
    if (chartInterval == LAST_DAY || chartInterval == LAST_HOUR) {
      return sdfHours.format(new Date(timestamp));
    } else {
      return sdfDays.format(new Date(timestamp));
    }
  }

  /**
   * The period button opens a context menu in place of a long-press. The view is registered on
   * each click so that openContextMenu has a menu to show.
   */
  @OnClick(R.id.currency_details_btnPeriod) public void onClick(View view) {
    if (view.getId() == R.id.currency_details_btnPeriod) {
      registerForContextMenu(view);
      openContextMenu(view);
    }
  }

  @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    final int viewId = v.getId();
    if (viewId == R.id.currency_details_btnPeriod) {
      // Each item stores its period code as the group id and the button's id as the item id;
      // onContextItemSelected depends on both.
      menu.add(LAST_HOUR, viewId, 0, R.string.last_hour);
      menu.add(LAST_DAY, viewId, 0, R.string.last_day);
      menu.add(LAST_WEEK, viewId, 0, R.string.last_week);
      menu.add(LAST_MONTH, viewId, 0, R.string.last_month);
      menu.add(LAST_3_MONTHS, viewId, 0, R.string.last_three_months);
      menu.add(LAST_6_MONTHS, viewId, 0, R.string.last_six_months);
      menu.add(LAST_YEAR, viewId, 0, R.string.last_year);
      menu.add(ALL_TIME, viewId, 0, R.string.all_time);
    }
  }

  /**
   * Items from other menus are still reported as handled, because the method returns true.
   */
  @Override public boolean onContextItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.currency_details_btnPeriod) {
      showChartInfo(item.getGroupId());
    }
    return true;
  }

  /**
   * The interstitial check runs before chartInterval changes, and chartInterval must be set before
   * setTimestampsValues and the label formatting read it.
   */
  private void showChartInfo(int interval) {
    showInterstitialIfNecessary();

    this.chartInterval = interval;
    showChartIntervalText();
    setTimestampsValues();
    getChartInfo();
  }

  /**
   * Unknown codes fall to default and leave the button text unchanged.
   */
  private void showChartIntervalText() {
    switch (chartInterval) {
      case LAST_DAY:
        btnPeriod.setText(R.string.last_day_value);
        break;
      case LAST_WEEK:
        btnPeriod.setText(R.string.last_week_value);
        break;
      case LAST_MONTH:
        btnPeriod.setText(R.string.last_month_value);
        break;
      case LAST_3_MONTHS:
        btnPeriod.setText(R.string.last_three_months_value);
        break;
      case LAST_6_MONTHS:
        btnPeriod.setText(R.string.last_six_months_value);
        break;
      case LAST_YEAR:
        btnPeriod.setText(R.string.last_year_value);
        break;
      case ALL_TIME:
        btnPeriod.setText(R.string.all_time_value);
        break;
      case LAST_HOUR:
        btnPeriod.setText(R.string.last_hour_value);
        break;
      default:
        break;
    }
  }

  /**
   * The stored counter is read before it is incremented, so an ad is attempted when the count is
   * 0, 4, 8 and so on: one period change in four. The counter advances even when no ad can be
   * shown.
   */
  private void showInterstitialIfNecessary() {
    if (DatabaseUtils.getInstance().getCountShowInterstitial() % 4 == 0) {
      showInterstitial();
    }
    DatabaseUtils.getInstance().updateCountShowInterstitial();
  }

  private void showInterstitial() {
    // hasPurchasedRemoveAds() is checked first, so interstitialAd (null for buyers) is never
    // dereferenced. An ad that has not finished loading is simply skipped. A failure to show is
    // logged and recorded in Crashlytics instead of crashing the screen.
    if (!hasPurchasedRemoveAds() && interstitialAd.isLoaded()) {
      try {
        interstitialAd.show();
      } catch (Exception e) {
        FirebaseCrashlytics crashlyticsInstance = FirebaseCrashlytics.getInstance();
        crashlyticsInstance.log("Error showing interstitial");
        crashlyticsInstance.recordException(e);
      }
    }
  }

  /**
   * Sets the window to end now. Example: for LAST_WEEK, timestampIni = now − 604,800,000 ms,
   * sampled every hour. The hour and day periods sample every five minutes, and every longer
   * period samples daily. An unknown code keeps the previous start and interval but still moves
   * the end to now.
   */
  private void setTimestampsValues() {
    long now = System.currentTimeMillis();
    timestampEnd = now;
    switch (chartInterval) {
      case LAST_DAY:
        timestampIni = now - ONE_DAY_IN_MILLIS;
        interval = GetChartInfoParamsRequest.Interval.FIVE_MINS;
        break;
      case LAST_WEEK:
        timestampIni = now - ONE_WEEK_IN_MILLIS;
        interval = GetChartInfoParamsRequest.Interval.ONE_HOUR;
        break;
      case LAST_MONTH:
        timestampIni = now - ONE_MONTH_IN_MILLIS;
        interval = GetChartInfoParamsRequest.Interval.ONE_DAY;
        break;
      case LAST_3_MONTHS:
        timestampIni = now - THREE_MONTH_IN_MILLIS;
        interval = GetChartInfoParamsRequest.Interval.ONE_DAY;
        break;
      case LAST_6_MONTHS:
        timestampIni = now - SIX_MONTH_IN_MILLIS;
        interval = GetChartInfoParamsRequest.Interval.ONE_DAY;
        break;
      case LAST_YEAR:
        timestampIni = now - ONE_YEAR_IN_MILLIS;
        interval = GetChartInfoParamsRequest.Interval.ONE_DAY;
        break;
      case ALL_TIME:
        timestampIni = now - ALL_IN_MILLIS;
        interval = GetChartInfoParamsRequest.Interval.ONE_DAY;
        break;
      case LAST_HOUR:
        timestampIni = now - ONE_HOUR_IN_MILLIS;
        interval = GetChartInfoParamsRequest.Interval.FIVE_MINS;
        break;
      default:
        break;
    }
  }
}
