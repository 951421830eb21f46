package es.dalrelio.android.jobs;

import static org.junit.Assert.assertTrue;

import com.privevia.utils.callbacks.CallbackV2;

import java.util.ArrayList;
import java.util.List;

import es.dalrelio.android.AppTest;
import es.dalrelio.android.data.CallbackC;
import es.dalrelio.android.data.network.responses.InitChargeResponse;
import es.dalrelio.android.data.network.responses.RequestNewCardResponse;
import es.dalrelio.android.storage.Constants;
import es.dalrelio.android.v2.ServiceLocator;
import es.dalrelio.android.view.model.CardsModel;

/** Job tests on charges: a user of the backend stand-in logged in through the app, with a bank card. */
public abstract class ChargesAppTest extends AppTest {

    private static List<? extends CardsModel> cards;

    /** Signs up in the stand-in, logs in through the app and pays two bank cards on the stand-in's payment page. */
    protected static void logIn() throws Exception {
        call("POST", "/ibilapp/user/solicitaralta", "{\"email\":\"ana@x.es\",\"password\":\"pw\",\"tipoUsuario\":0}");
        assertTrue(ServiceLocator.Companion.getUserRepositoryV2().login("ana@x.es", "pw"));
        List<RequestNewCardResponse> ref = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ServiceLocator.Companion.getCardsRepository().newCreditCardPetition(null, new CallbackC<RequestNewCardResponse>() {
                @Override
                public void onResponse(RequestNewCardResponse r) {
                    ref.add(r);
                }
            });
            waitFor(() -> ref.size() == 1);
            call("POST", "/tpv/pago", ref.remove(0).toString());
        }
        ServiceLocator.Companion.getCardsRepository().getCards(false, new CallbackV2<List<? extends CardsModel>>() {
            @Override
            public void onResponse(List<? extends CardsModel> list) {
                cards = list;
            }
        }, false);
        waitFor(() -> cards != null);
        waitFor(() -> !Constants.INSTANCE.getEmplacementV2s().isEmpty()); // the sites the charges name
    }

    /** Starts a charge with card i on terminal 2001 + i (site "Plaza Mayor", then "Aparcamiento del Puerto"), as ChargeRepository asks the backend. */
    protected static void startCharge(int i) throws InterruptedException {
        List<InitChargeResponse> started = new ArrayList<>();
        ServiceLocator.Companion.getChargeRepository().startRecharge(2001 + i, 1, cards.get(i), new CallbackC<InitChargeResponse>() {
            @Override
            public void onResponse(InitChargeResponse r) {
                started.add(r);
            }
        });
        waitFor(() -> !started.isEmpty());
    }
}
