/*
 * Keeps an in-memory copy of the electric-car catalogue read from the "/coches_electricos" node of
 * the Firebase Realtime Database. Building the repository attaches a value listener that fires for
 * the initial data and for every later change, and each time it replaces the cached
 * CompaniesCarDTO. getCars answers the caller synchronously from that cache, so it gives null
 * until the first snapshot has arrived. A cancelled read is reported through mCarDTOCallbackI when
 * that field is set, and is always logged. The kilometre-range list is built once, when the object
 * is created.
 */
package es.dalrelio.android.data.firebase;

import com.privevia.utils.log.LogStatic;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import es.dalrelio.android.data.CallbackI;
import es.dalrelio.android.data.firebase.model.CarDTO;
import es.dalrelio.android.data.firebase.model.CarKilometerRangeDTO;
import es.dalrelio.android.data.firebase.model.CompaniesCarDTO;

import java.util.HashMap;
import java.util.List;

public class FireBaseCarsRepository {
    private static final String TAG = "FirebaseCarsRepository";

    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    DatabaseReference databaseReference = firebaseDatabase.getReference("/coches_electricos");
    CompaniesCarDTO companiesCarDTO;
    CallbackI<CompaniesCarDTO> mCarDTOCallbackI;

    private List<CarKilometerRangeDTO> kilometerRangeDTOTreeMap = CarKilometerRangeDTO
            .create();

    public FireBaseCarsRepository() {
        // Java runs field initializers in textual order before this body, so valueEventListener,
        // declared below, is already assigned here. The listener stays attached for the whole life
        // of the object.
        databaseReference.addValueEventListener(valueEventListener);
    }


    private ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            GenericTypeIndicator<HashMap<String, CarDTO>> carsIndicator = new GenericTypeIndicator<HashMap<String, CarDTO>>() {
            };
            // Raw value in export format, mapped by CompaniesCarDTO
            HashMap cars = (HashMap) dataSnapshot.getValue(true);
            // The cache is overwritten on every change, so readers always see the latest snapshot.
            companiesCarDTO = CompaniesCarDTO.map(cars);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            if (mCarDTOCallbackI != null) {
                mCarDTOCallbackI.onError(0, databaseError.getMessage(), databaseError.toException());
            }
            LogStatic.logInterface.d(TAG, "onDatabaseError");

        }
    };

    public void getCars(CallbackI<CompaniesCarDTO> mCarDTOCallbackI) {
        // No database read happens here; the caller gets whatever the cache holds at this moment.
        mCarDTOCallbackI.onResponse(companiesCarDTO);
    }

    public List<CarKilometerRangeDTO> getKilometerRangeDTOTreeMap() {
        return kilometerRangeDTOTreeMap;
    }
}
