/*
 * Caches the country list read from the "/paises" node of the Firebase Realtime Database. Building
 * the repository attaches a value listener that replaces the cached list on every change.
 * getCountries answers its caller synchronously from that cache, so it returns null until the
 * first snapshot arrives. A cancelled read is reported through mCountryDTOCallbackI when that
 * field is set, and is always logged.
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
import es.dalrelio.android.data.firebase.model.CountryDTO;

import java.util.ArrayList;

public class FirebaseCountriesRepository {
    private static final String TAG = "FirebaseCarsRepository";

    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    DatabaseReference databaseReference = firebaseDatabase.getReference("/paises");
    CallbackI<ArrayList<CountryDTO>> mCountryDTOCallbackI;
    private ArrayList<CountryDTO> countryDTO;

    public FirebaseCountriesRepository() {
        // The valueEventListener field is declared below but is initialized before this
        // constructor body runs, so it is not null here.
        databaseReference.addValueEventListener(valueEventListener);
    }


    private ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            GenericTypeIndicator<ArrayList<CountryDTO>> countryIndicator = new GenericTypeIndicator<ArrayList<CountryDTO>>() {
            };
            // The generic indicator lets Firebase map each child to a CountryDTO; a missing node
            // gives null, which clears the cache.
            ArrayList<CountryDTO> mCountries = dataSnapshot.getValue(countryIndicator);
            countryDTO = mCountries;
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

            if (mCountryDTOCallbackI != null) {
                mCountryDTOCallbackI.onError(0, databaseError.getMessage(), databaseError.toException());
            }
            LogStatic.logInterface.d(TAG, "onDatabaseError");

        }
    };

    public void getCountries(CallbackI<ArrayList<CountryDTO>> mCountryDTOCallbackI) {
        // Answers immediately from the cache; the callback is used once and is not kept for later
        // changes.
        mCountryDTOCallbackI.onResponse(countryDTO);
    }
}
