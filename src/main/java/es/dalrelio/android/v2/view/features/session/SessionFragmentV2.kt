/*
 * Shows the logged-in user's account menu and hands each menu tap to SessionPresenter, which does
 * the navigation. Contact info is requested from FirebaseInfoRepositoryV2 in onCreate and cached,
 * so that the contact entry can pass it on later. setupViews hides the receipts entry for one user
 * type and wires the click listeners. onResume refreshes the user name and the notification bell
 * from stored data. Closing the session first asks for confirmation, and only the accept button
 * reaches the presenter.
 */
package es.dalrelio.android.v2.view.features.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import es.dalrelio.android.R
import es.dalrelio.android.data.CallbackC
import es.dalrelio.android.data.firebase.FirebaseInfoRepositoryV2
import es.dalrelio.android.data.firebase.model.InfoDTO
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.storage.PreferencesManagerV2
import es.dalrelio.android.v2.DialogsHelper
import es.dalrelio.android.v2.IbilBaseFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import unnamed.ViewsHelper

class SessionFragmentV2 : IbilBaseFragment<SessionPresenter>(), SessionContract {

    /**
     * Koin builds the presenter with this fragment as its contract, so the presenter's
     * viewContract calls come back to this view.
     */
    override val presenter: SessionPresenter? by inject { parametersOf(this) }

    override var fragmentView: Int = R.layout.init_session_fragment

    private val firebaseInfoRepository: FirebaseInfoRepositoryV2 by inject()

    /**
     * Stays null until the Firebase callback delivers, and taps on the contact entry do nothing
     * until then.
     */
    private var mInfo: InfoDTO? = null

    private var contentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate rather than in view setup, so the info request is made once per
        // fragment instance and not again when the view is recreated.
        initInfoRepository()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = super.onCreateView(inflater, container, savedInstanceState)

        return contentView ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun setupViews() {
        super.setupViews()

        processReceiptsEnable()

        ViewsHelper.checkForViews(view, fragmentView)

        initView()

    }

    override fun onResume() {

        // Re-read on every resume. A null user or extended record sets the text to null.
        if (UserHelper.isLogin()) {

            requireView().findViewById<AppCompatTextView>(R.id.init_sesion_user_name).text =
                UserHelper.getUser()?.getUserExtended()?.name
        }

        // Runs before super.onResume on every resume, reading the badge counter that the presenter
        // resets to 0 on logout.
        badgeCount()
        super.onResume()
    }

    private fun initView() = requireView().apply {

        findViewById<AppCompatTextView>(R.id.init_sesion_show_profile).setOnClickListener {
            presenter?.onProfileClicked()
        }

        findViewById<AppCompatImageView>(R.id.init_session_settings).setOnClickListener {
            presenter?.onSettingsClicked()
        }

        findViewById<AppCompatTextView>(R.id.init_session_fragment_close).setOnClickListener {
            onCloseSession()
        }

        // Each !! asserts that the container exists in the inflated layout. A missing id throws
        // during setupViews.
        findViewById<LinearLayout>(R.id.init_session_cards_container)!!.
                setOnClickListener { presenter?.onCardsClicked() }

        findViewById<LinearLayout>(R.id.init_session_recipts_container)!!
                .setOnClickListener { presenter?.onReceiptsClicked() }

        findViewById<LinearLayout>(R.id.init_prices)!!
                .setOnClickListener { presenter?.onPricesClicked() }

        findViewById<LinearLayout>(R.id.init_session_notifications_container)!!
                .setOnClickListener { presenter?.onNotificationsClicked() }

        findViewById<LinearLayout>(R.id.init_session_promotions_container)!!
                .setOnClickListener { presenter?.onPromotionsClicked() }

        findViewById<LinearLayout>(R.id.init_session_reservation_container)!!
                .setOnClickListener { presenter?.onReservationsClicked() }

        findViewById<LinearLayout>(R.id.init_session_charge_container)!!
                .setOnClickListener { presenter?.onChargesClicked() }

        // The contact screen opens only once the info has been loaded
        findViewById<LinearLayout>(R.id.init_contact)!!
                .setOnClickListener { mInfo?.let { presenter?.onContactClicked(it) } }
    }

    private fun badgeCount() {
        // The key defaults to 0 when unset. A count of 1 or more shows the active alert icon, and
        // 0 or a negative count shows the plain one.
        val notificationCount =
            PreferencesManagerV2.getInt("badgeKey", 0)
        with(view!!.findViewById<AppCompatImageView>(R.id.init_session_notifications_icon)) {
            if (notificationCount > 0) {
                setImageResource(R.drawable.ic_alert_on)
            } else {
                setImageResource(R.drawable.ic_alert)
            }
        }
    }

    private fun processReceiptsEnable() {
        val user = UserHelper.getUser()

        if (user != null && user.getTypeUser() != null) {

            val typeUser = user.getTypeUser()

            // Only type 0 hides the receipts entry and the view7 view. A null user, a null type or
            // any other type leaves both visible.
            if (typeUser == 0) {
                requireView().findViewById<View>(R.id.view7).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.init_session_recipts_container).visibility = View.GONE
            }
        }
    }

    private fun initInfoRepository() {
        firebaseInfoRepository.getInfo(object : CallbackC<InfoDTO>() {

            override fun onResponse(dataResponse: InfoDTO?) {
                super.onResponse(dataResponse)

                // A null response also lands here and leaves the contact entry inert.
                mInfo = dataResponse
            }
        })
    }

    private fun onCloseSession() {
        DialogsHelper.showDialog(
            context!!,
            getString(R.string.close_session),
            getString(R.string.question_close_session),
            getString(R.string.accept),
            getString(R.string.cancel),
            null
            ,
            object : DialogsHelper.DialogActions {
                // Only accept starts logout, and the cancel action does nothing here.
                override fun positive() {
                    presenter?.onCloseSessionClicked()
                }

                override fun negative() {}
            })
    }
}
