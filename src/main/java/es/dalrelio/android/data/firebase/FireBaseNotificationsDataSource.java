/*
 * Reads and updates one user's notification history under "notifications/<userId>/history" in the
 * Firebase Realtime Database and passes the results to a FireBaseHistoryCallback. getHistory
 * attaches a value listener that rebuilds the full list of non-deleted entries on every change.
 * setDeleted and setRead each write a single flag through a multi-path update on the root and
 * report only failures. The reference and listener fields are shared between getHistory and
 * removeListener, so removeListener has something to detach only after getHistory has run.
 */
package es.dalrelio.android.data.firebase;

import com.privevia.utils.log.LogStatic;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import es.dalrelio.android.data.firebase.model.NotificationDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FireBaseNotificationsDataSource {


    /**
     * The write methods use this field, while getHistory calls FirebaseDatabase.getInstance()
     * directly; both give the default database instance.
     */
    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    DatabaseReference notificationsReference;
    ChildEventListener childEventListener;
    ValueEventListener valueEventListener;
    /**
     * Part of every path built here; for example, userId 42 gives "notifications/42/history".
     */
    private long userId;
    FireBaseHistoryCallback fireBaseHistoryCallback;
    public static final String TAG = "NotificationsDaSource";


    public FireBaseNotificationsDataSource(long userId, FireBaseHistoryCallback fireBaseHistoryCallback) {
        this.fireBaseHistoryCallback = fireBaseHistoryCallback;
        this.userId = userId;
    }

    /**
     * Each call replaces the previously registered listener. Every change delivers the full list minus deleted
     * entries, not a delta.
     */
    public void getHistory(){

        // Detaching the old listener first keeps a single listener active, so repeated calls do
        // not deliver each change more than once.
        if (valueEventListener != null && notificationsReference != null) {
            notificationsReference.removeEventListener(valueEventListener);
        }
        notificationsReference = FirebaseDatabase.getInstance().getReference("notifications/" + userId + "/history");
        // addValueEventListener returns the listener it was given, so the field holds the exact
        // object needed to detach it later.
        valueEventListener = notificationsReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<NotificationDTO> notificationDTOS = new ArrayList<>();
                for (DataSnapshot dataSnapshotChild : dataSnapshot.getChildren()) {
                    NotificationDTO notificationDTO = dataSnapshotChild.getValue(NotificationDTO.class);
                    // Deletion only sets a flag on the stored entry, so flagged entries are
                    // filtered out here on every change.
                    if (notificationDTO.isDeleted()) continue;
                    // The child key is not part of the stored value, so it is copied onto the DTO;
                    // setDeleted and setRead expect this id.
                    notificationDTO.setId(dataSnapshotChild.getKey());
                    notificationDTOS.add(notificationDTO);
                }
                // Called even when the list is empty, for example when every entry is flagged
                // deleted or the node does not exist.
                fireBaseHistoryCallback.onDataAdded(notificationDTOS);
                LogStatic.logInterface.d(TAG, "onDataChange");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                LogStatic.logInterface.d(TAG, "onCancelled");
                fireBaseHistoryCallback.onCanceled(databaseError);
            }
        });


    }

    public void setDeleted(String notificationId){
        Map<String, Object> updates = new HashMap<>();
        // The key is a path from the root: user 42 and id "abc" write true at
        // "notifications/42/history/abc/deleted". updateChildren changes only that leaf, and the
        // write fires the history listener, which then drops the entry.
        updates.put("notifications/"+userId+"/history/" + notificationId + "/deleted", true);

        // The success handler does nothing because the updated list arrives through the listener
        // set up in getHistory; only failures are forwarded.
        firebaseDatabase.getReference().updateChildren(updates).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(e -> fireBaseHistoryCallback.onUpdateProblem(e));
    }

    public void setRead(String notificationId){
        Map<String, Object> updates = new HashMap<>();
        // Same multi-path write as setDeleted, but it sets the "isRead" leaf, so the entry stays
        // in the list delivered by getHistory.
        updates.put("notifications/"+userId+"/history/" + notificationId + "/isRead", true);

        firebaseDatabase.getReference().updateChildren(updates).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(e -> fireBaseHistoryCallback.onUpdateProblem(e));
    }


    public void removeListener(){
        if(childEventListener != null && notificationsReference != null) {
            notificationsReference.removeEventListener(childEventListener);
        }
        // Clearing the field means a later getHistory skips the removal step and attaches a fresh
        // listener.
        if(valueEventListener != null && notificationsReference != null) {
            notificationsReference.removeEventListener(valueEventListener);
            valueEventListener = null;
        }
    }

    /**
     * onDataAdded receives the whole filtered list after each change, not only the entries that
     * changed.
     */
    interface FireBaseHistoryCallback{
        void onDataAdded(List<NotificationDTO> notificationDTOS);
        void onDataDeleted();
        void onCanceled(DatabaseError databaseError);
        void onUpdateProblem(Exception e);
    }

}
