/*
 * Base presenter that hands its contract to BasePresenterV4.
 */
package es.dalrelio.android.v2

import com.privevia.mvp.v4.BaseContractV4
import com.privevia.mvp.v4.BasePresenterV4
import com.privevia.mvp.v4.ViewDelegateV4

abstract class IbilBasePresenter<T : BaseContractV4>(contract: T) :
    BasePresenterV4<T>(contract) {

    /**
     * Empty, so clicks are dropped unless a subclass overrides this.
     */
    override fun onViewDelegateButtonClicked(type: ViewDelegateV4.Type, keyError: String) {
        // Do nothing
    }

}
