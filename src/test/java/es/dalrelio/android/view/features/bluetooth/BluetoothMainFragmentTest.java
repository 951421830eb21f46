/*
 * Checks which child fragment BluetoothMainFragment places in its container for a user role.
 * shownFor saves a user with that role through UserHelper and stores the id in preferences. It
 * then attaches the fragment to a bare activity, drains the main looper, and returns the child
 * fragment's class.
 */
package es.dalrelio.android.view.features.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.dalrelio.android.R;
import es.dalrelio.android.data.serializeObjects.UserResponse;
import es.dalrelio.android.helpers.UserHelper;
import es.dalrelio.android.storage.PreferencesManagerV2;

@RunWith(RobolectricTestRunner.class)
public class BluetoothMainFragmentTest {

    private static Class<?> shownFor(int roleId) {
        UserHelper.INSTANCE.saveOrReplaceUser(new Gson().fromJson(
                "{\"user\":{\"userId\":7,\"userRoles\":[{\"roleId\":" + roleId + "}]}}", UserResponse.class));
        // The stored id matches the userId of the saved user.
        PreferencesManagerV2.INSTANCE.setString("es.dalrelio.android.user_id", "7");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment main = BluetoothMainFragment_.builder().build();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        // The idle lets any transaction the fragment posts during its own creation run before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getChildFragmentManager().findFragmentById(R.id.bluetooth_main_fragment_container).getClass();
    }

    @Test
    public void aUserWithTheBluetoothRoleIsOfferedToConnect() {
        assertEquals(BluetoothConnectFragment_.class, shownFor(18702));
    }
}
