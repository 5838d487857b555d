/*
 * Points stored alerts at new currency ids by looking up each alert's old currency id. Alerts with
 * no matching currency keep their current id. The pass is skipped when there are no alerts or when
 * the first alert already has an id.
 */
package com.dorbevex.coinmarketcapp.api.tasks;

import com.dorbevex.coinmarketcapp.domain.Alert;
import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;

import java.util.List;

public class MigrateAlertsTask {

    public static void migrate() {
        if(alreadyMigrated()) {
            return;
        }

        // Update alerts currency id
        List<Alert> alerts = DatabaseUtils.getInstance().getAlerts();
        for(Alert alert : alerts) {
            CurrencyInfo newCurrency = DatabaseUtils.getInstance().getCurrencyByOldId(alert.getOldCurrencyId());
            if(newCurrency != null) {
                alert.setCurrencyId(newCurrency.getId());
                DatabaseUtils.getInstance().saveAlert(alert);
            }
        }
    }

    private static boolean alreadyMigrated() {
        List<Alert> alerts = DatabaseUtils.getInstance().getAlerts();
        // Only the first alert is checked, and an id of 0 means not yet migrated; with alerts
        // holding ids [0, 5], every alert is processed again.
        return alerts == null || alerts.isEmpty() || alerts.get(0).getCurrencyId() != 0;
    }

}
