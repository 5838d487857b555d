/*
 * Shows a paged list of currencies from RestService, with pull-to-refresh, a sort dialog and a
 * search mode, all set up from onCreateView. Normal mode fetches pages through one shared
 * GetCurrenciesRequest, whose page number and sort option are used by scrolling, refreshing and
 * sorting alike. Search mode matches typed text against the local database and then fetches those
 * currencies by id. Both modes answer through the same callback, and the search layout's
 * visibility is the only state that tells them apart. A retrievingNewPage flag keeps scrolling
 * from starting a second page request until the current currency request finishes.
 */
package com.dorbevex.coinmarketcapp.ui.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.dorbevex.coinmarketcapp.api.data.mapper.CurrencyInfoListMapper;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesByIdRequest;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesRequest;
import com.dorbevex.coinmarketcapp.api.network.ConnectionCallback;
import com.dorbevex.coinmarketcapp.api.network.RestService;
import com.dorbevex.coinmarketcapp.api.tasks.GetGlobalMetricsTask;
import com.dorbevex.coinmarketcapp.common.Utils;
import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.activities.CurrencyDetailsActivity;
import com.dorbevex.coinmarketcapp.ui.adapters.CurrencyAdapter;
import com.dorbevex.coinmarketcapp.ui.adapters.PaginationListener;
import com.dorbevex.coinmarketcapp.ui.components.dialogs.SortOptionsDialog;
import com.dorbevex.coinmarketcapp.ui.components.fab.FloatingActionButton;
import com.dorbevex.coinmarketcapp.ui.components.fab.FloatingActionMenu;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.dorbevex.coinmarketcapp.ui.models.comparators.CurrencyComparators;

import java.util.List;

/**
 * Fragment that shows the currencies list.
 */

public class CurrenciesFragment extends BaseFragment {

    /**
     * ButterKnife.bind in onCreateView fills these fields, so they must stay non-private for the
     * binding class to assign them.
     */
    @BindView(R.id.currencies_layoutSearch)
    LinearLayout layoutSearch;
    @BindView(R.id.currencies_editSearch)
    EditText editSearch;
    @BindView(R.id.currencies_layoutSwipeRefresh)
    SwipeRefreshLayout layoutSwipeRefresh;
    @BindView(R.id.currencies_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.currencies_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.currencies_fabMenu)
    FloatingActionMenu fabMenu;

