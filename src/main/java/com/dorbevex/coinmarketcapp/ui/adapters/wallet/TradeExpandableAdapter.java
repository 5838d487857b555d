/*
 * Drives the wallet screen's expandable list: one header row with portfolio totals, one parent row
 * per currency summarising its trades, and one child row per trade. createExpandableList builds
 * the parent list. It groups trades by currency id into TradeSummary items, sorts them by an
 * orderBy code, and puts an empty TradeSummary first to stand for the header. When the header is
 * bound, it sums invest and current value over every trade, unless a manually entered invested
 * total exists in DatabaseUtils. Taps on an icon or a trade row go to selectedListener. Delete
 * asks for confirmation, removes the trade from the database and then calls deletedListener.
 * Tapping the invested total opens a dialog and rebinds everything when it is dismissed.
 */
package com.dorbevex.coinmarketcapp.ui.adapters.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorbevex.coinmarketcapp.MyApp;
import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.common.ConvertValues;
import com.dorbevex.coinmarketcapp.common.Utils;
import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;
import com.dorbevex.coinmarketcapp.domain.Trade;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.adapters.wallet.holders.WalletHeaderHolder;
import com.dorbevex.coinmarketcapp.ui.adapters.wallet.holders.WalletTradeHolder;
import com.dorbevex.coinmarketcapp.ui.adapters.wallet.holders.WalletTradeSummaryHolder;
import com.dorbevex.coinmarketcapp.ui.components.dialogs.TotalInvestedDialog;
import com.dorbevex.coinmarketcapp.ui.components.expandablerecycler.ExpandableRecyclerAdapter;
import com.dorbevex.coinmarketcapp.ui.components.expandablerecycler.ParentListItem;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.dorbevex.coinmarketcapp.ui.models.TradeModel;
import com.dorbevex.coinmarketcapp.ui.models.TradeSummary;
import com.dorbevex.coinmarketcapp.ui.models.comparators.TradeSummaryComparators;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TradeExpandableAdapter extends ExpandableRecyclerAdapter<WalletTradeSummaryHolder, WalletTradeHolder, WalletHeaderHolder> {

    /**
     * Built from the application context, not from the context passed in, and used for all three
     * row types.
     */
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    /**
     * Both colours are resolved once at construction and reused for every row.
     */
    private int colorRed;
    private int colorGreen;
    private TradeSelectedListener selectedListener;
    private TradeDeletedListener deletedListener;
    /**
     * Must be an Activity: showEditTotalInvestedDialog casts it, and it also hosts the delete
     * confirmation dialog.
     */
    private Context context;

    public TradeExpandableAdapter(final Context context,
                                  List<? extends ParentListItem> parentItemList,
                                  final TradeSelectedListener selectedListener,
                                  final TradeDeletedListener deletedListener) {

        super(parentItemList);

        Context myAppContext = MyApp.getContext();
        this.inflater = (LayoutInflater) myAppContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.colorRed = myAppContext.getResources().getColor(R.color.red);
        this.colorGreen = myAppContext.getResources().getColor(R.color.green);

        this.context = context;
        this.selectedListener = selectedListener;
        this.deletedListener = deletedListener;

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
    public WalletTradeSummaryHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View view = inflater.inflate(R.layout.row_trade_summary, parentViewGroup, false);
        return new WalletTradeSummaryHolder(view);
    }

    @Override
    public WalletTradeHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View view = inflater.inflate(R.layout.row_trade, childViewGroup, false);
        return new WalletTradeHolder(view);
    }

    @Override
    public WalletHeaderHolder onCreateHeaderViewHolder(ViewGroup headerViewGroup) {
        View view = inflater.inflate(R.layout.header_wallet_data, headerViewGroup, false);
        return new WalletHeaderHolder(view);
    }

    @Override
    public void onBindParentViewHolder(WalletTradeSummaryHolder parentViewHolder, int parentPosition, ParentListItem parentListItem) {
        // Every parent item is assumed to be a TradeSummary, as createExpandableList produces.
        TradeSummary tradeSummary = (TradeSummary) parentListItem;
        bindWalletTradeSummaryHolder(parentViewHolder, tradeSummary);
    }

    @Override
    public void onBindChildViewHolder(WalletTradeHolder walletHolder, int childPosition, Object listItem) {
        TradeModel tradeModel = (TradeModel) listItem;
        bindWalletHolder(walletHolder, tradeModel);
    }

    @Override
    public void onBindHeaderViewHolder(WalletHeaderHolder headerHolder, int position, Object headerItem) {
        bindWalletSummaryHolder(headerHolder);
    }

    private void bindWalletSummaryHolder(final WalletHeaderHolder headerHolder) {

        double totalInvested = 0.0d;
        double totalBalance = 0.0d;

        // The double cast through a raw List turns the parent list into List<TradeSummary> without
        // checking. An item of another type would only fail inside the loop.
        List<TradeSummary> tradeSummaries = (List<TradeSummary>) (List) getParentItemList();

        for (TradeSummary summary : tradeSummaries) {
            List<TradeModel> trades = (List<TradeModel>) (List) summary.getChildItemList();
            for (TradeModel trade : trades) {

                double invest = trade.getTrade().getInvest();
                // An invest of -1.0 marks a trade with no invested amount, so it adds nothing to
                // the total.
                invest = (invest == -1.0) ? 0.0 : invest;

                totalInvested += invest;
                // Balance is each trade's amount times its currency's current price. For example,
                // 0.5 coins at 400 adds 200.
                totalBalance += trade.getTrade().getAmount() * summary.getCurrency().getPrice();
            }
        }

        // -1.0 means no manual value is stored. Any other value replaces the summed total
        // entirely, not just adds to it.
        double investedManually = DatabaseUtils.getInstance().getInvestedManually();
        if (investedManually != -1.0) {
            totalInvested = investedManually;
        }

        String currencySymbol = ConvertValues.getInstance().getConvertSymbol();

        // Total Invested
        String investedFormatted = totalInvested == 0.0 ? "-" : String.format(Locale.US, "%s%.2f", currencySymbol, totalInvested);
        headerHolder.txtTotalInvested.setText(investedFormatted);

        // Total Balance
        double netPercentage = Math.abs(100.0 - ((totalBalance * 100.0) / totalInvested));
        netPercentage = (Double.isNaN(netPercentage) || Double.isInfinite(netPercentage)) ? 0.0 : netPercentage;

        String netBalanceStr;
        // A zero percentage adds no suffix to the balance text.
        if (netPercentage == 0.0) {
            netBalanceStr = "";
        } else {
            String balancePercentString = getBalancePercentString(netPercentage);
            if (totalBalance < totalInvested) {
                headerHolder.txtTotalBalance.setTextColor(colorRed);
                netBalanceStr = String.format(Locale.US, "(-%s%s)", balancePercentString, "%");
            } else {
                headerHolder.txtTotalBalance.setTextColor(colorGreen);
                netBalanceStr = String.format(Locale.US, "(+%s%s)", balancePercentString, "%");
            }
        }
        // Example: symbol "$", balance 250, invested 200 gives "$250.00 (+25.0%)". The "25.0"
        // comes from getBalancePercentString using one decimal for values from 10 to under 100.
        String balanceFormatted = String.format(Locale.US, "%s%.2f %s", currencySymbol, totalBalance, netBalanceStr);
        headerHolder.txtTotalBalance.setText(balanceFormatted);

        double bitcoinPrice = DatabaseUtils.getInstance().getBitcoinPrice();
        // A bitcoin price of 0 is treated as unknown and leaves the BTC line blank. Example: a
        // balance of 250 at a price of 50000 shows "(0.005 BTC)".
        if (bitcoinPrice != 0.0) {
            String totalBalanceStr = String.format(Locale.US, "(%.3f %s)", totalBalance / bitcoinPrice, "BTC");
            headerHolder.txtTotalBalanceBtc.setText(totalBalanceStr);
        } else {
            headerHolder.txtTotalBalanceBtc.setText("");
        }

        // Attached again on each header bind so the header always opens the invested-total dialog.
        headerHolder.txtTotalInvested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTotalInvestedDialog();
            }
        });
    }

    /**
     * Shows fewer decimals as the value grows: 150.4 gives "150", 25.34 gives "25.3", 3.456 gives
     * "3.46".
     */
    private String getBalancePercentString(double percentage) {

        if (percentage >= 100) {
            return String.format(Locale.US, "%.0f", percentage);
        } else if (percentage >= 10) {
            return String.format(Locale.US, "%.1f", percentage);
        } else {
            return String.format(Locale.US, "%.2f", percentage);
        }
    }

    private void showEditTotalInvestedDialog() {

        // Dismissal rebinds the whole list, so the header runs bindWalletSummaryHolder again and
        // re-reads getInvestedManually.
        TotalInvestedDialog totalInvestedDialog = new TotalInvestedDialog((Activity) context);
        totalInvestedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TradeExpandableAdapter.this.notifyDataSetChanged();
            }
        });
        totalInvestedDialog.show();
    }

    private void bindWalletTradeSummaryHolder(WalletTradeSummaryHolder itemHolder, final TradeSummary tradeSummary) {

        final CurrencyModel currency = tradeSummary.getCurrency();

        loadImage(itemHolder, currency);
        itemHolder.txtNameAndSymbol.setText(currency.getNameAndSymbol());
        itemHolder.txtAmount.setText(tradeSummary.getAmountFormatted());
        itemHolder.txtCurrentPrice.setText(currency.getPriceFormatted());
        String investFormatted = tradeSummary.getInvestFormatted();
        itemHolder.txtInvested.setText(investFormatted);
        double totalInvested = tradeSummary.getInvest();
        // The percentage is hidden when the summary's invest is -1.0, the marker for no invested
        // amount.
        itemHolder.txtBalancePercentage.setVisibility(-1.0 == totalInvested ? View.GONE : View.VISIBLE);

        // The same red or green is applied to both the balance and its percentage so they always
        // agree.
        int color = tradeSummary.hasNegativeBalance() ? colorRed : colorGreen;
        itemHolder.txtBalance.setTextColor(color);
        itemHolder.txtBalancePercentage.setTextColor(color);

        itemHolder.txtBalance.setText(tradeSummary.getBalanceFormatted());
        itemHolder.txtBalancePercentage.setText(tradeSummary.getBalancePercentageFormatted());
        itemHolder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedListener is called without a null check, so the adapter needs a listener
                // passed in.
                selectedListener.onClickOnIcon(tradeSummary.getCurrency());
            }
        });
    }

    private void loadImage(final WalletTradeSummaryHolder itemHolder, final CurrencyModel cryptoCurrency) {

        if (cryptoCurrency.hasCurrencyImageInResources()) {
            // The same reason as in the other loader: a pending URL load on a recycled view could
            // overwrite the resource icon.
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
                            // One retry with the alternative URL and no listener, so a second
                            // failure stops there.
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

    private void bindWalletHolder(WalletTradeHolder itemHolder, final TradeModel tradeModel) {

        itemHolder.txtAmount.setText(tradeModel.getAmountFormatted());
        String investFormatted = tradeModel.getInvestFormatted();
        itemHolder.txtInvested.setText(investFormatted);

        String purchasePriceFormatted = tradeModel.getPurchasePriceFormatted();
        itemHolder.txtPurchasePrice.setText(purchasePriceFormatted);
        // The purchase-price row is hidden when there is no formatted price, so empty rows take no
        // space.
        itemHolder.layoutPurchasePrice.setVisibility((purchasePriceFormatted == null || purchasePriceFormatted.isEmpty()) ? View.GONE : View.VISIBLE);


        String comment = tradeModel.getTrade().getComments();
        itemHolder.txtComments.setText(comment);
        // The comment view is hidden for null or empty comments.
        itemHolder.txtComments.setVisibility((comment == null || comment.isEmpty()) ? View.GONE : View.VISIBLE);


        double totalInvested = tradeModel.getTrade().getInvest();
        // The trade's own invest of -1.0 hides its percentage, as in the summary row.
        itemHolder.txtBalancePercentage.setVisibility(-1.0 == totalInvested ? View.GONE : View.VISIBLE);

        boolean hasNegativeBalance = tradeModel.hasNegativeBalance();

        int color = hasNegativeBalance ? colorRed : colorGreen;
        itemHolder.txtBalance.setTextColor(color);
        itemHolder.txtBalancePercentage.setTextColor(color);

        itemHolder.txtBalance.setText(tradeModel.getBalanceFormatted());
        itemHolder.txtBalancePercentage.setText(tradeModel.getBalancePercentageFormatted());
        itemHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(tradeModel);
            }
        });
        itemHolder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the underlying Trade, not the TradeModel wrapper.
                selectedListener.onTradeSelected(tradeModel.getTrade());
            }
        });
    }

    private void showDeleteDialog(final TradeModel tradeModel) {

        Utils.showDialog(context,
                R.string.delete_wallet_trade_title,
                R.string.are_you_sure,
                R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the database changes here; this adapter's lists stay as they were.
                        // deletedListener is how the owner learns it should rebuild the list.
                        DatabaseUtils.getInstance().deleteTrade(tradeModel.getTrade().getId());
                        deletedListener.onTradeDeleted();
                    }
                },
                R.string.no,
                null);
    }

    public static List<TradeSummary> createExpandableList(List<Trade> trades, final Map<Integer, CurrencyModel> currencies, int orderBy) {

        // A null list is treated as empty, and the result then holds only the header placeholder.
        trades = (trades == null) ? new ArrayList<Trade>() : trades;

        List<TradeSummary> tradeSummaries = new ArrayList<>();

        if (!trades.isEmpty()) {

            Map<Integer, List<Trade>> filterTrades = new HashMap<>();

            for (Trade trade : trades) {

                CurrencyInfo currencyInfo = trade.getCurrency();
                // Trades with no currency are skipped and appear in no group.
                if (currencyInfo == null) {
                    continue;
                }
                final int currencyId = currencyInfo.getId();
                // Groups trades by currency id in a HashMap, so group order is arbitrary until the
                // sort below.
                List<Trade> trades2add = filterTrades.get(currencyId);
                if (trades2add == null) {
                    trades2add = new ArrayList<>();
                }
                trades2add.add(trade);

                filterTrades.put(currencyId, trades2add);
            }
            for (Map.Entry<Integer, List<Trade>> entry : filterTrades.entrySet()) {

                List<Trade> trades2add = entry.getValue();
                // Every trade in a group shares the same id, so the first trade's id picks the
                // group's CurrencyModel from the given map.
                CurrencyModel currency = currencies.get(trades2add.get(0).getCurrency().getId());
                tradeSummaries.add(new TradeSummary(currency, trades2add));
            }

            // Even codes sort ascending and odd codes descending: 0-1 by balance value, 2-3 by
            // balance percentage, 4-5 by invest, 6-7 by amount, 8-9 by name. Any other code leaves
            // the HashMap order.
            switch (orderBy) {
                case 0:
                    Collections.sort(tradeSummaries, TradeSummaryComparators.getComparatorBalanceValueAsc());
                    break;
                case 1:
                    Collections.sort(tradeSummaries, TradeSummaryComparators.getComparatorBalanceValueDesc());
                    break;
                case 2:
                    Collections.sort(tradeSummaries, TradeSummaryComparators.getComparatorBalancePercentageAsc());
                    break;
                case 3:
                    Collections.sort(tradeSummaries, TradeSummaryComparators.getComparatorBalancePercentageDesc());
                    break;
                case 4:
                    Collections.sort(tradeSummaries, TradeSummaryComparators.getComparatorInvestAsc());
                    break;
                case 5:
                    Collections.sort(tradeSummaries, TradeSummaryComparators.getComparatorInvestDesc());
                    break;
                case 6:
                    Collections.sort(tradeSummaries, TradeSummaryComparators.getComparatorAmountAsc());
                    break;
                case 7:
                    Collections.sort(tradeSummaries, TradeSummaryComparators.getComparatorAmountDesc());
                    break;
                case 8:
                    Collections.sort(tradeSummaries, TradeSummaryComparators.getComparatorNameAsc());
                    break;
                case 9:
                    Collections.sort(tradeSummaries, TradeSummaryComparators.getComparatorNameDesc());
                    break;
            }
        }
        // Inserted after sorting so the header placeholder stays at index 0. It is present even
        // when there are no trades.
        tradeSummaries.add(0, new TradeSummary()); // Fake item instead header
        return tradeSummaries;
    }

    /**
     * Receives taps on a trade row, with the Trade, and on a currency icon, with its
     * CurrencyModel.
     */
    public interface TradeSelectedListener {
        void onTradeSelected(Trade trade);

        void onClickOnIcon(CurrencyModel currency);
    }

    /**
     * Called after a confirmed delete has removed the trade from the database.
     */
    public interface TradeDeletedListener {
        void onTradeDeleted();
    }
}
