/*
 * Subclass of FilterActivityFragmentPresenter that keeps an Android Context; getInstance_ returns
 * a new instance on every call, and rebind replaces the stored context.
 */
package es.dalrelio.android.view.features.mainMap;

import android.content.Context;

public final class FilterActivityFragmentPresenter_ extends FilterActivityFragmentPresenter {
    
    private Context context_;
    
    private FilterActivityFragmentPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static FilterActivityFragmentPresenter_ getInstance_(Context context) {
        return new FilterActivityFragmentPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
