/*
 * Base class for MVP activities with presenter type T. Its view and activity delegates come from
 * Koin, with this activity passed as the parameter.
 */
package es.dalrelio.android.v2

import com.privevia.mvp.v4.BaseContractV4
import com.privevia.mvp.v4.BasePresenterV4
import com.privevia.mvp.v4.MVPActivityV4
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class IbilBaseActivity<T : BasePresenterV4<out BaseContractV4>> : MVPActivityV4<T>() {

    /**
     * Resolved lazily on first access.
     */
    override val viewDelegate by inject<IbilViewDelegate>() { parametersOf(this) }
    override val activityDelegate by inject<IbilActivityDelegate>() { parametersOf(this) }

    override fun injectDI() {
    }
}
