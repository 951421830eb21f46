/*
 * Creates a LastCurvePresenter for a context and fills its chargePresenter from ChargePresenter_
 * for that context; getInstance_ builds a new one on each call, and rebind swaps the context and
 * fetches a new ChargePresenter.
 */
package es.dalrelio.android.view.features.charge;

import android.content.Context;

public final class LastCurvePresenter_
    extends LastCurvePresenter
{

  private Context context_;

  private LastCurvePresenter_(Context context) {
    context_ = context;
    init_();
  }

  public static LastCurvePresenter_ getInstance_(Context context) {
    return new LastCurvePresenter_(context);
  }

  private void init_() {
    chargePresenter = ChargePresenter_.getInstance_(context_);
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
