package com.dorbevex.coinmarketcapp.common;

import android.net.Uri;
import android.os.Environment;

import com.dorbevex.coinmarketcapp.MyApp;
import com.dorbevex.coinmarketcapp.api.network.Jackson;
import com.dorbevex.coinmarketcapp.domain.Trade;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The wallet's export and import: its trades, ids included, as JSON.
 */
public class FileUtils {

    private static final String WALLET_FILE_NAME = "crypto_coin_market_wallet.json";

    /**
     * Writes the trades to one fixed file in the shared Downloads folder; false when it can't.
     */
    public static boolean exportWallet(List<Trade> trades) {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        try {
            Jackson.DEFAULT_MAPPER.writeValue(new File(downloads, WALLET_FILE_NAME), trades);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The trades of an exported wallet, or null when the file isn't one.
     */
    public static List<Trade> importWallet(Uri fileUri) {
        try (InputStream in = MyApp.getContext().getContentResolver().openInputStream(fileUri)) {
            return Jackson.DEFAULT_MAPPER.readValue(in, new TypeReference<List<Trade>>() {});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
