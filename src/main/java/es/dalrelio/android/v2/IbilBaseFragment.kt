/*
 * Base fragment that gets its fragment and view delegates from Koin, each built with the hosting
 * activity; injectDI adds nothing further.
 */
package es.dalrelio.android.v2

import com.privevia.mvp.v4.BaseContractV4
import com.privevia.mvp.v4.BasePresenterV4
import com.privevia.mvp.v4.MVPFragmentV4
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class IbilBaseFragment<T : BasePresenterV4<out BaseContractV4>> : MVPFragmentV4<T>() {

    /**
     * Lazy, so the activity is read on first access rather than at construction.
     */
    override val fragmentDelegate: IbilFragmentDelegate by inject { parametersOf(activity) }

    override val viewDelegate: IbilViewDelegate by inject { parametersOf(activity) }

    override fun injectDI() {
    }
}
