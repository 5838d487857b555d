/*
 * Reads the key node from the remote database once and passes its children to the caller as a
 * name-to-value map.
 */
package com.dorbevex.coinmarketcapp._new.data.managers

import com.dorbevex.coinmarketcapp._new.domain.managers.FirebaseDbManager
import com.dorbevex.coinmarketcapp._new.domain.result.Result
import com.dorbevex.coinmarketcapp._new.domain.result.ResultException
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class FirebaseDbManagerImpl(
    private val firebaseDb: DatabaseReference
) : FirebaseDbManager {

    override fun getApiKeyList(completion: (Result<Map<String, Any>, ResultException>) -> Unit) {
        // A single-value listener fires once and is then removed, so completion runs once per
        // call.
        firebaseDb.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A missing node or a value that is not a map becomes an empty map, which
                // ApiKeyManagerImpl reports as a failure.
                val map = dataSnapshot.value as? HashMap<String, Any> ?: mapOf()
                completion(Result.Success(map))
            }

            // Every cancellation becomes the same FirebaseDbError, and the DatabaseError details
            // are dropped.
            override fun onCancelled(databaseError: DatabaseError) {
                completion(Result.Failure(ResultException.FirebaseDbError))
            }
        })
    }
}
