/*
 * Handles Firebase Cloud Messaging for the app: each incoming message's data payload supplies a
 * title, text and optional badge count. The badge count updates the launcher badge and is stored
 * in preferences, and the title and text become a notification on the app's channel that opens
 * NotificationActivity. Notification ids come from a counter kept in PreferencesManagerV2. A
 * refreshed token is stored and passed through UserRepositoryV2 to register for pushes, while the
 * static registerUnregister fetches or deletes the instance id on a shared background
 * HandlerThread.
 */
package es.dalrelio.android.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.privevia.utils.log.LogStatic;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import es.dalrelio.android.R;
import es.dalrelio.android.storage.PreferencesManagerV2;
import es.dalrelio.android.v2.ServiceLocator;
import es.dalrelio.android.v2.view.features.notifications.NotificationActivity;
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2;

import java.io.IOException;

import me.leolin.shortcutbadger.ShortcutBadger;

public class IbilFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Resolved from ServiceLocator when the service instance is built, and used only to request
     * push registration after a new token.
     */
    private UserRepositoryV2 userRepository = ServiceLocator.Companion.getUserRepositoryV2();

    /**
     * Shared by all callers of registerUnregister; the thread is started on its first call.
     */
    private static HandlerThread threadHandler = new HandlerThread("RegisteredThread");
    /**
     * Replaced by a handler on threadHandler's looper when registerUnregister first starts the
     * thread, so posted work runs there.
     */
    private static Handler handler = new Handler();

    public IbilFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogStatic.logInterface.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            LogStatic.logInterface.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            LogStatic.logInterface.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Fields come from the data payload only; a missing key passes null, and the notification
        // part is only logged.
        sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("alert"), remoteMessage.getData().get("badge"));
    }

    private void sendNotification(String title, String alert, String badge) {

        if (badge != null) {
            // A non-numeric badge makes parseInt throw here, before any notification is built; a
            // valid count sets the launcher badge and is saved under badgeKey.
            int badgeCount = Integer.parseInt(badge);
            ShortcutBadger.applyCount(getApplicationContext(), badgeCount);
            PreferencesManagerV2.INSTANCE.setInt("badgeKey", badgeCount);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(getApplicationContext(), NotificationActivity.class);
        notificationIntent.putExtra("com.privevia.ibil.extra_is_from_notification", true);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(alert)
                .setVibrate(new long[]{1000})
                .setChannelId(getString(R.string.CHANNEL_ID))
                .setLights(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), 3000, 3000)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        int notificationID = PreferencesManagerV2.INSTANCE.getInt("com.privevia.ibil.notification_id", -1);
        // Stored ids start at 1 (the default -1 maps to 1) and grow by one per message, so each
        // notification gets its own slot instead of replacing the previous one.
        notificationID = -1 == notificationID ? 1 : notificationID + 1;

        // Runs on every message; registering an existing channel id again does not create a second
        // channel.
        createNotificationChannel();

        // Saved before notify, so a notification that fails to show still uses up its id.
        PreferencesManagerV2.INSTANCE.setInt("com.privevia.ibil.notification_id", notificationID);
        try {
            // Request code 0 with FLAG_UPDATE_CURRENT makes all notifications share one
            // PendingIntent, whose extras are overwritten each time. Any failure here is
            // logged, and the notification is not shown.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0 /* Request code */, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            notificationManager.notify(notificationID, notificationBuilder.build());
        } catch (Exception e) {
            Log.e(TAG, "Could not show notification", e);
        }
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            String channelId = getString(R.string.CHANNEL_ID);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * New token arrives or is retrieved from Firebase
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // The token is fetched again from FirebaseInstanceId instead of taken from the parameter;
        // a null result is skipped by sendRegistrationToServer.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        LogStatic.logInterface.d(TAG, "Refreshed token received");
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Stores the notification token and registers for push notifications
     */
    private void sendRegistrationToServer(String token) {
        if(token != null) {
                // The token is saved before the repository is asked to register, and a null token
                // does neither.
                PreferencesManagerV2.INSTANCE.setString("com.privevia.ibil.gcm_token", token);

                userRepository.registerForPushNotificationsWithUserName();
        }
    }

    public static void registerUnregister(Boolean registerOrUnregister) {
        // Starts the HandlerThread only once, since a HandlerThread cannot be started twice; from
        // then on the handler posts to its looper.
        if(!threadHandler.isAlive()){
            threadHandler.start();
            handler = new Handler(threadHandler.getLooper());
        }

        // Both calls run off the caller's thread: deleteInstanceId blocks on network I/O and may
        // throw IOException, which is printed and dropped, while getInstanceId only starts a Task
        // whose result is not read here. A null argument fails when unboxed inside the task.
        handler.post(() -> {
            if(registerOrUnregister){
                FirebaseInstanceId.getInstance().getInstanceId();
            }else{
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private int getNotificationIcon(){
        return R.drawable.ic_notif;
    }
}
