/*
 * Checks that the car catalogue is grouped by producer. After the repository is built and the main
 * looper idled, getCars answers with a map from company name to that company's cars, keyed by id.
 */
package es.dalrelio.android.data.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import es.dalrelio.android.data.CallbackI;
import es.dalrelio.android.data.firebase.model.CompaniesCarDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseCarsRepositoryV2Test {

    @Test
    public void carsOfTheShippedDataAreGroupedByProducer() {
        FirebaseCarsRepositoryV2 repository = new FirebaseCarsRepositoryV2();
        // Idling here lets the repository finish loading before the query; getCars must then
        // answer before it returns, since the result is read right after with no further idle.
        shadowOf(Looper.getMainLooper()).idle();
        CompaniesCarDTO[] answer = new CompaniesCarDTO[1];
        repository.getCars(new CallbackI<CompaniesCarDTO>() {
            @Override
            public void onResponse(CompaniesCarDTO response) {
                answer[0] = response;
            }

            @Override
            public void onError(int errorCode, String errorType, Throwable throwable) {
            }
        });
        assertEquals(2, answer[0].companyCarDTOHashMap.get("Renault").carDTOHashMap.size());
        assertEquals("Leaf", answer[0].companyCarDTOHashMap.get("Nissan").carDTOHashMap.get("1003").model);
    }
}
