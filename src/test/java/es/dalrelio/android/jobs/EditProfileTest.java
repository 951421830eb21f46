package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.NavigatorHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class EditProfileTest extends JobTest {

    @Test
    public void editTheProfileAndSeeItSaved() throws Exception {
        signUp("ana@example.com", "secret1");
        Activity login = loginScreen();
        logIn(login, "ana@example.com", "secret1");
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
        items.performItemClick(null, 2, 2);
        shadowOf(edit).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        edit.findViewById(R.id.aca_floating).performClick();
        next(edit); // the success pop-up
        new NavigatorHelper(login, null).launchProfile();
        Activity again = open(next(login).intent);
        TextView title = again.findViewById(com.repsol.movilidadelectrica.R.id.tt_title1);
        waitFor(() -> title.getText().toString().equals("Ana Garcia"));
    }
}
