package com.dorbevex.coinmarketcapp.common.alerts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dorbevex.coinmarketcapp.MyApp;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

/**
 * The repeating alarm that checks the alerts' prices (AlertsCheckReceiver), at the frequency the
 * user chose. DatabaseUtils keeps that frequency in milliseconds.
 */
public class UpdateInfoManager {

    private static final int MILLIS_IN_A_MINUTE = 60 * 1000;

    public static int getSyncFrequencyInMinutes() {
        return DatabaseUtils.getInstance().getSyncFrequency() / MILLIS_IN_A_MINUTE;
    }

    public static void setSyncFrequencyInMinutes(int minutes) {
        DatabaseUtils.getInstance().setSyncFrequency(minutes * MILLIS_IN_A_MINUTE);
    }

    /**
     * Sets the alarm at the current frequency, replacing the one set before.
     */
    public static void initializeSyncAlarm() {
        int frequency = DatabaseUtils.getInstance().getSyncFrequency();
        getAlarmManager().setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + frequency, frequency, createAlarmIntent());
    }

    public static void stopSyncAlarm() {
        getAlarmManager().cancel(createAlarmIntent());
    }

    private static AlarmManager getAlarmManager() {
        return (AlarmManager) MyApp.getContext().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The same intent each time, so that a new alarm replaces the old one and cancel finds it.
     */
    private static PendingIntent createAlarmIntent() {
        Context context = MyApp.getContext();
        Intent intent = new Intent(context, AlertsCheckReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
