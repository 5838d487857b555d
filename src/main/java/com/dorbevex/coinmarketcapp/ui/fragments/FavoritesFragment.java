/*
 * Shows the currencies saved as favorites in the local database, refreshed with live data from the
 * REST service, in a list the user can filter, sort and pull to refresh. onCreateView binds the
 * views, wires the search bar, floating menu, adapter and refresh gesture, then loads data once.
 * The refresh gesture calls the same loader. The loader maps the stored favorites to models and
 * requests them by id; on a non-empty reply it replaces the adapter's items and sorts them by the
 * sortOptions field, which the sort dialog also updates. The search bar opens and closes by
 * animating its height, and closing clears its text, which resets the adapter's filter.
 */
package com.dorbevex.coinmarketcapp.ui.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.api.data.ErrorApi;
import com.dorbevex.coinmarketcapp.api.data.mapper.FavoriteListMapper;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesByIdRequest;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesRequest;
import com.dorbevex.coinmarketcapp.api.network.ConnectionCallback;
import com.dorbevex.coinmarketcapp.api.network.RestService;
import com.dorbevex.coinmarketcapp.common.Utils;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.activities.CurrencyDetailsActivity;
import com.dorbevex.coinmarketcapp.ui.adapters.CurrencyAdapter;
import com.dorbevex.coinmarketcapp.ui.components.dialogs.SortOptionsDialog;
import com.dorbevex.coinmarketcapp.ui.components.fab.FloatingActionButton;
import com.dorbevex.coinmarketcapp.ui.components.fab.FloatingActionMenu;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.dorbevex.coinmarketcapp.ui.models.comparators.CurrencyComparators;

import java.util.List;

public class FavoritesFragment extends BaseFragment {

    private CurrencyAdapter adapter;
    /**
     * Starts as market cap descending. It outlives reloads, so showCurrencies re-sorts fresh data
     * in whatever order the user last picked in the dialog.
     */
    private GetCurrenciesRequest.SortOptions sortOptions = new GetCurrenciesRequest.SortOptions(GetCurrenciesRequest.SORT.market_cap, GetCurrenciesRequest.SORT_DIRECTION.desc);

    @BindView(R.id.favorites_layoutSearch) LinearLayout layoutSearch;
    @BindView(R.id.favorites_editSearch) EditText editSearch;
    @BindView(R.id.favorites_layoutSwipeRefresh) SwipeRefreshLayout layoutSwipeRefresh;
    @BindView(R.id.favorites_recycler) RecyclerView recyclerView;
    @BindView(R.id.favorites_progressbar) ProgressBar progressBar;
    @BindView(R.id.favorites_fabMenu) FloatingActionMenu fabMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        // Must come before the configure calls, since each of them dereferences bound view fields
        // that are null until this runs.
        ButterKnife.bind(this, view);
        configureSearchBar();
        configureFabMenu();
        configureAdapter();
        configureSwipeRefreshLayout();

        // First load. The progress bar appears only if at least one favorite is stored.
        getFavoritesInfo();

