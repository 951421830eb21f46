/*
 * Keeps the same info node as FireBaseInfoRepository cached for one callback, using
 * FirebaseInfoV2TypeIndicator to decode it. The listener set up in the constructor stores each
 * snapshot and notifies the current callback only when the snapshot decoded to non-null. getInfo
 * stores a new callback and replays the cache directly, null included.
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

class FirebaseInfoRepositoryV2 {

    private var firebaseDatabase: FirebaseDatabase
    private var databaseReference: DatabaseReference
    private var infoDTO: InfoDTO? = null

    internal var mInfoDTOCallbackI: CallbackI<InfoDTO>? = null


    init {
        firebaseDatabase = FirebaseDatabase.getInstance()
        databaseReference = firebaseDatabase
                .getReference("/emplazamientosv2/").child("cpo6").child("info")

        // The anonymous listener is not kept in a field, so nothing here can detach it.
        databaseReference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                infoDTO = dataSnapshot.getValue(FirebaseInfoV2TypeIndicator())
                infoDTO?.let { mInfoDTOCallbackI?.onResponse(it) }
            }
            override fun onCancelled(databaseError: DatabaseError) {
                mInfoDTOCallbackI?.onError(0, databaseError.message, databaseError.toException())
                LogStatic.logInterface.d("FireBaseInfoRepository", "onDatabaseError")
            }
        })
    }

    fun getInfo(callback: CallbackI<InfoDTO>){
        mInfoDTOCallbackI = callback
        // Unlike the listener path, this can hand null to the callback before the first snapshot.
        mInfoDTOCallbackI?.onResponse(infoDTO)

    }


    companion object {

        private val TAG = "FireBaseInfoRepository"
    }
}
