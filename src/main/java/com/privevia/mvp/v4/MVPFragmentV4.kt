/*
 * Fragment counterpart of MVPActivityV4: injectDI runs in onCreate, the layout is inflated in
 * onCreateView, and the view delegate, setupViews and presenter.onViewReady are wired once the
 * view exists. The fragment is the presenter's view contract, so getContext and getArguments come
 * from Fragment itself. Loading, errors and successes reach the view delegate together with a
 * single buttonCallback.
 */
package com.privevia.mvp.v4

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * v4 fragment: inflates fragmentView; once the view exists (onViewCreated) hands the screen's main
 * container (the activity's content, as MVPActivityV4 does) to the view delegate, then runs setupViews
 * and presenter.onViewReady. Otherwise as MVPActivityV4.
 */
abstract class MVPFragmentV4<T : BasePresenterV4<out BaseContractV4>> : Fragment(), BaseContractV4 {

    abstract val presenter: T?

    abstract var fragmentView: Int

    abstract val fragmentDelegate: FragmentDelegateV4

    abstract val viewDelegate: ViewDelegateV4

    abstract fun injectDI()

    open fun setupViews() {
    }

    private val buttonCallback = object : ViewDelegateV4.ButtonCallback {
        override fun buttonPressed(type: ViewDelegateV4.Type, key: String) {
            presenter?.onViewDelegateButtonClicked(type, key)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the presenter and the delegates are ready when
        // onViewCreated uses them.
        injectDI()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(fragmentView, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireActivity throws IllegalStateException when the fragment has no activity. The
        // container is the whole activity's content view rather than this fragment's root.
        viewDelegate.currentMainContainerSet(requireActivity().findViewById(android.R.id.content))
        setupViews()
        presenter?.onViewReady()
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    /**
     * The presenter drops its view reference here, so later calls on it see a null viewContract.
     */
    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragmentDelegate.onActivityResult(requestCode, resultCode, data)
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Closes the host activity.
     */
    override fun finish() {
        activity?.finish()
    }

    /**
     * Null while the fragment is not attached, and finish does nothing then.
     */
    override fun getSupportActivity(): Activity? = activity

    override fun loading(loading: Boolean) = viewDelegate.loading(loading)

    override fun onError(error: String?, type: ViewDelegateV4.Type, throwable: Throwable?, keyError: String) =
        viewDelegate.launchError(error, throwable, type, keyError, buttonCallback)

    override fun onSuccess(typeSuccess: Any?) = viewDelegate.onSuccess(typeSuccess, buttonCallback)
}
