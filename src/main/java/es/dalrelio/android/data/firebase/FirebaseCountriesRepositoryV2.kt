/*
 * Reads the country list and shares it with one registered callback. A value listener attached in
 * the constructor decodes each snapshot with CountriesTypeIndicator, caches the list and notifies
 * the current callback, even when decoding gave null. getCountries replaces the callback and
 * replays the cache at once, so the callback sees null first if it registers before any snapshot.
 */
package es.dalrelio.android.data.firebase

import com.privevia.utils.log.LogStatic
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.firebase.model.CountryDTO

class FirebaseCountriesRepositoryV2 {

    private val firebaseDatabase: FirebaseDatabase
    private var mCountryDTOCallbackI: CallbackI<ArrayList<CountryDTO>>? = null
    private var countryDTO : ArrayList<CountryDTO>? = null
    private var databaseReference: DatabaseReference

    init {
        firebaseDatabase = FirebaseDatabase.getInstance()
        databaseReference = firebaseDatabase.getReference("/paises")
        val postListener = object : ValueEventListener {
            // Reports code 0 with the database message and exception to the current callback, if
            // there is one.
            override fun onCancelled(databaseError: DatabaseError) {
                mCountryDTOCallbackI?.onError(0, databaseError.message, databaseError.toException())
                LogStatic.logInterface.d("FirebaseCarsRepository", "onDatabaseError")
            }
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                countryDTO = dataSnapshot.getValue(CountriesTypeIndicator())
                mCountryDTOCallbackI?.onResponse(countryDTO)
            }
        }
        databaseReference.addValueEventListener(postListener)
    }


    fun getCountries(countryDTOCallbackI: CallbackI<ArrayList<CountryDTO>>){
        // A later call discards the earlier callback, so only one receiver of results is kept.
        mCountryDTOCallbackI = countryDTOCallbackI
        mCountryDTOCallbackI?.onResponse(countryDTO)
    }

    companion object {
        private val TAG = "FirebaseCarsRepository"
    }


}
