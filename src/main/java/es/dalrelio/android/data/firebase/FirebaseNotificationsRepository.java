/*
 * Sits between FireBaseNotificationsDataSource and view code. It converts NotificationDTO lists
 * into Notification models and turns data-source failures into a single onError. setup must be
 * called before any other method, because it creates the data source for the given user with this
 * object as its callback. The remaining public methods delegate to that data source.
 */
package es.dalrelio.android.data.firebase;

import com.google.firebase.database.DatabaseError;

import es.dalrelio.android.data.firebase.model.NotificationDTO;
import es.dalrelio.android.helpers.Utils;
import es.dalrelio.android.view.model.Notification;

import java.util.List;

public class FirebaseNotificationsRepository implements FireBaseNotificationsDataSource.FireBaseHistoryCallback {


    FireBaseNotificationsDataSource fireBaseNotificationsDataSource;
    FireBaseHistoryCallback fireBaseHistoryCallback;

    public FirebaseNotificationsRepository() {
    }

    public void setup(FireBaseHistoryCallback fireBaseHistoryCallback, Integer userId){
        this.fireBaseHistoryCallback = fireBaseHistoryCallback;
        // The Integer userId is unboxed to the long parameter, so a null userId throws
        // NullPointerException.
        this.fireBaseNotificationsDataSource = new FireBaseNotificationsDataSource(userId, this);
    }

    public void getNotifications(){
        fireBaseNotificationsDataSource.getHistory();
    }

    public void deleteNotification(String id){
        fireBaseNotificationsDataSource.setDeleted(id);
    }

    public void setReadNotification(String id){
        fireBaseNotificationsDataSource.setRead(id);
    }

    @Override
    public void onDataAdded(List<NotificationDTO> notificationDTOS) {
        // Each change delivers the complete current list, so receivers should replace what they
        // show rather than append to it.
        fireBaseHistoryCallback.onNotificationsChange(Notification.map(notificationDTOS));

    }

    @Override
    public void onDataDeleted() {
        // Reloading goes through getHistory, which detaches its previous listener before attaching
        // a new one.
        getNotifications();
    }

    @Override
    public void onCanceled(DatabaseError databaseError) {
        Utils.throwError(databaseError.toException());
        fireBaseHistoryCallback.onError();
    }

    @Override
    public void onUpdateProblem(Exception e) {
        Utils.throwError(e);
        fireBaseHistoryCallback.onError();
    }

    /**
     * Implemented by view-level callers; onNotificationsChange receives mapped models, never DTOs.
     */
    public interface FireBaseHistoryCallback{
        void onNotificationsChange(List<Notification> notifications);
        void onError();
    }
}
