/*
 * Sends RestService listing and quote requests and checks the lists that come back. fetch wraps a
 * request in a ConnectionCallback that records each result list and counts onFinish calls, waits
 * until one list has arrived and returns it. fetchListing first stores a convert in DatabaseUtils
 * and then asks for a page sorted by ascending price. Every test first saves an API key as
 * current, and the requests then run with that key. The last test checks that a key whose credit
 * is spent is replaced, that onFinish runs once, and that the key is flagged false under keys in
 * Firebase.
 */
package com.dorbevex.coinmarketcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesByIdRequest;
import com.dorbevex.coinmarketcapp.api.data.requests.GetCurrenciesRequest;
import com.dorbevex.coinmarketcapp.api.network.ConnectionCallback;
import com.dorbevex.coinmarketcapp.api.network.RestService;
import com.dorbevex.coinmarketcapp.domain.ApiKey;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.dorbevex.coinmarketcapp.ui.models.CurrencyModel;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/** The app's requests through RestService, answered by the remote hosts' stand-in. */
public class NetworkTest extends AppTest {

    /**
     * The key that the listing and quote tests save as current before sending their requests.
     */
    static final String KEY = "b54bcf4d-1bca-4e8e-9a24-22ff2c3d462c";
    /** A key of the Firebase data whose monthly credit is spent. */
    static final String SPENT_KEY = "5a4b3c2d-1e0f-4a9b-8c7d-6e5f4a3b2c1d";

    /**
     * The singleton that both the tests and RestService use, so a key or convert saved here
     * applies to the next request.
     */
    private final DatabaseUtils db = DatabaseUtils.getInstance();

    /**
     * JUnit creates a new test instance for each test method, so this counter starts at 0 in every
     * test, and the spent-key test relies on that when it expects exactly 1.
     */
    private final AtomicInteger finishes = new AtomicInteger();

    /** Runs a request and waits for its results. */
    private List<CurrencyModel> fetch(Consumer<ConnectionCallback<List<CurrencyModel>>> request) {
        // A list is used because the anonymous callback can only capture effectively final locals,
        // and it can also hold more than one answer if several arrive.
        List<List<CurrencyModel>> results = new ArrayList<>();
        request.accept(new ConnectionCallback<List<CurrencyModel>>() {
            @Override
            public void onResults(List<CurrencyModel> currencies) {
                results.add(currencies);
            }

            @Override
            protected void onFinish() {
                finishes.incrementAndGet();
            }
        });
        // waitFor is given the condition that at least one list has arrived, and the get(0) below
        // needs that list to be present.
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    private List<CurrencyModel> fetchListing(String convert) {
        // The convert is saved before the request is built, because the request itself is only
        // given sort options and the prices are expected in the saved convert.
        db.saveConvert(convert);
        GetCurrenciesRequest request = new GetCurrenciesRequest();
        request.setSortOptions(new GetCurrenciesRequest.SortOptions(
                GetCurrenciesRequest.SORT.price, GetCurrenciesRequest.SORT_DIRECTION.asc));
        return fetch(callback -> RestService.getInstance().getCurrencies(request, callback));
    }

    @Test
    public void aListingPageArrivesSortedAsAskedInTheConvertAsked() throws Exception {
        db.saveCurrentApiKey(new ApiKey(KEY));

        List<CurrencyModel> inDollars = fetchListing("USD");
        List<CurrencyModel> inEuros = fetchListing("EUR");

        // Each euro price must be no higher than the next one, which matches the ascending price
        // sort that was asked for; a list of zero or one entries passes trivially.
        for (int i = 1; i < inEuros.size(); i++) {
            assertTrue(inEuros.get(i - 1).getPrice() <= inEuros.get(i).getPrice());
        }
        // In an ascending list the last entry is the most expensive coin, and that coin is
        // expected to be BTC.
        CurrencyModel dearest = inEuros.get(inEuros.size() - 1);
        assertEquals("BTC", dearest.getSymbol());
        // Jackson reads rates.EUR from market.json, and the dearest dollar price times that rate
        // must equal the dearest euro price within 1e-6, so both lists must end on the same coin.
        double euroRate = new ObjectMapper().readTree(new File("stubs/data/market.json")).get("rates").get("EUR").asDouble();
        assertEquals(inDollars.get(inDollars.size() - 1).getPrice() * euroRate, dearest.getPrice(), 1e-6);
    }

    @Test
    public void quotesAnswerTheIdsAskedInOrder() {
        db.saveCurrentApiKey(new ApiKey(KEY));

        // ETH (1027) is asked for before BTC (1), so the answer must keep the order of the request
        // rather than sort by id.
        List<CurrencyModel> quotes = fetch(callback -> RestService.getInstance().getCurrenciesById(
                new GetCurrenciesByIdRequest(Arrays.asList(
                        new CurrencyModel(1027, "Ethereum", "ETH", "ethereum", 2),
                        new CurrencyModel(1, "Bitcoin", "BTC", "bitcoin", 1))), callback));

        assertEquals(2, quotes.size());
        assertEquals(1027, quotes.get(0).getId());
        assertEquals(1, quotes.get(1).getId());
        // This also confirms that the two answers are not swapped, since BTC is expected to be
        // priced above ETH.
        assertTrue(quotes.get(1).getPrice() > quotes.get(0).getPrice());
    }

    @Test
    public void aSpentKeyIsMarkedInFirebaseAndTheRequestGoesThroughWithAnother() {
        // The request starts with the spent key, so it can only succeed by switching to another
        // key.
        db.saveCurrentApiKey(new ApiKey(SPENT_KEY));

        List<CurrencyModel> quotes = fetch(callback -> RestService.getInstance().getCurrenciesById(
                new GetCurrenciesByIdRequest(Arrays.asList(new CurrencyModel(1, "Bitcoin", "BTC", "bitcoin", 1))),
                callback));

        assertEquals(1, quotes.size());
        // After the request, the current key stored in DatabaseUtils must no longer be the spent
        // one.
        assertNotEquals(SPENT_KEY, db.getCurrentApiKey().toString());
        // The retry with another key still ends the callback exactly once.
        assertEquals(1, finishes.get());
        // readValue must return Boolean false for the spent key's child under keys.
        assertEquals(false, readValue(FirebaseDatabase.getInstance().getReference("keys").child(SPENT_KEY)));
    }
}
