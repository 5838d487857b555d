/*
 * Shows the stored trades as an expandable list priced with fetched coin quotes, and handles
 * creating, sorting, exporting and importing them. getTradesInfo reads trades from DatabaseUtils,
 * asks RestService for their coins' prices and then calls showTrades. showTrades re-reads the
 * database, rebuilds the floating menu and replaces the adapter. The price map, the sort index and
 * the pending action are shared across these calls. Export and import run in two phases: a menu
 * button records the action and asks the host MainActivity for storage permissions, and the public
 * exportOrImportWallet later carries it out.
 */
package com.dorbevex.coinmarketcapp.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.api.data.ErrorApi;
import com.dorbevex.coinmarketcapp.api.data.mapper.CurrencyInfoMapper;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesByIdRequest;
import com.dorbevex.coinmarketcapp.api.network.ConnectionCallback;
import com.dorbevex.coinmarketcapp.api.network.RestService;
import com.dorbevex.coinmarketcapp.common.FileUtils;
import com.dorbevex.coinmarketcapp.common.Utils;
import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;
import com.dorbevex.coinmarketcapp.domain.Trade;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.activities.CurrencyDetailsActivity;
import com.dorbevex.coinmarketcapp.ui.activities.MainActivity;
import com.dorbevex.coinmarketcapp.ui.activities.TradeDetailsActivity;
import com.dorbevex.coinmarketcapp.ui.adapters.wallet.TradeExpandableAdapter;
import com.dorbevex.coinmarketcapp.ui.components.dialogs.OptionsDialog;
import com.dorbevex.coinmarketcapp.ui.components.dialogs.QuestionDialog;
import com.dorbevex.coinmarketcapp.ui.components.fab.FloatingActionButton;
import com.dorbevex.coinmarketcapp.ui.components.fab.FloatingActionMenu;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.dorbevex.coinmarketcapp.ui.models.TradeSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WalletFragment extends BaseFragment {

    @BindView(R.id.wallet_layoutSwipeRefresh)
    SwipeRefreshLayout layoutSwipeRefresh;
    @BindView(R.id.wallet_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.wallet_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.wallet_fabMenu)
    FloatingActionMenu fabMenu;

    private TradeExpandableAdapter adapter;
    /**
     * Null until the first price response; the stored trades' coins without prices when that
     * fails or comes back empty. It keeps the last prices across refreshes.
     */
    private Map<Integer, CurrencyModel> currencyPrices;
    /**
     * Index into the ten labels of showOptionsDialog, also passed to createExpandableList. The
     * default 1 picks the second label, sort_balance_desc, and the value must stay between 0 and 9
     * or options.get fails.
     */
    private int sort = 1;
    /**
     * The pending export or import picked from the menu. It is null until a pick is made and is
     * never reset, so a later exportOrImportWallet repeats the last choice.
     */
    private Action action;
    /**
     * Request codes that let onActivityResult tell a finished trade screen apart from a picked
     * file.
     */
    private static final int REQUEST_CODE_TRADE_DETAILS = 1;
    private static final int REQUEST_CODE_SELECT_FILE = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        // Binding has to come first, because the swipe layout, the menu and the list setup all use
        // the injected fields.
        ButterKnife.bind(this, view);
        configureSwipeRefreshLayout();
        configureFabMenu();
        getTradesInfo();
        return view;
    }

    /**
     * Builds a new adapter on every call rather than updating the old one. A deleted trade
     * triggers showTrades, which rebuilds the list from the database.
     */
    private void configureAdapter(List<TradeSummary> tradeSummaries) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.adapter = new TradeExpandableAdapter(getActivity(), tradeSummaries, new TradeExpandableAdapter.TradeSelectedListener() {
            @Override
            public void onClickOnIcon(CurrencyModel currencyModel) {
                openCurrencyDetails(currencyModel);
            }

            @Override
            public void onTradeSelected(Trade trade) {
                openTradeDetails(trade);
            }
        }, new TradeExpandableAdapter.TradeDeletedListener() {
            @Override
            public void onTradeDeleted() {
                showTrades();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void openCurrencyDetails(CurrencyModel model) {
        startActivity(CurrencyDetailsActivity.getCallingIntent(getActivity(), model));
    }

    private void configureSwipeRefreshLayout() {
        layoutSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        layoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTradesInfo();
            }
        });
    }

    /**
     * Runs on the first load, on pull-to-refresh, after a trade is saved, and after an import.
     */
    private void getTradesInfo() {
        List<Trade> trades = DatabaseUtils.getInstance().getTradesWithoutNullCurrencies();
        // With no stored trades there is nothing to price, so the spinner stops and the list is
        // shown at once.
        if (trades == null || trades.isEmpty()) {
            layoutSwipeRefresh.setRefreshing(false);
            showTrades();
            return;
        }
        // One model is added per trade, so a coin held in several trades appears that many times
        // in the request.
        List<CurrencyModel> currencies = new ArrayList<>();
        for (Trade trade : trades) {
            CurrencyInfo currencyInfo = trade.getCurrency();
            currencies.add(new CurrencyInfoMapper().map(currencyInfo));
        }
        GetCurrenciesByIdRequest request = new GetCurrenciesByIdRequest(currencies);
        // The progress bar is shown only when a request goes out, and onFinish hides it.
        progressBar.setVisibility(View.VISIBLE);
        RestService.getInstance().getCurrenciesById(request, new ConnectionCallback<List<CurrencyModel>>() {
            @Override
            public void onResults(List<CurrencyModel> results) {
                // An empty or null answer leaves currencyPrices and the shown list as they were.
                if (results == null || results.isEmpty())
                    return;
                currencyPrices = CurrencyModel.createCurrencyModelMap(results);
                showTrades();
            }

            @Override
            public void onError(ErrorApi errorApi) {
                Utils.showToastError();
            }

            @Override
            protected void onFinish() {
                // Stops both the progress bar and the swipe spinner that this load or a
                // pull-to-refresh started.
                progressBar.setVisibility(View.GONE);
                layoutSwipeRefresh.setRefreshing(false);
                // With no prices yet shown, the stored trades are shown with their coins alone.
                if (adapter == null) {
                    currencyPrices = CurrencyModel.createCurrencyModelMap(currencies);
                    showTrades();
                }
            }
        });
    }

    private void showTrades() {
        // Sort and export come and go with the stored trades.
        configureFabMenu();
        // Reads the trades again instead of reusing getTradesInfo's list, so deletions and imports
        // show up. currencyPrices can still be null here when the first load found no trades.
        List<TradeSummary> tradeSummaries = TradeExpandableAdapter.createExpandableList(DatabaseUtils.getInstance().getTradesWithoutNullCurrencies(), currencyPrices, sort);
        configureAdapter(tradeSummaries);
    }

    private void configureFabMenu() {
        // Skipped while detached, because creating the buttons and reading colours need the
        // activity.
        if (getActivity() == null)
            return;
        // Clearing first lets showTrades call this many times without stacking duplicate buttons.
        fabMenu.removeAllMenuButtons();

        Resources resources = getActivity().getResources();

        fabMenu.setDimColor(resources.getColor(R.color.fab_menu_background));
        fabMenu.setMenuButtonColorNormal(resources.getColor(R.color.fab_background));
        fabMenu.setMenuButtonColorPressed(resources.getColor(R.color.fab_pressed_background));
        fabMenu.setClosedOnTouchOutside(true);

        // Menu order: new trade, then sort and export only while trades exist, then import.
        FloatingActionButton createButton = createFab(getString(R.string.new_trade), R.drawable.add);
        fabMenu.addMenuButton(createButton);

        if (DatabaseUtils.getInstance().thereAreTrades()) {

            FloatingActionButton sortTradesButton = createFab(getString(R.string.sort), R.drawable.fab_sort);
            fabMenu.addMenuButton(sortTradesButton);

            FloatingActionButton exportWalletButton = createFab(getString(R.string.export_wallet), R.drawable.fab_export);
            fabMenu.addMenuButton(exportWalletButton);
        }
        FloatingActionButton importWalletButton = createFab(getString(R.string.import_wallet), R.drawable.fab_import);
        fabMenu.addMenuButton(importWalletButton);
    }

    private FloatingActionButton createFab(String label, int icon) {
        final FloatingActionButton fabButton = new FloatingActionButton(getActivity());
        // mini button size
        fabButton.setButtonSize(FloatingActionButton.SIZE_MINI);
        fabButton.setLabelText(label);
        fabButton.setImageResource(icon);

        Resources resources = getActivity().getResources();
        fabButton.setColorNormal(resources.getColor(R.color.fab_background));
        fabButton.setColorPressed(resources.getColor(R.color.fab_pressed_background));
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageFabAction();
            }

            // Buttons are told apart by comparing their label with the string resources, so the
            // four labels must stay distinct.
            private void manageFabAction() {
                String label = fabButton.getLabelText();
                if (label.equals(getString(R.string.new_trade))) {
                    // Passing null opens the trade screen without an existing trade.
                    openTradeDetails(null);
                } else if (label.equals(getString(R.string.sort))) {
                    showOptionsDialog();
                } else if (label.equals(getString(R.string.export_wallet))) {
                    // This only records the choice; the export runs when exportOrImportWallet is
                    // called. The cast on the next line requires the host activity to be a
                    // MainActivity.
                    action = Action.EXPORT;
                    ((MainActivity) getActivity()).requestReadAndWritePermissionsIfNecessary();
                } else if (label.equals(getString(R.string.import_wallet))) {
                    // Import asks for confirmation first, and the permission request follows only
                    // on an affirmative answer.
                    action = Action.IMPORT;
                    showQuestionDialog();
                }
                // The menu is open whenever one of its buttons is pressed, so toggling it here
                // closes it.
                fabMenu.toggle(true);
            }
        });
        return fabButton;
    }

    private void showQuestionDialog() {
        QuestionDialog dialog = new QuestionDialog(getActivity(), new QuestionDialog.AffirmativeListener() {
            @Override
            public void onAffirmative() {
                ((MainActivity) getActivity()).requestReadAndWritePermissionsIfNecessary();
            }
        });
        dialog.show();
    }

    private void showOptionsDialog() {
        // Each label's position is the value stored in sort, so reordering these changes which
        // mode each label selects.
        List<String> options = new ArrayList<String>() {{
            add(getResources().getString(R.string.sort_balance_asc));
            add(getResources().getString(R.string.sort_balance_desc));
            add(getResources().getString(R.string.sort_balance_percentage_asc));
            add(getResources().getString(R.string.sort_balance_percentage_desc));
            add(getResources().getString(R.string.sort_invested_asc));
            add(getResources().getString(R.string.sort_invested_desc));
            add(getResources().getString(R.string.sort_amount_asc));
            add(getResources().getString(R.string.sort_amount_desc));
            add(getResources().getString(R.string.sort_name_asc));
            add(getResources().getString(R.string.sort_name_desc));
        }};
        String selectedOption = options.get(sort);
        OptionsDialog<String> dialog = new OptionsDialog<>(getActivity(), options, selectedOption, new OptionsDialog.DialogSelectHandler<String>() {
            @Override
            public void onSelect(String option, int index) {
                // An index of -1 means nothing was picked, and the current order stays.
                if (index != -1) {
                    sort = index;
                    showTrades();
                }
            }
        });
        dialog.show();
    }

    private void openTradeDetails(Trade trade) {
        Intent intent = TradeDetailsActivity.getCallingIntent(getActivity(), trade);
        startActivityForResult(intent, REQUEST_CODE_TRADE_DETAILS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful trade edit triggers a reload; a cancelled edit leaves the list as it
        // was.
        if (requestCode == REQUEST_CODE_TRADE_DETAILS && resultCode == Activity.RESULT_OK) {
            getTradesInfo();
        } else if (requestCode == REQUEST_CODE_SELECT_FILE && data != null) {
            importWallet(data.getData());
        }
    }

    /**
     * Public entry point for the second phase of export or import. It does nothing while action is
     * null.
     */
    public void exportOrImportWallet() {
        if (action == Action.EXPORT) {
            exportWallet();
        } else if (action == Action.IMPORT) {
            openFileSelection();
        }
    }

    private void openFileSelection() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any MIME type is offered. The catch turns failures such as no app handling the
            // request into a default error toast.
            intent.setType("*/*");
            startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
        } catch (Exception e) {
            Utils.showToast(R.string.error_default);
        }
    }

    private void exportWallet() {
        List<Trade> trades = DatabaseUtils.getInstance().getTradesWithoutNullCurrencies();
        // Exports every trade that has a currency; the boolean result only decides which toast
        // appears.
        boolean exported = FileUtils.exportWallet(trades);
        if (exported) {
            Utils.showToast(R.string.wallet_exported);
        } else {
            Utils.showToastError();
        }
    }

    private void importWallet(Uri fileUri) {
        List<Trade> trades = FileUtils.importWallet(fileUri);
        // A null result means the file could not be read. On success the trades are added through
        // DatabaseUtils, and the list is reloaded, which fetches prices again.
        if (trades != null) {
            DatabaseUtils.getInstance().importTrades(trades);
            getTradesInfo();
            Utils.showToast(R.string.wallet_imported);
        } else {
            Utils.showToastError();
        }
    }

    private enum Action {
        EXPORT,
        IMPORT
    }

}
