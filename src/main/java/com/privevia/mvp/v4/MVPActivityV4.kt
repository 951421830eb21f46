/*
 * Ties an AppCompatActivity to a presenter, a view delegate and an activity delegate, and makes
 * the activity itself the presenter's view contract. Lifecycle callbacks fan out to the delegates
 * and the presenter. One shared buttonCallback carries every popup button press back to the
 * presenter.
 */
package com.privevia.mvp.v4

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * v4 activity: onCreate runs injectDI, shows activityView, hands the content view to the view
 * delegate, then setupViews and presenter.onViewReady. Loading, errors and successes go through
 * the view delegate, whose popup buttons reach presenter.onViewDelegateButtonClicked.
 */
abstract class MVPActivityV4<T : BasePresenterV4<out BaseContractV4>> : AppCompatActivity(), BaseContractV4 {

    abstract val presenter: T?

    abstract var activityView: Int

    abstract val viewDelegate: ViewDelegateV4

    abstract val activityDelegate: ActivityDelegateV4

    abstract fun injectDI()

    open fun setupViews() {
    }

    /**
     * Kept as one object, so onError and onSuccess hand the delegate the same callback. It reads
     * presenter at press time, so a press is dropped when presenter is null.
     */
    private val buttonCallback = object : ViewDelegateV4.ButtonCallback {
        override fun buttonPressed(type: ViewDelegateV4.Type, key: String) {
            presenter?.onViewDelegateButtonClicked(type, key)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // injectDI runs first so that the presenter and the delegates exist before any later step
        // reads them.
        injectDI()
        setContentView(activityView)
        viewDelegate.currentMainContainerSet(findViewById(android.R.id.content))
        activityDelegate.onCreate()
        setupViews()
        presenter?.onViewReady()
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    override fun onResume() {
        super.onResume()
        activityDelegate.onResume()
    }

    /**
     * The presenter lets go of its view before the activity delegate runs and before super tears
     * the activity down.
     */
    override fun onDestroy() {
        presenter?.onDestroy()
        activityDelegate.onDestroy()
        super.onDestroy()
    }

    /**
     * The activity delegate sees each result before the presenter does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityDelegate.onActivityResult(requestCode, resultCode, data)
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun getContext(): Context = this

    /**
     * The intent's extras.
     */
    override fun getArguments(): Bundle? = intent.extras

    override fun getSupportActivity(): Activity = this

    override fun loading(loading: Boolean) = viewDelegate.loading(loading)

    override fun onError(error: String?, type: ViewDelegateV4.Type, throwable: Throwable?, keyError: String) =
        viewDelegate.launchError(error, throwable, type, keyError, buttonCallback)

    override fun onSuccess(typeSuccess: Any?) = viewDelegate.onSuccess(typeSuccess, buttonCallback)
}