        return view;
    }

    private void configureSearchBar() {
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The watcher is attached before configureAdapter runs, hence the null check. A
                // text narrows the rows; an empty one restores the full list, which includes the
                // clear done when the bar closes.
                if(adapter != null){
                    if(text.isEmpty()){
                        adapter.resetCurrenciesList();
                    }else{
                        adapter.filter(text);
                    }
                }
            }
        });
    }

    private void configureFabMenu() {
        fabMenu.setDimColor(ContextCompat.getColor(getActivity(), R.color.fab_menu_background));
        fabMenu.setMenuButtonColorNormal(ContextCompat.getColor(getActivity(), R.color.fab_background));
        fabMenu.setMenuButtonColorPressed(ContextCompat.getColor(getActivity(), R.color.fab_pressed_background));
        fabMenu.setClosedOnTouchOutside(true);

        FloatingActionButton fabSearch = createFab(getString(R.string.search), R.drawable.fab_search);
        fabMenu.addMenuButton(fabSearch);

        FloatingActionButton fabSort = createFab(getString(R.string.sort), R.drawable.fab_sort);
        fabMenu.addMenuButton(fabSort);
    }

    /**
     * The click handler tells search from sort by comparing the button's label with the string
     * resources, not by which instance was tapped. A label matching neither only toggles the menu.
     */
    private FloatingActionButton createFab(final String label, final int imageRes) {
        final FloatingActionButton fabButton = new FloatingActionButton(getActivity());
        fabButton.setButtonSize(FloatingActionButton.SIZE_MINI);
        fabButton.setLabelText(label);
        fabButton.setImageResource(imageRes);
        fabButton.setColorNormal(ContextCompat.getColor(getActivity(), R.color.fab_background));
        fabButton.setColorPressed(ContextCompat.getColor(getActivity(), R.color.fab_pressed_background));
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageFabAction();
            }

            private void manageFabAction() {
                final String label = fabButton.getLabelText();
                if(label.equals(getString(R.string.search))){
                    showSearchBar();
                }else if(label.equals(getString(R.string.sort))){
                    showOptionsDialog();
                }
                // Runs after either action, animated, so the menu is toggled whichever button was
                // tapped.
                fabMenu.toggle(true);
            }
        });
        return fabButton;
    }

    private void showOptionsDialog() {
        // The dialog opens on the current sortOptions. A selection replaces the field and re-sorts
        // the adapter's rows in place, with no network call.
        SortOptionsDialog sortOptionsDialog = new SortOptionsDialog(getActivity(), sortOptions, new SortOptionsDialog.SelectedListener() {
            @Override
            public void onSelect(GetCurrenciesRequest.SortOptions sortOptions) {
                FavoritesFragment.this.sortOptions = sortOptions;
                adapter.sort(CurrencyComparators.getComparator(FavoritesFragment.this.sortOptions));
            }
        });
        sortOptionsDialog.show();
    }

    private void configureAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CurrencyAdapter.CurrencySelectedListener selectedListener = new CurrencyAdapter.CurrencySelectedListener() {
            @Override
            public void onCurrencySelected(CurrencyModel currencySelected) {
                Intent intent = CurrencyDetailsActivity.getCallingIntent(getActivity(), currencySelected);
                startActivity(intent);
            }
        };
        adapter = new CurrencyAdapter(getActivity(), true, selectedListener);
        recyclerView.setAdapter(adapter);
    }

    private void configureSwipeRefreshLayout() {
        layoutSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        layoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFavoritesInfo();
            }
        });
    }

    /**
     * With no stored favorites, the method only stops the refresh spinner and returns; no request
     * is made and the adapter's current items are left as they are.
     */
    private void getFavoritesInfo() {
        FavoriteListMapper mapper = new FavoriteListMapper();
        List<CurrencyModel> currencies = mapper.map(DatabaseUtils.getInstance().getFavorites());
        if(currencies == null || currencies.isEmpty()){
            layoutSwipeRefresh.setRefreshing(false);
            return;
        }

        GetCurrenciesByIdRequest request = new GetCurrenciesByIdRequest(currencies);

        progressBar.setVisibility(View.VISIBLE);
        RestService.getInstance().getCurrenciesById(request, new ConnectionCallback<List<CurrencyModel>>() {
            @Override
            public void onResults(List<CurrencyModel> currencies) {
                // A null or empty reply leaves the shown rows untouched. Only a reply with items
                // replaces them.
                if(currencies != null && !currencies.isEmpty()){
                    showCurrencies(currencies);
                }
            }

            @Override
            public void onError(ErrorApi errorApi) {
                Utils.showToastError();
            }

            // Hides both indicators, since a load can start from onCreateView, which shows the
            // progress bar, or from the pull gesture, which shows the spinner.
            @Override
            protected void onFinish() {
                progressBar.setVisibility(View.GONE);
                layoutSwipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Clears the list, loads the fresh items, then applies the current comparator, so a reload
     * keeps the ordering chosen in the dialog instead of the reply's order.
     */
    private void showCurrencies(List<CurrencyModel> currencies) {
        adapter.clearItems();
        adapter.updateItems(currencies);
        adapter.sort(CurrencyComparators.getComparator(sortOptions));
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.favorites_btnCloseSearch})
    public void onClick(View view){
        switch (view.getId()){

            case R.id.favorites_btnCloseSearch:
                hideSearchBar();
                break;
        }
    }

    private void showSearchBar() {
        // Keeps a second tap on search from replaying the opening animation, which would restart
        // it from height 0.
        if(layoutSearch.getVisibility() == View.VISIBLE){
            return; //The layout is already visible, nothing more to do
        }

        layoutSearch.setVisibility(View.VISIBLE);
        animateLayout(false);
    }

    /**
     * Has no visibility check, so the animation always runs from full height down to 0.
     */
    private void hideSearchBar() {
        animateLayout(true);
    }

    /**
     * Each frame writes the animated integer into the layout height. For example, with a
     * search_bar_height of 120 px, opening grows the bar from 0 to 120 px over 500 ms, and closing
     * shrinks it back.
     */
    private void animateLayout(final boolean closing){
        ValueAnimator searchBarAnimator = initializeValueAnimator(closing);

        searchBarAnimator.setDuration(500);
        searchBarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only closing needs end work. The bar is hidden once its height reaches 0, and
                // clearing the text fires afterTextChanged with an empty string, which restores
                // the full list. Opening ends with the bar at full height.
                if(closing){
                    layoutSearch.setVisibility(View.GONE);
                    editSearch.setText("");
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        searchBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = layoutSearch.getLayoutParams();
                layoutParams.height = (Integer) animation.getAnimatedValue();
                layoutSearch.setLayoutParams(layoutParams);
            }
        });
        searchBarAnimator.start();
    }

    private ValueAnimator initializeValueAnimator(boolean closing) {
        // getDimension returns pixels as a float, and the cast drops the fraction.
        int searchBarHeight = (int) getResources().getDimension(R.dimen.search_bar_height);
        ValueAnimator searchBarAnimator;
        if(closing){
            searchBarAnimator = ValueAnimator.ofInt(searchBarHeight, 0);
        }else{
            searchBarAnimator = ValueAnimator.ofInt(0, searchBarHeight);
        }
        return searchBarAnimator;
    }
}
