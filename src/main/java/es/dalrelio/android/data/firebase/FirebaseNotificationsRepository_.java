/*
 * Unlike the singleton wrappers, getInstance_ returns a new object on every call and keeps the
 * context exactly as passed. rebind swaps in another context and runs init_ again, which does
 * nothing.
 */
package es.dalrelio.android.data.firebase;

import android.content.Context;

public final class FirebaseNotificationsRepository_
    extends FirebaseNotificationsRepository
{

    private Context context_;

    private FirebaseNotificationsRepository_(Context context) {
        context_ = context;
        init_();
    }

    public static FirebaseNotificationsRepository_ getInstance_(Context context) {
        return new FirebaseNotificationsRepository_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
