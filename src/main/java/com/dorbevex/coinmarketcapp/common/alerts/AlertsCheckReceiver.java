/*
 * Runs each time the alarm fires: it reads the stored alerts, gathers their coins and asks the
 * REST service for all their current prices in a single request. It then posts a notification for
 * every alert whose threshold has been crossed. goAsync keeps the broadcast alive while the
 * request runs, and the callback's onFinish releases it. Sound and vibration settings are read
 * when a notification is posted, so a change applies at the next check.
 */
package com.dorbevex.coinmarketcapp.common.alerts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.api.data.mapper.CurrencyInfoMapper;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesByIdRequest;
import com.dorbevex.coinmarketcapp.api.network.ConnectionCallback;
import com.dorbevex.coinmarketcapp.api.network.RestService;
import com.dorbevex.coinmarketcapp.common.ImageUtils;
import com.dorbevex.coinmarketcapp.domain.Alert;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The target of UpdateInfoManager's alarm: fetches the current prices of the alerts' coins and
 * posts a notification for each alert whose condition holds (type 1: the price at or below the
 * target; type 2: at or above), with sound and vibration as the user set them.
 */
public class AlertsCheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final List<Alert> alerts = DatabaseUtils.getInstance().getAlerts();

        // One request for all the coins, each asked once; alerts whose coin is unknown are left out.
        Map<Integer, CurrencyModel> currencies = new LinkedHashMap<>();
        for (Alert alert : alerts) {
            // getCurrency is null for an alert that isn't migrated yet, and the null check below
            // drops anything the mapper doesn't turn into a model.
            CurrencyModel currency = new CurrencyInfoMapper().map(alert.getCurrency());
            if (currency != null) {
                // The map is keyed by id, so a coin shared by several alerts is requested once.
                currencies.put(currency.getId(), currency);
            }
        }
        // Returning before goAsync leaves no pending result open.
        if (currencies.isEmpty()) {
            return;
        }

        // goAsync has to come before the request; otherwise the broadcast counts as done when
        // onReceive returns, and the process may be killed before the reply arrives.
        final PendingResult pendingResult = goAsync();
        GetCurrenciesByIdRequest request = new GetCurrenciesByIdRequest(new ArrayList<>(currencies.values()));
        RestService.getInstance().getCurrenciesById(request, new ConnectionCallback<List<CurrencyModel>>() {
            @Override
            public void onResults(List<CurrencyModel> results) {
                for (CurrencyModel currency : results) {
                    for (Alert alert : alerts) {
                        // Each returned coin is checked against every alert, so several alerts on
                        // one coin each get their own check and notification.
                        if (alert.getCurrencyId() == currency.getId() && isMet(alert, currency.getPrice())) {
                            notifyAlert(context, alert, currency);
                        }
                    }
                }
            }

            @Override
            public void onNotInternetError() {
                // Checked again at the next alarm, without a toast in the background.
            }

            @Override
            protected void onFinish() {
                pendingResult.finish();
            }
        });
    }

    private static boolean isMet(Alert alert, double price) {
        // Any type other than 1 counts as the rising case. For a target of 100, type 1 fires at a
        // price of 95 or 100, and type 2 at 100 or 105.
        return alert.getType() == 1 ? price <= alert.getPrice() : price >= alert.getPrice();
    }

    private static void notifyAlert(Context context, Alert alert, CurrencyModel currency) {
        DatabaseUtils databaseUtils = DatabaseUtils.getInstance();
        boolean sound = databaseUtils.getAlertsSound();
        boolean vibration = databaseUtils.getAlertsVibration();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel's sound and vibration can't change once made, so each setting has its own.
        String channelId = "alerts" + (sound ? "_sound" : "") + (vibration ? "_vibration" : "");
        // Channels exist only from Android O; on older versions the builder's defaults alone set
        // sound and vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.alerts), NotificationManager.IMPORTANCE_DEFAULT);
            if (!sound) {
                channel.setSound(null, null);
            }
            channel.enableVibration(vibration);
            manager.createNotificationChannel(channel);
        }

        // decodeFile gives null when the logo hasn't been saved, and the notification then has no
        // large icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(currency.getNameAndSymbol())
                .setContentText(context.getString(R.string.alert_notification_text,
                        currency.getName(), currency.getPriceFormatted(), alert.getPriceFormatted()))
                .setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibration ? Notification.DEFAULT_VIBRATE : 0))
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeFile(ImageUtils.getImagePath(context, currency.getSlug())));
        // The alert's id is used as the notification id, so a later check replaces that alert's
        // previous notification.
        manager.notify(alert.getId(), builder.build());
    }
}
