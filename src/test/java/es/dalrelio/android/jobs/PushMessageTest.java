/*
 * Checks that the push-messaging service is not disabled, then feeds it a data message directly.
 * It asserts the posted notification's title, text and target screen, and that the user tab's
 * notifications icon shows the alert drawable.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import es.dalrelio.android.AppTest;
import es.dalrelio.android.R;
import es.dalrelio.android.notifications.IbilFirebaseMessagingService;
import es.dalrelio.android.v2.view.features.notifications.NotificationActivity;

public class PushMessageTest extends AppTest {

    @Test
    public void aPushShowsANotificationThatOpensTheHistoryAndLightsTheBadge() throws Exception {
        Activity main = openMainScreen();
        // The service must not be disabled, or pushes would never reach it.
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, main.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(main, IbilFirebaseMessagingService.class)));
        // The service is built and called directly, so no message travels through Firebase Cloud
        // Messaging.
        Robolectric.buildService(IbilFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("server@fcm.example").addData("title", "Recarga terminada")
                        .addData("alert", "Tu recarga ha terminado.").addData("badge", "2").build());

        // The first posted notification is the one just raised; the title and alert data become
        // its title and text.
        Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Recarga terminada", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tu recarga ha terminado.", n.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens the notification history.
        assertEquals(NotificationActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        main.findViewById(R.id.mb_user).performClick();
        ImageView icon = main.findViewById(R.id.init_session_notifications_icon);
        // The badge data switches the icon to the "alert on" drawable, checked by its resource id.
        assertEquals(R.drawable.ic_alert_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
