/*
 * Shows the user's notification history, toggles push notifications, and opens or deletes an entry
 * on tap or long press. The presenter is injected with this activity as its view. It delivers the
 * list through onNotificationsReady and removals through removeNotification, and taps call it back
 * to mark an entry read or delete it. The on/off state lives in a stored boolean preference that
 * the switch and the messaging registration follow. The app badge is a stored count, lowered when
 * an unread entry is opened.
 */
package es.dalrelio.android.v2.view.features.notifications

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.analytics.FirebaseAnalytics

import es.dalrelio.android.R
import es.dalrelio.android.helpers.InternetHelperV2
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.notifications.IbilFirebaseMessagingService
import es.dalrelio.android.storage.PreferencesManagerV2
import es.dalrelio.android.v2.DialogsHelper
import es.dalrelio.android.v2.IbilBaseActivity
import es.dalrelio.android.view.model.Notification

import kotlinx.android.synthetic.main.history_notify_screen.*

import me.leolin.shortcutbadger.ShortcutBadger

import org.joda.time.DateTime
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class NotificationActivity : IbilBaseActivity<NotificationPresenter>(), NotificationContract,
    CompoundButton.OnCheckedChangeListener {
  private var notifications = listOf<Notification>()

  /**
   * Koin builds the presenter with this activity passed as its parameter.
   */
  override val presenter: NotificationPresenter by inject { parametersOf(this) }

  /**
   * Built on first use in onCreate; taps and long presses come back through the two function
   * references.
   */
  private val notificationsAdapter by lazy {
    NotificationAdapter(this, ::onItemClick, ::onItemLongClick)
  }

  override var activityView: Int = R.layout.history_notify_screen

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    ns_rv.layoutManager = LinearLayoutManager(this)
    ns_rv.adapter = notificationsAdapter

    // The saved state is set before the listener is attached, so restoring it does not write the
    // preference or change registration.
    id_panel_notify_switch.isChecked = PreferencesManagerV2.getBoolean("es.dalrelio.android.user_notifications_on", false)

    id_panel_notify_switch.setOnCheckedChangeListener(this)

    // Setting isChecked here also fires onCheckedChanged, which saves only when logged in, while
    // this block always saves and registers.
    init_session_notification_button_container.setOnClickListener {
      id_panel_notify_switch.isChecked = !id_panel_notify_switch.isChecked
      PreferencesManagerV2.setBoolean("es.dalrelio.android.user_notifications_on", id_panel_notify_switch.isChecked)
      IbilFirebaseMessagingService.registerUnregister(id_panel_notify_switch.isChecked)
    }

    ns_back.setOnClickListener { finish() }
  }


  override fun onResume() {
    super.onResume()
    val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
    mFirebaseAnalytics.setCurrentScreen(this, "NotificationScreen", "NotificationActivity")
  }

  override fun onNotificationsReady(notifications: List<Notification>) {
    this.notifications = notifications
    if (!notifications.isEmpty()) {
      // The adapter gets a copy sorted by ascending startDate; the field keeps the order as
      // received.
      this.notificationsAdapter.addItems(notifications.sortedBy { it.startDate }, null)
      ns_notif_empty.visibility = View.GONE
    } else {
      ns_notif_empty.visibility = View.VISIBLE
    }
  }

  override fun removeNotification(notificationID: String) {
    this.notificationsAdapter.removeNotification(notificationID)
  }

  /**
   * Reads the switch itself rather than the parameter. When no user is logged in, the switch moves
   * but nothing is saved or registered.
   */
  override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    if (UserHelper.isLogin()) {
      PreferencesManagerV2.setBoolean("es.dalrelio.android.user_notifications_on", id_panel_notify_switch.isChecked)
      IbilFirebaseMessagingService.registerUnregister(id_panel_notify_switch.isChecked)
    }
  }

  private fun onItemClick(notification: Notification?) {
    notification?.let {
      // The time and date shown are both endDate plus 15 minutes. For
      // example, 23:50 gives "00:05" with the following day's date.
      val message = getString(R.string.notification_message_long_text) + " " +
          notification.ubicationName + " " +
          notification.direction + " (" +
          getString(R.string.from) + " " +
          DateTime(notification.endDate).plusMinutes(15).toString("HH:mm") + " " +
          DateTime(notification.endDate).plusMinutes(15).toString("dd-MM-yyyy") + ")"
      DialogsHelper.showDialog(this, getString(R.string.your_car_finish_charge),
          message, getString(R.string.accept), null, null, null)

      // Only the first opening of an unread entry marks it read and lowers the badge.
      if (!notification.read) {
        presenter?.setReadNotification(notification.objectId)
        // A stored 3 becomes 2 and is shown. A stored 1, or a missing or zero value, gives 0 or
        // less, so 0 is stored and the badge removed.
        val badge = PreferencesManagerV2.getInt("badgeKey", 0) - 1
        if (badge <= 0) {
          PreferencesManagerV2.setInt("badgeKey", 0)
          ShortcutBadger.removeCount(this)
        } else {
          PreferencesManagerV2.setInt("badgeKey", badge)
          ShortcutBadger.applyCount(this, badge)
        }
      }
    }
  }

  private fun onItemLongClick(notification: Notification?) {
    notification?.let {
      DialogsHelper.showDialog(this, R.string.alert, R.string.question_delete_notification, R.string.accept, R.string.cancel, null,
          object : DialogsHelper.DialogActions {
            override fun positive() {
              // Deletion is requested only when checkInternet passes; otherwise no presenter call
              // is made.
              if (InternetHelperV2.checkInternet(context, true)) {
                presenter?.deleteNotification(it.objectId)
              }
            }

            override fun negative() {// none
            }
          })
    }
  }
}
