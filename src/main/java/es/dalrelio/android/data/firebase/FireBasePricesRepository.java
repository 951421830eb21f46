/*
 * Caches the general rates stored under "/emplazamientosv2/cpo6/generalRates" as a list of
 * PriceDTO. The constructor attaches a value listener that replaces the cache on every change.
 * Once getPrices has stored a callback, the listener also pushes each non-null list to it.
 * getPrices registers its caller and answers at once from the cache, which is null before the
 * first snapshot, so later changes reach the same callback without another call.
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
import es.dalrelio.android.data.firebase.model.PriceDTO;

import java.util.ArrayList;

public class FireBasePricesRepository {
    private static final String TAG = "FirebasePricesRepository";

    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    DatabaseReference databaseReference = firebaseDatabase.getReference("/emplazamientosv2/")
        .child("cpo6").child("generalRates");
    /**
     * Only the most recent caller of getPrices receives pushed updates; each call replaces the
     * previous callback.
     */
    CallbackI<ArrayList<PriceDTO>> mPriceDTOCallbackI;

    private ArrayList<PriceDTO> prices;

    FireBasePricesRepository() {
        ValueEventListener valueEventListener = new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The anonymous subclass keeps the generic element type at runtime, which Firebase
                // needs to map each child to a PriceDTO.
                GenericTypeIndicator<ArrayList<PriceDTO>> priceIndicator = new GenericTypeIndicator<ArrayList<PriceDTO>>() {
                };
                ArrayList<PriceDTO> mPriceDTO = dataSnapshot.getValue(priceIndicator);
                prices = mPriceDTO;

                // A missing node yields null, which clears the cache but is not pushed to the
                // callback.
                if(mPriceDTO != null && mPriceDTOCallbackI != null) {
                    mPriceDTOCallbackI.onResponse(mPriceDTO);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                if (mPriceDTOCallbackI != null) {
                    mPriceDTOCallbackI.onError(0, databaseError.getMessage(), databaseError.toException());
                }
                LogStatic.logInterface.d(TAG, "onDatabaseError");

            }
        };

        databaseReference.addValueEventListener(valueEventListener);
    }

    public void getPrices(CallbackI<ArrayList<PriceDTO>> mPriceDTOCallbackI) {
        this.mPriceDTOCallbackI = mPriceDTOCallbackI;

        // This may deliver null. With the listener also pushing, one caller can receive results
        // both here and on each later change.
        mPriceDTOCallbackI.onResponse(prices);
    }
}
