/*
 * Signs up and logs in, then edits the surnames and the country from the profile screen. It checks
 * that the reopened profile shows the new name. It then stops the backend so that a user fetch
 * fails, restarts it on the same port, and checks that UserHelper still holds a user.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import es.dalrelio.android.R;
import es.dalrelio.android.data.CallbackC;
import es.dalrelio.android.data.serializeObjects.User;
import es.dalrelio.android.helpers.UserHelper;
import es.dalrelio.android.v2.NavigatorHelper;
import es.dalrelio.android.v2.ServiceLocator;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class EditProfileTest extends JobTest {

    @Test
    public void editTheProfileAndSeeItSaved() throws Exception {
        signUp("ana@example.com", "secret1");
        Activity login = loginScreen();
        logIn(login, "ana@example.com", "secret1");
        // Consumes the start that follows logging in, so the next call to next picks up the
        // profile screen instead.
        next(login);
        new NavigatorHelper(login, null).launchProfile();
        Activity profile = open(next(login).intent);
        shadowOf(profile).clickMenuItem(R.id.menu_edit);
        Activity edit = open(next(profile).intent);
        type(edit, R.id.fca_surname1_edit_text, "Garcia");
        type(edit, R.id.fca_surname2_edit_text, "Lopez");
        edit.findViewById(R.id.fca_country_edit_text).performClick();
        IntentForResult pick = next(edit);
        Activity list = open(pick.intent);
        ListView items = list.findViewById(R.id.lni_list);
        // Selects the row at position 2, passing a null view to the list's item-click listener.
        items.performItemClick(null, 2, 2);
        // The country list's result code and intent are passed to the edit screen by hand.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        edit.findViewById(R.id.aca_floating).performClick();
        next(edit); // the success pop-up
        new NavigatorHelper(login, null).launchProfile();
        Activity again = open(next(login).intent);
        TextView title = again.findViewById(com.repsol.movilidadelectrica.R.id.tt_title1);
        waitFor(() -> title.getText().toString().equals("Ana Garcia"));

        // The port is kept so the backend can come back on the same address after the failure.
        int port = new URL(backend.url()).getPort();
        backend.stop(); // the connection is lost while the profile loads
        List<Throwable> failed = new ArrayList<>();
        ServiceLocator.Companion.getUserRepositoryV2().getUser(new CallbackC<User>() {
            @Override
            public void onError(int errorCode, String errorType, Throwable throwable) {
                failed.add(throwable);
            }
        });
        // Waits for onError rather than onResponse; the user held by UserHelper must survive the
        // failed fetch.
        waitFor(() -> !failed.isEmpty());
        backend.start(port);
        assertNotNull(UserHelper.INSTANCE.getUser());
    }
}
