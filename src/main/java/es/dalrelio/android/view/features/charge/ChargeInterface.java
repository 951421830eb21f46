/*
 * Marks the view side of the charge screen and adds nothing beyond BaseInteface.
 */
package es.dalrelio.android.view.features.charge;

import com.privevia.mvp.BaseInteface;

public interface ChargeInterface
  extends BaseInteface
{


}
