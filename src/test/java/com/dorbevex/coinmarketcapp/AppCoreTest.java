package com.dorbevex.coinmarketcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.dorbevex.coinmarketcapp._new.app.MainFragment;
import com.dorbevex.coinmarketcapp._new.app.MainActivity;
import com.dorbevex.coinmarketcapp._new.domain.managers.ApiKeyManager;
import com.dorbevex.coinmarketcapp._new.domain.managers.FirebaseDbManager;
import com.dorbevex.coinmarketcapp._new.domain.repositories.CryptoRepository;
import com.dorbevex.coinmarketcapp._new.presentation.MainPresenter;
import com.dorbevex.coinmarketcapp.common.LanguageUtils;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class AppCoreTest extends AppTest {

    @Test
    public void myAppStartsWithItsKoinModules() {
        assertNotNull(KoinJavaComponent.get(MainPresenter.class));
        assertNotNull(KoinJavaComponent.get(CryptoRepository.class));
        assertNotNull(KoinJavaComponent.get(ApiKeyManager.class));
        assertNotNull(KoinJavaComponent.get(FirebaseDbManager.class));
    }

    @Test
    public void theLanguageSavedIsLoadedAtTheNextStart() {
        LanguageUtils.setLocale(new Locale("es", "ES"));
        LanguageUtils.saveLanguage();

        // the next start: MyApp records the device locale, then loads the language
        Locale.setDefault(Locale.US);
        MyApp.setUserLocale(null);
        LanguageUtils.loadLanguage();

        assertEquals(new Locale("es", "ES"), MyApp.getUserLocale());
        assertEquals(new Locale("es", "ES"), Locale.getDefault());
        assertEquals("es", MyApp.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void newMainActivityShowsMainFragmentAndTheRequestsError() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MainFragment.Companion.getTAG()));
        // no API key is stored for this part, so the quotes request is refused
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error no identificado", ShadowToast.getTextOfLatestToast());
    }
}
