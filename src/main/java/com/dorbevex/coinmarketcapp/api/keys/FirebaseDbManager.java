/*
 * Reads the remote "keys" map, where each key name maps to true when usable and false once marked
 * exceeded, and stores one usable key as the current key in the local database. getApiKeyList
 * listens once: the first data or cancel event removes the listener and tells the caller, so later
 * remote changes do not trigger more draws. markApiKeyAsExceeded writes false for the locally
 * current key, which ApiKeyManager does before drawing again.
 */
package com.dorbevex.coinmarketcapp.api.keys;

import com.dorbevex.coinmarketcapp.common.CrashlyticsUtils;
import com.dorbevex.coinmarketcapp.domain.ApiKey;
import com.dorbevex.coinmarketcapp.domain.database.DatabaseUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FirebaseDbManager {

    private static final String REFERENCE_API_KEY = "keys";
    /**
     * Assigned in getInstance together with the first instance.
     */
    private static FirebaseDatabase firebaseDb;
    private static FirebaseDbManager instance = null;

    public static FirebaseDbManager getInstance() {
        if (instance == null) {
            instance = new FirebaseDbManager();
            firebaseDb = FirebaseDatabase.getInstance();
        }
        return instance;
    }


    public void getApiKeyList(RetrieveDataListener listener) {
        DatabaseReference reference = firebaseDb.getReference(REFERENCE_API_KEY);
        reference.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Map<String, Boolean> map = getApiKeyMapFromDataSnapshot(dataSnapshot);
                saveAvailableApiKeyInDb(map);
                onFinish();
            }

            private Map<String, Boolean> getApiKeyMapFromDataSnapshot(DataSnapshot dataSnapshot) {
                return dataSnapshot.getValue(new GenericTypeIndicator<Map<String, Boolean>>() {
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read still finishes, so the caller goes on with whatever key is
                // already stored locally.
                onFinish();
            }

            private void onFinish() {
                // Detaching here keeps the listener to a single snapshot; without it every later
                // change to the keys node would save a new key and call the caller again.
                reference.removeEventListener(this);
                listener.onDataRetrieved();
            }
        });
    }

    private void saveAvailableApiKeyInDb(Map<String, Boolean> map) {
        // With no keys there is nothing to draw, and the current key stays.
        if (map == null || map.isEmpty()) {
            return;
        }

        // Pick random keys until an available one is found or the attempts run out
        List<String> list = new ArrayList<>(map.keySet());
        // Allows three draws per key, e.g. 4 keys give 12; the first draw counts as 1 and the loop
        // redraws while the key is false, so up to 13 draws happen.
        int maxNumAttempts = list.size() * 3;
        int numAttempts = 1;
        String apiKey = getRandomApiKey(list);
        while (numAttempts <= maxNumAttempts && !map.get(apiKey)) {
            apiKey = getRandomApiKey(list);
            numAttempts++;
        }
        // The counter passes the limit only when the loop ran out; the last drawn key is saved
        // below either way.
        if (numAttempts > maxNumAttempts) {
            CrashlyticsUtils.sendLogError("MAX ATTEMPTS REACHED - ANY API KEY AVAILABLE!");
        }
        DatabaseUtils.getInstance().saveCurrentApiKey(new ApiKey(apiKey));
    }

    private String getRandomApiKey(List list) {
        // A new Random per call picks a uniform index into the key list.
        return list.get(new Random().nextInt(list.size())).toString();
    }

    public void markApiKeyAsExceeded() {
        ApiKey apiKey = DatabaseUtils.getInstance().getCurrentApiKey();
        firebaseDb.getReference(REFERENCE_API_KEY).child(apiKey.toString()).setValue(false);
    }


    public interface RetrieveDataListener {
        void onDataRetrieved();
    }

}
