/*
 * Binds a list of Notification items to rows that show a location name, the charge start time, the
 * occupation-detection time, an emplacement-type icon and an unread marker. Each holder looks up
 * its views and click handlers in setupView, then fills them in refreshView using the emplacement
 * it resolved during setup. Taps and long presses go to the two lambdas given at construction, and
 * removeNotification drops every row whose object id matches.
 */
package es.dalrelio.android.v2.view.features.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.privevia.design.adapter.BaseAdapter

import es.dalrelio.android.R
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.helpers.SearchHelper
import es.dalrelio.android.view.model.Notification

import org.joda.time.DateTime

class NotificationAdapter constructor(val context: Context,
                                      private val onItemClicked: (Notification) -> Unit,
                                      private val onItemLongClicked: (Notification) -> Unit) : BaseAdapter<Notification>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // attachToRoot is false because the list attaches the row itself; the parent is still
        // passed so the layout params resolve against it.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.notifications_adapter, parent, false)
        return NotificationViewHolder(itemView)
    }

    fun removeNotification(notificationId: String) {
        // Walks from the end so that removing index i does not shift entries not yet checked.
        // Every match is removed, so duplicates all go. An unknown id removes nothing but still
        // refreshes the whole list.
        for (i in arrayItems.size - 1 downTo 0)
            if (arrayItems[i].getObjectId() == notificationId)
                removeItem(i)
        notifyDataSetChanged()
    }

    inner class NotificationViewHolder constructor(itemView: View) : BaseViewHolder(itemView) {

        private var icon: AppCompatImageView? = null
        private var unreadView: View? = null
        private var title: AppCompatTextView? = null
        private var startRecharge: AppCompatTextView? = null
        private var finishRecharge: AppCompatTextView? = null
        private var emplacement: EmplacementV2? = null

        override fun setupView(itemView: View?) {
            itemView?.let {
                icon = it.findViewById(R.id.na_icon)
                title = it.findViewById(R.id.notifications_adapter_ubication_name)
                unreadView = it.findViewById<AppCompatImageView>(R.id.na_unread)
                startRecharge = it.findViewById(R.id.notifications_adapter_start_charging)
                finishRecharge = it.findViewById(R.id.notifications_adapter_finish_charging)
                // Resolved once per setup, with terminal id 0 when there is no model; refreshView
                // reuses this value for the icon.
                emplacement = SearchHelper.searchEmplacementByTerminalId(itemModel?.getTerminalId() ?: 0)
                itemView.tag = itemModel
                itemView.setOnClickListener { onItemClicked(itemModel) }
                itemView.setOnLongClickListener {
                    onItemLongClicked(itemModel)
                    true
                }
            }
        }

        override fun refreshView() {
            itemModel?.let {
                title?.let { it1 -> it1.text = itemModel?.getUbicationName() }
                startRecharge?.let { tv -> tv.text = context?.getString(R.string.begin_charge) + ": " + DateTime(itemModel?.getStartDate()).toString("dd/MM/yyyy HH:mm") }
                finishRecharge?.let { tv -> tv.text = context?.getString(R.string.detect_ocupation) + ": " + DateTime(itemModel?.getEndDate()).toString("dd/MM/yyyy HH:mm") }
                icon?.let { img -> img.setImageDrawable(emplacement?.getTypeEmplacementIcon(context)) }
                // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows
                // stay aligned.
                unreadView?.visibility = if (it.getRead()) View.INVISIBLE else View.VISIBLE
            }
        }

    }


}
