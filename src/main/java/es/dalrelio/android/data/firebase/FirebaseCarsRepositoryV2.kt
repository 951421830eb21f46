package es.dalrelio.android.data.firebase

import com.privevia.utils.log.LogStatic
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.firebase.model.CarDTO
import es.dalrelio.android.data.firebase.model.CarKilometerRangeDTO
import es.dalrelio.android.data.firebase.model.CompaniesCarDTO

/**
 * Watches /coches_electricos. Every change rebuilds CompaniesCarDTO and pushes it to the single
 * registered callback, replacing the earlier value.
 */
class FirebaseCarsRepositoryV2 {

    private val firebaseDatabase: FirebaseDatabase

    internal var mCarDTOCallbackI: CallbackI<CompaniesCarDTO>? = null
    val kilometerRangeDTOTreeMap: List<CarKilometerRangeDTO>


    private var companiesCarDTO : CompaniesCarDTO? = null

    private val databaseReference: DatabaseReference

    init {
        firebaseDatabase = FirebaseDatabase.getInstance()
        databaseReference = firebaseDatabase.getReference("/coches_electricos")

        val postListener = object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                mCarDTOCallbackI?.onError(0, databaseError.message, databaseError.toException())
                LogStatic.logInterface.d("FirebaseCarsRepository", "onDatabaseError")
            }
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val cfbTypeIndicator = CarsTypeIndicator()

                // Raw values are read and converted by CompaniesCarDTO.map
                var carsDTOs = dataSnapshot.getValue(true)

                // The cast is unchecked, so entries are not verified here. A missing
                // node yields null, and the non-null assertion on the next step then throws.
                val carsDTOsReal = carsDTOs as HashMap<String, HashMap<String, String>>?

                companiesCarDTO = CompaniesCarDTO.map(carsDTOsReal!!)

                mCarDTOCallbackI?.onResponse(companiesCarDTO)
            }
        }
        databaseReference.addValueEventListener(postListener)
        // Built once per instance and fixed for its lifetime. It comes from
        // CarKilometerRangeDTO.create(), not from the database.
        kilometerRangeDTOTreeMap = CarKilometerRangeDTO.create()

    }


    fun getCars(carDTOCallbackI: CallbackI<CompaniesCarDTO>?){
        mCarDTOCallbackI = carDTOCallbackI
        // Answers at once with the cached companies, which are null before the first snapshot.
        // Later changes reach the same callback.
        mCarDTOCallbackI?.onResponse(companiesCarDTO)
    }
    companion object {

        private val TAG = "FirebaseCarsRepository"
    }


}
