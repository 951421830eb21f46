package com.privevia.mvp.v4

import android.content.Intent
import java.lang.ref.WeakReference

/**
 * v4 presenter. Holds its view weakly and lets go of it in onDestroy, so viewContract may be null.
 */
abstract class BasePresenterV4<T : BaseContractV4>(viewContract: T) {

    protected var viewInterface: WeakReference<T>? = WeakReference(viewContract)

    @get:JvmName("viewContract")
    val viewContract: T?
        get() = viewInterface?.get()

    fun getViewContract(): T? = viewContract

    /**
     * Called once the view has been set up (after setupViews).
     */
    abstract fun onViewReady()

    /**
     * A button of the view delegate's popup was pressed.
     */
    abstract fun onViewDelegateButtonClicked(type: ViewDelegateV4.Type, keyError: String)

    open fun onStart() {
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    open fun onDestroy() {
        viewInterface = null
    }
}
