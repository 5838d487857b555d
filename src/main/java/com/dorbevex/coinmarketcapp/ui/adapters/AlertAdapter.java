/*
 * Feeds a RecyclerView with one row per price alert. updateItems replaces the adapter's own list
 * and redraws it. Each bind maps the alert's currency to a display model, then fills in the icon,
 * the name, a coloured comparison sign and the price, and sets two clicks. Tapping the row hands
 * the alert to the listener. The delete icon opens a yes/no dialog, and a yes deletes the alert
 * from the database and then calls onAlertDeleted. The adapter never removes the alert from its
 * own list, so the listener has to supply fresh items through updateItems.
 */
package com.dorbevex.coinmarketcapp.ui.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.api.data.mapper.CurrencyInfoMapper;
import com.dorbevex.coinmarketcapp.common.Utils;
import com.dorbevex.coinmarketcapp.domain.Alert;
import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.AlertHolder> {

    private Context context;
    /**
     * The adapter's own list, filled only by copying in updateItems, so later changes to the
     * caller's list don't show until the next update.
     */
    private List<Alert> alerts;
    private AlertSelectedListener listener;
    /**
     * Built once per adapter and reused for every icon load, including the fallback load after a
     * failure.
     */
    private DisplayImageOptions imageOptions;

    public AlertAdapter(Context context, AlertSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        alerts = new ArrayList<>();
        configureDisplayImageOptions();
    }

    /**
     * resetViewBeforeLoading clears a recycled ImageView before a new load, so a reused row
     * doesn't briefly show the icon of its previous currency. Loaded images are cached both in
     * memory and on disc.
     */
    private void configureDisplayImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public int getItemCount() {
        return alerts.size();
    }

    @Override
    public AlertAdapter.AlertHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_alert, parent, false);
        AlertAdapter.AlertHolder vh = new AlertAdapter.AlertHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(AlertAdapter.AlertHolder holder, int position) {
        bindAlertHolder(holder, position);
    }

    private void bindAlertHolder(AlertAdapter.AlertHolder holder, int position) {
        final Alert alert = alerts.get(position);
        final CurrencyInfo currency = alert.getCurrency();
        // A new mapper is made on each bind. Its model supplies the name-and-symbol text and
        // decides whether the icon comes from bundled resources or from a URL.
        CurrencyModel currencyModel = new CurrencyInfoMapper().map(currency);

        loadImage(holder, currencyModel);

        holder.txtNameAndSymbol.setText(currencyModel.getNameAndSymbol());

        // Type 1 is shown in red with the less-than-or-equal sign, and any other type value falls
        // to green with greater-than-or-equal. Both branches set the colour and the sign, so a
        // recycled row never keeps the previous alert's colour.
        if(alert.getType() == 1) { // < red
            holder.txtPrice.setTextColor(context.getResources().getColor(R.color.red));
            holder.txtType.setTextColor(context.getResources().getColor(R.color.red));
            holder.txtType.setText(R.string.lte_symbol);
        } else { // > green
            holder.txtPrice.setTextColor(context.getResources().getColor(R.color.green));
            holder.txtType.setTextColor(context.getResources().getColor(R.color.green));
            holder.txtType.setText(R.string.gte_symbol);
        }
        holder.txtPrice.setText(alert.getPriceFormatted());


        // Listeners are set again on every bind, so a recycled holder acts on the alert it now
        // shows, captured above as final.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(alert);
            }
        });

        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAlertSelected(alert);
            }
        });

    }

    /**
     * A bundled icon is set directly. Any pending download for this ImageView is cancelled first,
     * so a late load from the row's earlier use can't overwrite it. Otherwise the primary image
     * URL is loaded, and on failure the alternative URL is tried once, with no listener and so no
     * further fallback.
     */
    private void loadImage(final AlertHolder holder, final CurrencyModel currency) {
        if (currency.hasCurrencyImageInResources()) {
            ImageLoader.getInstance().cancelDisplayTask(holder.imgIcon);
            holder.imgIcon.setImageResource(currency.getImageResource());
        } else {
            ImageLoader.getInstance().displayImage(currency.getImage(), holder.imgIcon, imageOptions,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ImageLoader.getInstance().displayImage(currency.getImageAlt(), holder.imgIcon, imageOptions);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        }
    }

    //SHOW DELETE ALERT DIALOG
    private void showDeleteDialog(final Alert alert) {
        Utils.showDialog(context,
                R.string.delete_alert_title,
                R.string.are_you_sure,
                R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The delete is written first and the listener is told afterwards, so a
                        // reload done in onAlertDeleted already sees the alert gone.
                        DatabaseUtils.getInstance().deleteAlert(alert);
                        listener.onAlertDeleted();
                    }
                }, R.string.no, null);
    }

    /**
     * Clears and then copies, so the adapter never holds the caller's list. An empty list leaves
     * zero rows, while null throws in addAll after the old rows are already cleared.
     */
    public void updateItems(List<Alert> alerts) {
        this.alerts.clear();
        this.alerts.addAll(alerts);
        notifyDataSetChanged();
    }

    public class AlertHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_alert_layoutRoot) LinearLayout layoutRoot;
        @BindView(R.id.row_alert_imgIcon) ImageView imgIcon;
        @BindView(R.id.row_alert_txtNameAndSymbol) TextView txtNameAndSymbol;
        @BindView(R.id.row_alert_txtType) TextView txtType;
        @BindView(R.id.row_alert_txtPrice) TextView txtPrice;
        @BindView(R.id.row_alert_btnDelete) ImageView btnDelete;

        /**
         * ButterKnife fills the annotated fields from the row's child views here. They are null
         * until this call returns.
         */
        AlertHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks to the host of the list. A row tap passes its alert, while onAlertDeleted carries
     * no alert and fires only after a confirmed delete has been written.
     */
    public interface AlertSelectedListener {
        void onAlertSelected(Alert alert);
        void onAlertDeleted();
    }
}
