/*
 * Reads one BlockingData value from the Firebase Realtime Database node
 * emplazamientosv2/cpo6/blocking_info and passes it to a CallbackI. The node is marked keepSynced
 * when the repository is built, so later one-shot reads from getBlockingInfo can be answered from
 * the locally synced copy.
 */
package es.dalrelio.android.v2.view.features.blockingPopUp

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.serializeObjects.BlockingData

class BlockingRepository {

    private val firebaseDatabase: FirebaseDatabase = FirebaseDatabase.getInstance()
    private val firebaseMainReference: DatabaseReference =
        firebaseDatabase.getReference("emplazamientosv2")

    private val blockingInfoRef: DatabaseReference =
        firebaseMainReference.child("cpo6").child("blocking_info")


    init {
        blockingInfoRef.keepSynced(true)
    }

    fun getBlockingInfo(callback: CallbackI<BlockingData>?) {
        blockingInfoRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // getValue maps the snapshot onto BlockingData; when the node holds no data the
                // result is null, and that null goes to onResponse unchanged.
                val blockingData = dataSnapshot.getValue(BlockingData::class.java)
                callback?.onResponse(blockingData)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // Failures always use code 0 and forward the database error's message and
                // exception.
                callback?.onError(
                    0,
                    databaseError.message,
                    databaseError.toException()
                )
            }
        })
    }
}
