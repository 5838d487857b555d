/*
 * Drives MainActivity through Robolectric as a user would, with the API key and coin index saved
 * first by startMainActivity. Tests switch tabs with the navigation buttons, open floating menu
 * entries through clickFabItem, and read rows through texts, which lays a RecyclerView out so its
 * children exist. waitFor covers prices and pages that load in the background. Several tests check
 * what outlives the activity: favorites, the first-start flag, the stored language, the consent
 * choice and the rate dialog setting.
 */
package com.dorbevex.coinmarketcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesRequest;
import com.dorbevex.coinmarketcapp.common.LanguageUtils;
import com.dorbevex.coinmarketcapp.domain.Favorite;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.activities.CurrencyDetailsActivity;
import com.dorbevex.coinmarketcapp.ui.activities.MainActivity;
import com.dorbevex.coinmarketcapp.ui.components.fab.FloatingActionButton;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.like.LikeButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The main screen behind the splash's check, started directly, used as a user would. */
public class MainScreenTest extends AppTest {

    static MainActivity startMainActivity() {
        saveTheKeyAndTheCoins();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Finds the floating menu's button by its label text against the string resource, not by id,
     * and clicks it; no matching label is a test failure.
     */
    static void clickFabItem(View fabMenu, int label) {
        for (int i = 0; i < ((ViewGroup) fabMenu).getChildCount(); i++) {
            View child = ((ViewGroup) fabMenu).getChildAt(i);
            if (child instanceof FloatingActionButton
                    && fabMenu.getContext().getString(label).equals(((FloatingActionButton) child).getLabelText())) {
                click(child);
                return;
            }
        }
        throw new AssertionError("no menu item " + fabMenu.getContext().getString(label));
    }

    /** The rows' texts of a list, laid out on a phone-sized screen. */
    static List<String> texts(RecyclerView list, int textId) {
        // A 320 by 4000 exact layout makes the list bind enough rows for these tests; only
        // laid-out rows are read, in screen order, and rows lacking the view, like the coin list's
        // first row with the market cap, are skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static RecyclerView showCoins(MainActivity activity) {
        // More than one item means coin rows have arrived behind the first row, which holds the
        // market cap.
        click(activity.findViewById(R.id.navigation_tab_btnCurrencies));
        RecyclerView list = activity.findViewById(R.id.currencies_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    @Test
    public void eachTabOpensItsScreen() {
        MainActivity activity = startMainActivity();
        // Each pair is a tab's button and a view found only on that tab's screen.
        int[][] tabs = {
                {R.id.navigation_tab_btnCurrencies, R.id.currencies_recycler},
                {R.id.navigation_tab_btnFavorites, R.id.favorites_recycler},
                {R.id.navigation_tab_btnWallet, R.id.wallet_recycler},
                {R.id.navigation_tab_btnSettings, R.id.settings_txtCurrency}};
        for (int[] tab : tabs) {
            click(activity.findViewById(tab[0]));
            assertTrue(activity.findViewById(tab[0]).isSelected());
            assertNotNull(activity.findViewById(tab[1]));
            // After every switch the container holds one screen, so the previous tab's view was
            // replaced rather than stacked.
            assertEquals(1, ((ViewGroup) activity.findViewById(R.id.main_layoutContainer)).getChildCount());
        }
    }

    @Test
    public void theCoinListShowsTheCoinsWithTheirPricesAndAsksTheNextPageAtItsEnd() {
        RecyclerView list = showCoins(startMainActivity());

        List<String> names = texts(list, R.id.row_currency_txtName);
        assertEquals("Bitcoin", names.get(0));
        assertEquals("Ethereum", names.get(1));
        // Prices show as a dollar sign and whole digits in the list.
        assertTrue(texts(list, R.id.row_currency_txtPrice).get(0).matches("\\$\\d+"));
        assertTrue(texts(list, R.id.currencies_txtMarketCap).get(0).startsWith("$"));

        // Scrolling far past the end asks for the next page; it is seen arriving in the cache
        // under a request whose page was increased once.
        list.scrollBy(0, 100_000);
        GetCurrenciesRequest secondPage = new GetCurrenciesRequest();
        secondPage.increasePage();
        waitFor(() -> DatabaseUtils.getInstance().getGetCurrenciesCache(secondPage) != null);
    }

    @Test
    public void aSearchOfThreeLettersFindsItsCoinsInTheChosenOrderAndTwoDoNothing() {
        MainActivity activity = startMainActivity();
        RecyclerView list = showCoins(activity);
        View fabMenu = activity.findViewById(R.id.currencies_fabMenu);

        clickFabItem(fabMenu, R.string.sort);
        AlertDialog sortDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the sort dialog is price ascending; the wait below sees it applied when the
        // first symbol becomes (BTT).
        shadowOf(sortDialog.getListView()).performItemClick(2); // price, ascending
        click(sortDialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> texts(list, R.id.row_currency_txtSymbol).size() > 1
                && texts(list, R.id.row_currency_txtSymbol).get(0).equals("(BTT)"));

        clickFabItem(fabMenu, R.string.search);
        EditText search = activity.findViewById(R.id.currencies_editSearch);
        search.setText("bi");
        // Two letters filter nothing: the count, less the first row, is still 31.
        assertEquals(31, list.getAdapter().getItemCount() - 1);

        // Three letters narrow it to six coins, still in price order, so BitTorrent comes first
        // and Bitcoin last.
        search.setText("bit");
        waitFor(() -> list.getAdapter().getItemCount() - 1 == 6 && texts(list, R.id.row_currency_txtName).size() == 6);
        List<String> names = texts(list, R.id.row_currency_txtName);
        assertEquals("BitTorrent", names.get(0));
        assertEquals("Bitcoin", names.get(5));
    }

    @Test
    public void aStarAddsAFavoriteThatTheFavoritesTabLists() {
        MainActivity activity = startMainActivity();
        RecyclerView list = showCoins(activity);
        // Lays the list out so getChildAt(2) exists: after the first row and Bitcoin comes
        // Ethereum.
        texts(list, R.id.row_currency_txtName);
        LikeButton ethereumStar = list.getChildAt(2).findViewById(R.id.row_currency_btnLike);

        click(ethereumStar);

        assertTrue(ethereumStar.isLiked());
        click(activity.findViewById(R.id.navigation_tab_btnFavorites));
        RecyclerView favorites = activity.findViewById(R.id.favorites_recycler);
        // A favorite's price shows "$0.0000" until it has loaded, so the wait requires another
        // value.
        waitFor(() -> favorites.getAdapter().getItemCount() == 1
                && texts(favorites, R.id.row_currency_txtPrice).size() == 1
                && !texts(favorites, R.id.row_currency_txtPrice).get(0).equals("$0.0000"));
        assertEquals("Ethereum", texts(favorites, R.id.row_currency_txtName).get(0));
    }

    @Test
    public void aSearchOnTheFavoritesShowsTheMatchingOnesAndClearingItShowsAllAgain() {
        // Favorites are stored before the activity starts, so the tab lists them on its first
        // load.
        DatabaseUtils.getInstance().addFavorite(new Favorite(1, "Bitcoin", "BTC", "bitcoin", 1));
        DatabaseUtils.getInstance().addFavorite(new Favorite(1027, "Ethereum", "ETH", "ethereum", 2));
        DatabaseUtils.getInstance().addFavorite(new Favorite(2, "Litecoin", "LTC", "litecoin", 16));
        MainActivity activity = startMainActivity();
        click(activity.findViewById(R.id.navigation_tab_btnFavorites));
        RecyclerView favorites = activity.findViewById(R.id.favorites_recycler);
        waitFor(() -> texts(favorites, R.id.row_currency_txtPrice).size() == 3
                && !texts(favorites, R.id.row_currency_txtPrice).contains("$0.0000"));

        clickFabItem(activity.findViewById(R.id.favorites_fabMenu), R.string.search);
        EditText search = activity.findViewById(R.id.favorites_editSearch);
        search.setText("eth");
        // "eth" matches Ethereum only.
        assertEquals(List.of("Ethereum"), texts(favorites, R.id.row_currency_txtName));

        // An empty search brings back all three.
        search.setText("");
        assertEquals(3, texts(favorites, R.id.row_currency_txtName).size());
    }

    @Test
    public void theFirstStartOpensOnSettingsWithItsShowcaseAndTheNextOnTheCoinsAlsoAfterARotation() {
        MainActivity first = startMainActivity();
        // A first start opens on the settings tab and shows the showcase over it.
        assertTrue(first.findViewById(R.id.navigation_tab_btnSettings).isSelected());
        ShowcaseView showcase = findShowcase(first.getWindow().getDecorView());

        // Dismissing the showcase clears the first-start flag, checked next.
        click(showcase.findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button));

        assertFalse(DatabaseUtils.getInstance().isFirstTime());
        // The next start opens on the coins tab, and recreate, as a rotation would, keeps that
        // tab.
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(next.get().findViewById(R.id.navigation_tab_btnCurrencies).isSelected());
        next.recreate();
        assertTrue(next.get().findViewById(R.id.navigation_tab_btnCurrencies).isSelected());
    }

    /**
     * Searches the view tree depth first for the showcase, returning null when there is none; the
     * loop's condition guards the cast.
     */
    private static ShowcaseView findShowcase(View view) {
        if (view instanceof ShowcaseView) {
            return (ShowcaseView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ShowcaseView showcase = findShowcase(((ViewGroup) view).getChildAt(i));
            if (showcase != null) {
                return showcase;
            }
        }
        return null;
    }

    @Test
    public void theConsentFormAskedFromSettingsKeepsTheChoice() {
        MainActivity activity = startMainActivity();

        click(activity.findViewById(R.id.settings_btnGprd));
        // Item 1 of the consent dialog is the non-personalized choice, which ConsentInformation
        // then reports.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);

        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
    }

    @Test
    public void aRowOpensItsCoinsDetails() {
        RecyclerView list = showCoins(startMainActivity());
        texts(list, R.id.row_currency_txtName);

        // Child 2 is Ethereum, so the details intent must carry it as a Parcelable extra,
        // identified here by its slug.
        click(list.getChildAt(2).findViewById(R.id.row_currency_layoutRoot));

        Intent details = shadowOf((MainActivity) list.getContext()).getNextStartedActivity();
        assertEquals(CurrencyDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("ethereum", ((CurrencyModel) details.getParcelableExtra("INTENT_EXTRA_PARAM_CURRENCY")).getSlug());
    }

    @Test
    public void aLanguageChosenInSettingsRebuildsTheScreenInItAndIsKept() {
        saveTheKeyAndTheCoins();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The language menu is answered by the item's title, the localized name of Spanish, not by
        // an id.
        RoboMenuItem spanish = new RoboMenuItem(R.id.settings_txtLanguage);
        spanish.setTitle(main.get().getString(R.string.spanish));

        main.get().onContextItemSelected(spanish);
        shadowOf(Looper.getMainLooper()).idle(); // the rebuild

        ArrayList<View> rows = new ArrayList<>();
        // "Moneda local", the settings label in Spanish, is found exactly once after the rebuild.
        main.get().getWindow().getDecorView().findViewsWithText(rows, "Moneda local", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rows.size());
        assertEquals("es", MyApp.getUserLocale().getLanguage());
        // Clearing the locale and reloading still gives Spanish, so the choice was stored, not
        // only held in memory.
        MyApp.setUserLocale(null);
        LanguageUtils.loadLanguage();
        assertEquals("es", MyApp.getUserLocale().getLanguage());
    }

    @Test
    public void theRateDialogComesAtTheEighthScreenShownAndCanBeTurnedOff() {
        MainActivity activity = startMainActivity();
        // Seven tab clicks alternating favorites and settings; with the screen shown at start, the
        // seventh click makes the eighth screen shown, when the rate dialog appears.
        for (int i = 0; i < 7; i++) {
            click(activity.findViewById(i % 2 == 0 ? R.id.navigation_tab_btnFavorites : R.id.navigation_tab_btnSettings));
        }
        Dialog rateApp = ShadowDialog.getLatestDialog();

        // "Don't show" closes the dialog and stores false, so it is not offered again.
        click(rateApp.findViewById(R.id.dialog_vote_btnDontShow));

        assertFalse(rateApp.isShowing());
        assertFalse(DatabaseUtils.getInstance().getShowRateAppDialog());
    }
}
