/*
 * Feeds a RecyclerView with currency rows, preceded in the full list by one header that shows
 * global market figures read from the database. In the full list, adapter position 0 is the header
 * and position p shows currencyList[p-1]. In the favorites list (isFavList) there is no header,
 * and positions map directly to list indexes. Search uses two lists: filter copies currencyList
 * into currencyListBeforeSearch on its first call and then rebuilds currencyList from that copy,
 * while resetCurrenciesList and clearItems drop the copy. Sorting and unliking update both lists.
 * Every method that changes the rows ends with notifyDataSetChanged, which redraws all rows.
 */
package com.dorbevex.coinmarketcapp.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.domain.Favorite;
import com.dorbevex.coinmarketcapp.domain.GlobalMetrics;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CurrencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private List<CurrencyModel> currencyList;
    // The rows shown before a search narrowed currencyList, null while no search is on.
    private List<CurrencyModel> currencyListBeforeSearch;
    private Context context;
    /**
     * When true there is no header row, and unliking a currency removes it from the shown list at
     * once.
     */
    private boolean isFavList;
    private DisplayImageOptions imageOptions;
    private CurrencySelectedListener listener;

    public CurrencyAdapter(Context context, boolean isFavList, CurrencySelectedListener listener) {
        this.context = context;
        this.isFavList = isFavList;
        this.listener = listener;
        currencyList = new ArrayList<>();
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
    public int getItemViewType(int position) {
        // The header type is returned only for position 0 of a list that is not the favorites
        // list.
        if(isFavList || position != 0) {
            return TYPE_ITEM;
        }
        return TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        // Example: with 10 currencies, the full list has 11 positions (the header plus 10 rows)
        // and the favorites list has 10. An empty full list still shows the header.
        return isFavList ? currencyList.size() : currencyList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_global_data, parent, false);
            return new GlobalDataHeader(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_currency, parent, false);
            return new CurrencyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The binding is chosen by holder class, which onCreateViewHolder set from the view type.
        if (holder instanceof GlobalDataHeader) {
            bindGlobalDataHolder((GlobalDataHeader) holder);
        } else {
            bindCurrencyHolder((CurrencyHolder) holder, position);
        }
    }

    private void bindGlobalDataHolder(GlobalDataHeader holder) {
        // The metrics are read from the database on every header bind. When none are stored, the
        // text views keep whatever they last showed.
        GlobalMetrics globalMetrics = DatabaseUtils.getInstance().getGlobalMetrics();
        if (globalMetrics != null) {
            holder.txtMarketCap.setText(globalMetrics.getMarketCapFormatted());
            holder.txtVolume24.setText(globalMetrics.getVolume24Formatted());
            holder.txtBtcPercentage.setText(globalMetrics.getBtcPercentageFormatted());
        }
    }

    private void bindCurrencyHolder(CurrencyHolder holder, int position) {
        // Example: position 3 in the full list shows currencyList index 2, while in the favorites
        // list it shows index 3.
        int itemPosition = isFavList ? position : position - 1;
        final CurrencyModel currency = currencyList.get(itemPosition);

        loadImage(holder, currency);
        holder.txtRank.setText(String.valueOf(currency.getRank()));
        holder.txtName.setText(currency.getName());
        holder.txtSymbol.setText(String.format("(%s)", currency.getSymbol()));
        holder.txtPrice.setText(currency.getPriceFormatted());

        String priceBtcFormatted = currency.getPriceBtcFormatted();
        // Visibility is set in both branches, so a recycled row whose previous currency had no BTC
        // price shows the text again.
        if (priceBtcFormatted.isEmpty()) {
            holder.txtPriceBtc.setVisibility(View.GONE);
        } else {
            holder.txtPriceBtc.setVisibility(View.VISIBLE);
            holder.txtPriceBtc.setText(priceBtcFormatted);
        }

        double percent1h = currency.getPercent1h();
        String last1h = currency.getPercentageFormatted(percent1h);
        double percent24h = currency.getPercent24h();
        String last24h = currency.getPercentageFormatted(percent24h);
        double percent7d = currency.getPercent7d();
        String last7d = currency.getPercentageFormatted(percent7d);

        // Zero counts as a gain and is shown green with a plus sign added. Negative values get no
        // sign added and are shown just as the formatter returns them. Each of the three periods
        // sets both colour and text, so recycled rows never keep stale colours.
        if (percent1h < 0) { // Red
            holder.txtLast1h.setTextColor(context.getResources().getColor(R.color.red));
            holder.txtLast1h.setText(last1h);
        } else { // Green
            holder.txtLast1h.setTextColor(context.getResources().getColor(R.color.green));
            holder.txtLast1h.setText(String.format("+%s", last1h));
        }
        if (percent24h < 0) { // Red
            holder.txtLast24h.setTextColor(context.getResources().getColor(R.color.red));
            holder.txtLast24h.setText(last24h);
        } else { // Green
            holder.txtLast24h.setTextColor(context.getResources().getColor(R.color.green));
            holder.txtLast24h.setText(String.format("+%s", last24h));
        }
        if (percent7d < 0) { // Red
            holder.txtLast7d.setTextColor(context.getResources().getColor(R.color.red));
            holder.txtLast7d.setText(last7d);
        } else { // Green
            holder.txtLast7d.setTextColor(context.getResources().getColor(R.color.green));
            holder.txtLast7d.setText(String.format("+%s", last7d));
        }

        // The liked state is read from the database on each bind, so a rebound row reflects
        // favorites changed elsewhere.
        boolean isFavorite = DatabaseUtils.getInstance().isFavorite(currency.getId());
        holder.btnLike.setLiked(isFavorite);

        holder.btnLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Only the id, name, symbol, slug and rank are stored in the favorite, and no
                // price.
                Favorite favorite = new Favorite(
                        currency.getId(),
                        currency.getName(),
                        currency.getSymbol(),
                        currency.getSlug(),
                        currency.getRank());
                DatabaseUtils.getInstance().addFavorite(favorite);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                DatabaseUtils.getInstance().deleteFavorite(currency.getId());
                // The currency is also removed from the search copy, so it doesn't come back when
                // the search is widened or reset.
                if (currencyListBeforeSearch != null) {
                    currencyListBeforeSearch.remove(currency);
                }
                if(isFavList) {
                    // This uses the position captured when the row was bound. In the favorites
                    // list that position is the list index, and the full redraw that follows
                    // rebinds every row with fresh positions.
                    currencyList.remove(position);
                    notifyDataSetChanged();
                }
            }
        });

        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null, and taps are then ignored.
                if (listener != null) {
                    listener.onCurrencySelected(currency);
                }
            }
        });
    }

    /**
     * A bundled icon is set directly after cancelling any pending download for this ImageView.
     * Otherwise the primary URL is loaded, and the alternative URL is tried once if that load
     * fails.
     */
    private void loadImage(final CurrencyHolder itemHolder, final CurrencyModel currency) {
        if (currency.hasCurrencyImageInResources()) {
            ImageLoader.getInstance().cancelDisplayTask(itemHolder.imgIcon);
            itemHolder.imgIcon.setImageResource(currency.getImageResource());
        } else {
            ImageLoader.getInstance().displayImage(currency.getImage(), itemHolder.imgIcon, imageOptions,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ImageLoader.getInstance().displayImage(currency.getImageAlt(), itemHolder.imgIcon, imageOptions);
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
     * The search copy is dropped as well, so a later resetCurrenciesList can't bring back the
     * cleared rows.
     */
    public void clearItems() {
        this.currencyList.clear();
        this.currencyListBeforeSearch = null;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows rather than replacing them, so replacing the list takes
     * clearItems first. While a search is on, new rows join only currencyList and not the search
     * copy, so a later reset leaves them out.
     */
    public void updateItems(List<CurrencyModel> currencies) {
        this.currencyList.addAll(currencies);
        notifyDataSetChanged();
    }

    /**
     * The search copy is sorted as well, so rows keep the chosen order after the search is reset.
     */
    public void sort(Comparator<CurrencyModel> comparator) {
        Collections.sort(currencyList, comparator);
        if (currencyListBeforeSearch != null) {
            Collections.sort(currencyListBeforeSearch, comparator);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows only the rows whose name or symbol contains the text, ignoring case. Each search runs
     * over the rows shown before the first one, so a wider text brings hidden rows back.
     */
    public void filter(String text) {
        // The copy is taken only on the first call and reused after that. So narrowing the text
        // from "b" to "bi" and then going back to "b" brings the hidden rows back.
        if (currencyListBeforeSearch == null) {
            currencyListBeforeSearch = new ArrayList<>(currencyList);
        }
        // The match is lowercase on both sides using the default locale. Empty text matches every
        // row, because every string contains "".
        String filterSeq = text.toLowerCase();
        currencyList.clear();
        for (CurrencyModel currency : currencyListBeforeSearch) {
            if (currency.getName().toLowerCase().contains(filterSeq) || currency.getSymbol().toLowerCase().contains(filterSeq)) {
                currencyList.add(currency);
            }
        }
        notifyDataSetChanged();
    }

    /** Brings back the rows shown before the search. */
    public void resetCurrenciesList() {
        // Does nothing when no search is on, so calling it twice is harmless.
        if (currencyListBeforeSearch != null) {
            currencyList.clear();
            currencyList.addAll(currencyListBeforeSearch);
            currencyListBeforeSearch = null;
            notifyDataSetChanged();
        }
    }

    /**
     * The fields are package-visible so that the separate binding class in this package can assign
     * them.
     */
    class CurrencyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_currency_layoutRoot) RelativeLayout layoutRoot;
        @BindView(R.id.row_currency_txtRank) TextView txtRank;
        @BindView(R.id.row_currency_imgIcon) ImageView imgIcon;
        @BindView(R.id.row_currency_txtName) TextView txtName;
        @BindView(R.id.row_currency_txtSymbol) TextView txtSymbol;
        @BindView(R.id.row_currency_txtPrice) TextView txtPrice;
        @BindView(R.id.row_currency_txtPriceBtc) TextView txtPriceBtc;
        @BindView(R.id.row_currency_txtLast1h) TextView txtLast1h;
        @BindView(R.id.row_currency_txtLast24h) TextView txtLast24h;
        @BindView(R.id.row_currency_txtLast7d) TextView txtLast7d;
        @BindView(R.id.row_currency_btnLike) LikeButton btnLike;

        public CurrencyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class GlobalDataHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.currencies_txtMarketCap) TextView txtMarketCap;
        @BindView(R.id.currencies_txtVolume24) TextView txtVolume24;
        @BindView(R.id.currencies_txtBtcPercentage) TextView txtBtcPercentage;

        public GlobalDataHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Only row selection is reported here. Liking and unliking write straight to the database
     * without going through the listener.
     */
    public interface CurrencySelectedListener {
        void onCurrencySelected(CurrencyModel currency);
    }
}
