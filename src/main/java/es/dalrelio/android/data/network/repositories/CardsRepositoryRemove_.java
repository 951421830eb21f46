/*
 * Lazily created single instance of CardsRepositoryRemove bound to the application context; the
 * first getInstance_ call builds it and later calls return the same object.
 */
package es.dalrelio.android.data.network.repositories;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardsRepositoryRemove_
    extends CardsRepositoryRemove
{

    private Context context_;
    private static CardsRepositoryRemove_ instance_;

    private CardsRepositoryRemove_(Context context) {
        context_ = context;
    }

    public static CardsRepositoryRemove_ getInstance_(Context context) {
        if (instance_ == null) {
            // Swaps out the current view-change notifier during construction and init_, then puts
            // the previous one back.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeping the application context instead of the caller's stops the shared instance
            // from holding on to a shorter-lived context.
            instance_ = new CardsRepositoryRemove_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
