/*
 * Checks that UserHelper's role and login answers come from the user saved through it. A helper
 * parses a login response with Gson, saves it and stores the matching user id in preferences. Each
 * call therefore replaces the previous user.
 */
package es.dalrelio.android.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.dalrelio.android.data.serializeObjects.UserResponse;
import es.dalrelio.android.storage.PreferencesManagerV2;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

    private static void login(String json) {
        UserHelper.INSTANCE.saveOrReplaceUser(new Gson().fromJson(json, UserResponse.class));
        // Both the saved user and this id are set, as a logged-in session would leave them.
        PreferencesManagerV2.INSTANCE.setString("es.dalrelio.android.user_id", "7");
    }

    @Test
    public void rolesComeFromTheStoredUser() {
        // Before any login there is no stored user, so no role is reported.
        assertFalse(UserHelper.INSTANCE.isUserRoleInfoPlus());
        login("{\"user\":{\"userId\":7,\"userRoles\":[{\"roleId\":18703}]}}");
        assertTrue(UserHelper.INSTANCE.isUserRoleInfoPlus());
        assertFalse(UserHelper.INSTANCE.isUserRoleMap());
        // Saving a second user replaces the first, so the earlier role is gone.
        login("{\"user\":{\"userId\":7,\"userRoles\":[{\"roleId\":18702}]}}");
        assertTrue(UserHelper.INSTANCE.isUserRoleMap());
        assertFalse(UserHelper.INSTANCE.isUserRoleInfoPlus());
    }

    @Test
    public void aPendingPasswordChangeIsNotALogin() {
        login("{\"user\":{\"userId\":7},\"changePassword\":true}");
        assertFalse(UserHelper.INSTANCE.isLogin());
        login("{\"user\":{\"userId\":7},\"changePassword\":false}");
        assertTrue(UserHelper.INSTANCE.isLogin());
        UserHelper.INSTANCE.deleteUser();
        assertFalse(UserHelper.INSTANCE.isLogin());
    }
}
