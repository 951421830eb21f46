/*
 * Listens to the general rates list under a fixed site node in Firebase Realtime Database and
 * keeps the latest value cached. Every change is forwarded to the most recently registered
 * callback. getPrices registers that callback and replies with whatever is cached at the time.
 * Before the first snapshot arrives, that reply is null.
 */
package es.dalrelio.android.data.firebase

import com.privevia.utils.log.LogStatic
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.firebase.model.PriceDTO

class FirebasePricesRepository() {

    private var prices: MutableList<PriceDTO>? = null

    init {
        val firebaseDatabase = FirebaseDatabase.getInstance()

        val ratesRef = firebaseDatabase.getReference("/emplazamientosv2/")
                .child("cpo6")
                .child("generalRates")

        ratesRef.addValueEventListener(object :
                ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A GenericTypeIndicator subclass is needed to decode a generic list, since a
                // plain class token cannot carry the element type.
                prices = dataSnapshot.getValue(object : GenericTypeIndicator<ArrayList<PriceDTO>>() {})
                // A missing or null node leaves prices null and skips the callback, so consumers
                // keep their last list.
                prices?.let {
                    mPriceDTOCallbackI?.onResponse(it)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                mPriceDTOCallbackI?.onError(0, databaseError.message, databaseError.toException())
                LogStatic.logInterface.d(TAG, "onDatabaseError")
            }
        })
    }

    companion object {
        private val TAG = "FirebasePricesRepository"

    }

    internal var mPriceDTOCallbackI: CallbackI<List<PriceDTO>?>? = null

    fun getPrices(callback: CallbackI<List<PriceDTO>?>) {
        this.mPriceDTOCallbackI = callback
        // May pass null before the first snapshot; the nullable list type of the callback allows
        // it.
        callback.onResponse(prices)
    }
}
