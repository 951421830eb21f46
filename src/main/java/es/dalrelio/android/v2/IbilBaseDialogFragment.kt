/*
 * Base class for MVP dialog fragments. Its view and fragment delegates come from Koin, with the
 * hosting activity passed as the parameter.
 */
package es.dalrelio.android.v2

import com.privevia.mvp.v4.BaseContractV4
import com.privevia.mvp.v4.BasePresenterV4
import com.privevia.mvp.v4.MVPDialogFragmentV4
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class IbilBaseDialogFragment<T : BasePresenterV4<out BaseContractV4>> : MVPDialogFragmentV4<T>() {

    /**
     * Resolution is lazy, so this should first be read after attachment, while activity is
     * non-null.
     */
    override val viewDelegate by inject<IbilViewDelegate>() { parametersOf(activity) }
    override val fragmentDelegate by inject<IbilFragmentDelegate>() { parametersOf(activity) }

    override fun injectDI() {
    }
}
