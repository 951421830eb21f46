/*
 * The fragment gets an instance through getInstance_, which creates a new presenter holding the
 * given Context; init_ is empty, so storing the context is all that construction adds. rebind
 * replaces the stored context.
 */
package es.dalrelio.android.view.features.ibilCards;

import android.content.Context;

public final class IbilCardPresenter_
    extends IbilCardPresenter
{

    private Context context_;

    private IbilCardPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static IbilCardPresenter_ getInstance_(Context context) {
        return new IbilCardPresenter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
