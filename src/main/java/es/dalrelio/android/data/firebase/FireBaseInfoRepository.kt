/*
 * Caches the info node at a fixed database path and hands it to one registered callback. The
 * constructor attaches a value listener at once. Each snapshot, whether the first load or a later
 * change, refreshes the cached InfoDTO, and the current callback is notified only when that value
 * decoded to non-null. getInfo replaces the callback and immediately replays the cache, so a
 * caller may register before or after data arrives.
 */
package es.dalrelio.android.data.firebase

import com.privevia.utils.log.LogStatic
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.firebase.model.InfoDTO

open class FireBaseInfoRepository {

    internal var firebaseDatabase: FirebaseDatabase

    private var databaseReference: DatabaseReference
    private var infoDTO: InfoDTO? = null
    /**
     * Only one callback is kept, and each getInfo call replaces the previous one.
     */
    internal var mInfoDTOCallbackI: CallbackI<InfoDTO>? = null


    init {
        firebaseDatabase = FirebaseDatabase.getInstance()
        databaseReference = firebaseDatabase
                .getReference("/emplazamientosv2/").child("cpo6").child("info")

        val postListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val fbInfoTypeIndicator = FireBaseInfoTypeIndicator()
                infoDTO = dataSnapshot.getValue(fbInfoTypeIndicator)

                if(infoDTO != null)
                    mInfoDTOCallbackI?.onResponse(infoDTO)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                mInfoDTOCallbackI?.onError(0, databaseError.message, databaseError.toException())
                LogStatic.logInterface.d("FireBaseInfoRepository", "onDatabaseError")
            }
        }
        databaseReference.addValueEventListener(postListener)

    }

    fun getInfo(callback: CallbackI<InfoDTO>){
        mInfoDTOCallbackI = callback
        // Passes the cache as it is, which is null if no snapshot has arrived yet.
        mInfoDTOCallbackI?.onResponse(infoDTO)

    }


    companion object {

        private val TAG = "FireBaseInfoRepository"
    }
}
