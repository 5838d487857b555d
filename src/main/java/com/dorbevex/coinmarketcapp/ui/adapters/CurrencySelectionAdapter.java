/*
 * Shows currencies in a RecyclerView, one row per currency with an icon and its name and symbol,
 * and reports a tapped row's currency to a listener. Two lists work together: currencyList is what
 * the rows are drawn from, and currencyListCopy is the full set that the filter searches.
 * updateItems fills both lists. The filter builds a matching subset on a worker thread, and
 * publishResults swaps currencyList to that subset. Icons come from a bundled resource when the
 * model has one. Otherwise they load by URL, with one retry on an alternative URL if that fails.
 */
package com.dorbevex.coinmarketcapp.ui.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CurrencySelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Rows are drawn from this list, so getItemCount and onBindViewHolder positions always refer
     * to it. After filtering it is the filter's own result list, not the list made in the
     * constructor.
     */
    private List<CurrencyModel> currencyList;
    /**
     * Full unfiltered set. Only the filter reads it, so filtering never narrows an already
     * filtered result.
     */
    private List<CurrencyModel> currencyListCopy;
    /**
     * May be null; the click handler checks before calling it.
     */
    private CurrencySelectedListener listener;
    /**
     * Shared by every URL load. Resetting the view before loading keeps a recycled row from
     * showing the previous currency's icon while the new one loads.
     */
    private DisplayImageOptions imageOptions;

    public CurrencySelectionAdapter(final CurrencySelectedListener currencySelectedListener) {

        this.listener = currencySelectedListener;
        this.currencyList = new ArrayList<>();
        this.currencyListCopy = new ArrayList<>();
        configureDisplayImageOptions();
    }

    private void configureDisplayImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public int getItemCount() {
        return currencyList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_currency_selection, parent, false);
        return new CurrencyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final CurrencyHolder currencyHolder = (CurrencyHolder) holder;

        // position indexes the currently shown list, which may be a filtered subset of the full
        // one.
        final CurrencyModel currency = currencyList.get(position);

        loadImage(currencyHolder, currency);
        currencyHolder.txtNameAndSymbol.setText(currency.getNameAndSymbol());

        // The listener is set again on every bind, so a recycled row reports the currency it now
        // shows, not the one it showed before.
        currencyHolder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onCurrencySelected(currency);
                }
            }
        });
    }

    private void loadImage(final CurrencyHolder itemHolder, final CurrencyModel cryptoCurrency) {

        if (cryptoCurrency.hasCurrencyImageInResources()) {
            // A recycled ImageView may still have a pending URL load from an earlier currency.
            // Cancelling it stops that load from finishing later and replacing the resource icon
            // set below.
            ImageLoader.getInstance().cancelDisplayTask(itemHolder.imgIcon);
            itemHolder.imgIcon.setImageResource(cryptoCurrency.getImageResource());
        } else {
            ImageLoader.getInstance()
                    .displayImage(cryptoCurrency.getImage(), itemHolder.imgIcon, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // Runs once, on failure of the primary URL. The alternative load has
                            // no listener, so a failure there is not retried again.
                            ImageLoader.getInstance().displayImage(cryptoCurrency.getImageAlt(), itemHolder.imgIcon, imageOptions);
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

    /**
     * Both lists get the given items, not the caller's list. The full set is a new list, so a
     * filter running on a worker thread goes on over the old one unchanged. Any active filter
     * result is dropped and every item shows again.
     */
    public void updateItems(List<CurrencyModel> currencyList) {

        this.currencyList.clear();
        this.currencyList.addAll(currencyList);
        this.currencyListCopy = new ArrayList<>(currencyList);
        this.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence filterString) {

                FilterResults results = new FilterResults();

                List<CurrencyModel> tmpCurrency = new ArrayList<>();

                // The query is lower-cased once, and each name and symbol is lower-cased before a
                // substring test. Example: query "BT" becomes "bt", which matches symbol "BTC"
                // through "btc". An empty query matches every item, because any string contains
                // "".
                CharSequence filterSeq = filterString.toString().toLowerCase();

                // performFiltering runs on the filter's worker thread and reads only
                // currencyListCopy, never the list being displayed.
                for (CurrencyModel currency : currencyListCopy) {

                    String name = currency.getName();
                    String symbol = currency.getSymbol();

                    if (name.toLowerCase().contains(filterSeq.toString()) || symbol.toLowerCase().contains(filterSeq.toString())) {
                        tmpCurrency.add(currency);
                    }
                }

                // The matched list travels inside FilterResultValues. publishResults casts values
                // back to that type, so the two must stay in step.
                results.count = tmpCurrency.size();

                FilterResultValues values = new FilterResultValues();
                values.currenciesInFilter = tmpCurrency;
                results.values = values;

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // publishResults runs on the UI thread, so the shown list is swapped there rather
                // than on the worker thread.
                FilterResultValues values = (FilterResultValues) filterResults.values;
                updateValuesWhenFiltering(values.currenciesInFilter);
            }

            final class FilterResultValues {
                List<CurrencyModel> currenciesInFilter;
            }
        };
    }

    private void updateValuesWhenFiltering(List<CurrencyModel> currencyFiltered) {

        // The filter's list is assigned by reference, not copied. A later updateItems clears and
        // refills this same list object.
        currencyList = currencyFiltered;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views. Its three fields are filled by the generated
     * CurrencyHolder_ViewBinding when ButterKnife.bind runs.
     */
    class CurrencyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_currency_selection_layoutRoot)
        LinearLayout layoutRoot;

        @BindView(R.id.row_currency_selection_imgIcon)
        ImageView imgIcon;

        @BindView(R.id.row_currency_selection_txtNameAndSymbol)
        TextView txtNameAndSymbol;

        public CurrencyHolder(View itemView) {
            super(itemView);
            // After this call the three fields are set, so the holder must be bound before
            // onBindViewHolder touches them.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface CurrencySelectedListener {
        void onCurrencySelected(CurrencyModel currency);
    }
}