    /**
     * A new request is created each time the view is created. Its sort option then persists across
     * refresh, sort and pagination, while clearItems resets only the page.
     */
    private GetCurrenciesRequest getCurrenciesRequest;
    private CurrencyAdapter adapter;
    /**
     * Pagination guard. A scroll sets it when it asks for a new page, and the currencies
     * callback's onFinish clears it. Scroll events in between are ignored.
     */
    private boolean retrievingNewPage = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_currencies, container, false);
        ButterKnife.bind(this, view);

        // Order matters: the adapter and the request must exist before getGlobalDataAndCurrencies
        // runs, because its callbacks write into the adapter and read the request.
        configureSearchBar();
        configureFabMenu();
        configureAdapter();
        configureSwipeRefreshLayout();
        initializeGetCurrenciesRequest();
        getGlobalDataAndCurrencies();

        return view;
    }

    private void initializeGetCurrenciesRequest() {
        getCurrenciesRequest = new GetCurrenciesRequest();
    }

    /**
     * Starts two independent requests. Neither waits for the other, and the global metrics
     * callback only redraws rows already in the adapter.
     */
    private void getGlobalDataAndCurrencies() {
        getGlobalMetrics();
        getCurrencies();
    }


    private void configureSearchBar() {
        editSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves three or more characters starts a new local search and
                // network request, so typing "bitc" after "bit" issues two. The empty text set
                // when the bar closes also lands here and is skipped.
                String searchText = s.toString();
                //Search only if the user has entered at least three characters.
                if (searchText.length() > 2) {
                    //Search in local database first.
                    List<CurrencyInfo> results = DatabaseUtils.getInstance().searchCurrency(searchText);
                    //Convert the results in CurrencyModel.
                    List<CurrencyModel> currencyModels = new CurrencyInfoListMapper().map(results);
                    //Remove items of the current list.
                    clearItems();
                    //Search global info of each currency.
                    getSearchedCurrenciesInfo(currencyModels);
                }
            }
        });
    }

    /**
     * Builds the two menu buttons in code. Their click handling dispatches on label text, so the
     * labels passed here are the values createFab's listener compares against.
     */
    private void configureFabMenu() {
        //Set colors.
        fabMenu.setDimColor(ContextCompat.getColor(getActivity(), R.color.fab_menu_background));
        fabMenu.setMenuButtonColorNormal(ContextCompat.getColor(getActivity(), R.color.fab_background));
        fabMenu.setMenuButtonColorPressed(ContextCompat.getColor(getActivity(), R.color.fab_pressed_background));

        fabMenu.setClosedOnTouchOutside(true);

        //Search button
        FloatingActionButton searchFab = createFab(getString(R.string.search), R.drawable.fab_search);
        fabMenu.addMenuButton(searchFab);
        //Sort button
        FloatingActionButton sortFab = createFab(getString(R.string.sort), R.drawable.fab_sort);
        fabMenu.addMenuButton(sortFab);
    }

    /**
     * Creates a mini button in the menu colors. The listener identifies the action by comparing
     * its label with the search and sort strings, so a label matching neither only closes the
     * menu.
     */
    private FloatingActionButton createFab(String text, int icon) {
        final FloatingActionButton fabButton = new FloatingActionButton(getActivity());
        fabButton.setButtonSize(FloatingActionButton.SIZE_MINI);
        fabButton.setLabelText(text);
        fabButton.setImageResource(icon);
        fabButton.setColorNormal(ContextCompat.getColor(getActivity(), R.color.fab_background));
        fabButton.setColorPressed(ContextCompat.getColor(getActivity(), R.color.fab_pressed_background));
        fabButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                manageFabAction();
            }

            private void manageFabAction() {
                String label = fabButton.getLabelText();
                if (label.equals(getString(R.string.search))) {
                    showSearchBar();
                } else if (label.equals(getString(R.string.sort))) {
                    showOptionsDialog();
                }

                //Close the menu.
                fabMenu.toggle(true);
            }
        });

        return fabButton;
    }

    /**
     * Opens the dialog with the current sort option. The selection is written into the shared
     * request before the refresh, so later page requests keep the new order.
     */
    private void showOptionsDialog() {
        new SortOptionsDialog(getActivity(), getCurrenciesRequest.getSortOptions(),
                new SortOptionsDialog.SelectedListener() {
                    @Override
                    public void onSelect(GetCurrenciesRequest.SortOptions selectedOption) {
                        //Set the new selected options.
                        getCurrenciesRequest.setSortOptions(selectedOption);
                        //Refresh the items with the new order.
                        refreshItemsWhenSortOptionsHaveChanged();
                    }
                }).show();
    }

    /**
     * In search mode the list is a fixed set fetched by id, so it can be reordered in place. In
     * normal mode a local sort would order only the pages loaded so far, so paging restarts at the
     * first page and the server applies the new order.
     */
    private void refreshItemsWhenSortOptionsHaveChanged() {
        if (isSearching()) {
            //We are displaying currencies found when searching, so sort locally.
            sortAdapterItems();
        } else {
            //When changing the current order, first clear items, then retrieve items again.
            clearItems();
            //Retrieve currencies.
            getCurrencies();
        }
    }

    private void sortAdapterItems() {
        //Sort locally the already retrieved items.
        adapter.sort(CurrencyComparators.getComparator(getCurrenciesRequest.getSortOptions()));
    }

    /**
     * Resetting the page and emptying the adapter go together, so the next getCurrencies response
     * starts a fresh list at the first page. Callers decide whether to fetch again.
     */
    private void clearItems() {
        getCurrenciesRequest.resetPage();
        adapter.clearItems();
    }

    private void configureAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        adapter = new CurrencyAdapter(getActivity(), false, new CurrencyAdapter.CurrencySelectedListener() {
            @Override
            public void onCurrencySelected(CurrencyModel currencyModel) {
                //Start the details activity.
                Intent intent = CurrencyDetailsActivity.getCallingIntent(getActivity(), currencyModel);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        // onNewPage may be called again while a page is still loading. retrievingNewPage lets only
        // one increasePage and request through until onFinish clears it.
        recyclerView.addOnScrollListener(new PaginationListener() {
            @Override
            public void onNewPage() {
                //Pagination availaible only when not searching.
                if (!retrievingNewPage && !isSearching()) {
                    retrievingNewPage = true;
                    //Increase page and retrieve new currencies.
                    getCurrenciesRequest.increasePage();
                    //Retrieve pagination info.
                    getCurrencies();
                }
            }
        });
    }

    private void configureSwipeRefreshLayout() {
        //Set color.
        layoutSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        layoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during search is stopped at once and the search results stay.
                // Otherwise the list restarts at the first page, both global metrics and
                // currencies are fetched again, and the callback's onFinish stops the spinner.
                if (isSearching()) {
                    //Disable swipe refresh when search is on
                    layoutSwipeRefresh.setRefreshing(false);
                } else {
                    clearItems();
                    getGlobalDataAndCurrencies();
                }
            }
        });
    }


    /**
     * The task's listener only redraws the adapter; the currency list itself is not fetched again.
     */
    private void getGlobalMetrics() {
        //Executes a task that retrieves global data.
        GetGlobalMetricsTask.getGlobalMetrics(new GetGlobalMetricsTask.GetGlobalDataTaskListener() {
            @Override
            public void onFinish() {
                //Notify the update of the adapter.
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * The request carries the current page and sort option. The progress bar shown here is hidden
     * again in the callback's onFinish.
     */
    private void getCurrencies() {
        progressBar.setVisibility(View.VISIBLE);
        RestService.getInstance().getCurrencies(getCurrenciesRequest, createConnectionCallbackForCurrencies());
    }

    /**
     * Fetches live data for the local search matches by id, answering through the same callback as
     * paged requests.
     */
    private void getSearchedCurrenciesInfo(List<CurrencyModel> currencyModels) {
        GetCurrenciesByIdRequest request = new GetCurrenciesByIdRequest(currencyModels);
        progressBar.setVisibility(View.VISIBLE);
        RestService.getInstance().getCurrenciesById(request, createConnectionCallbackForCurrencies());
    }

    /**
     * One callback handles paged, refreshed and searched results. The mode is decided by
     * isSearching when the response arrives, not when the request was sent.
     */
    private ConnectionCallback<List<CurrencyModel>> createConnectionCallbackForCurrencies() {
        return new ConnectionCallback<List<CurrencyModel>>() {
            @Override
            public void onResults(List<CurrencyModel> currencies) {
                // A null or empty response leaves the list untouched, so a page past the end or a
                // search with no data adds nothing.
                if (currencies != null && !currencies.isEmpty()) {
                    // While searching, each response replaces the list and is sorted by the
                    // current sort option. Otherwise updateItems appends the new page.
                    if (isSearching()) {
                        clearItems();
                    }
                    showCurrencies(currencies);
                    if (isSearching()) {
                        sortAdapterItems();
                    }
                }
            }

            @Override
            protected void onFinish() {
                //Hide progressbar and refresh layout (needed in case of swipe to refresh).
                progressBar.setVisibility(View.GONE);
                layoutSwipeRefresh.setRefreshing(false);
                // Releasing the guard here lets the next scroll request another page, whichever
                // kind of request just finished.
                retrievingNewPage = false;
            }

            // Only a toast is shown; items already in the list stay.
            @Override
            public void onError(ErrorApi error) {
                //Show an error message to the user.
                Utils.showToastError();
            }
        };
    }

    private void showCurrencies(List<CurrencyModel> currencies) {
        //Add new items to the currencies list.
        adapter.updateItems(currencies);
    }


    /**
     * ButterKnife binds this handler to the close button, and the id check limits it to that one
     * view.
     */
    @OnClick(R.id.currencies_btnCloseSearch)
    public void onClick(View view) {
        if (view.getId() == R.id.currencies_btnCloseSearch) {
            hideSearchBar();
        }
    }

    /**
     * Making the layout visible first switches isSearching to true at once. That disables
     * pagination and swipe refresh before the opening animation finishes.
     */
    private void showSearchBar() {
        //Show layout only if is currently not visible.
        if (layoutSearch.getVisibility() != View.VISIBLE) {
            layoutSearch.setVisibility(View.VISIBLE);
            //Animate the layout and the request focus to show the keyboard.
            animateLayout(false);
            editSearch.requestFocus();
            showKeyboard();
        }
    }

    /**
     * toggleSoftInput shows the keyboard if it is hidden. Otherwise it applies the hide flag
     * HIDE_IMPLICIT_ONLY, which does not hide a keyboard that was shown explicitly.
     */
    private void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Search mode is read from the layout's visibility. It stays VISIBLE during the 500 ms closing
     * animation and becomes GONE only in onAnimationEnd.
     */
    private boolean isSearching() {
        return layoutSearch.getVisibility() == View.VISIBLE;
    }

    /**
     * Starts the closing animation, then resets to the first page and fetches currencies without
     * waiting for the animation to end.
     */
    private void hideSearchBar() {
        //Hide the layout with animation and retrieve again the items.
        animateLayout(true);
        clearItems();
        getCurrencies();
    }


    /**
     * Animates the search layout's height. On close, the end listener hides the layout and empties
     * the text; that empty text reaches afterTextChanged but stays below the search threshold.
     */
    private void animateLayout(final boolean closing) {
        ValueAnimator valueAnimator = initializeValueAnimator(closing);
        valueAnimator.setDuration(500);

        //Hide the layout and clean the edittext once animation has ended, if the layout is closing.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (closing) {
                    //Layout has been closed, so set visibility to gone and reset edittext.
                    layoutSearch.setVisibility(View.GONE);
                    editSearch.setText("");
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        //Animate the layout height.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = layoutSearch.getLayoutParams();
                // getAnimatedValue holds an Integer because the animator is built with ofInt, so
                // the cast is exact. Reassigning the params requests a new layout on each frame.
                layoutParams.height = (int) valueAnimator.getAnimatedValue();
                layoutSearch.setLayoutParams(layoutParams);
            }
        });

        valueAnimator.start();
    }

    /**
     * getDimension returns pixels as a float, which is truncated here. For example, 56.0 px
     * animates from 0 to 56 when opening and from 56 to 0 when closing.
     */
    private ValueAnimator initializeValueAnimator(boolean closing) {
        int height = (int) getResources().getDimension(R.dimen.search_bar_height);

        ValueAnimator valueAnimator;
        if (closing) {
            valueAnimator = ValueAnimator.ofInt(height, 0);
        } else {
            valueAnimator = ValueAnimator.ofInt(0, height);
        }

        return valueAnimator;
    }


    /**
     * Refreshes the favorite icons in the currencies list.
     */
    public void refreshFavorites() {
        //If the adapter is null, the fragment view has not been created yet.
        if (adapter != null) {
            //Notify adapter change, to refresh favorite icons.
            adapter.notifyDataSetChanged();
        }
    }
}
