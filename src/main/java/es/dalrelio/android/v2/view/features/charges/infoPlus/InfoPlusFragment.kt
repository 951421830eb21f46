/*
 * Shows an info panel whose two texts and main image depend on an int type passed in the fragment
 * arguments. The type is read once the view exists. renderViews then wires the click listeners and
 * picks the resources for that type. Both the more-info text and the second image open the same
 * fixed web page outside the app.
 */
package es.dalrelio.android.v2.view.features.charges.infoPlus

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import es.dalrelio.android.R

class InfoPlusFragment : Fragment() {

    private var typeInfoPlus: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chargingpoint_info_plus, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt yields 0 when the key is absent, and the result is null when the fragment has no
        // arguments at all.
        typeInfoPlus = arguments?.getInt(TYPE_INFO_PLUS_KEY)
        renderViews()
    }

    private fun renderViews() {
        view!!.findViewById<AppCompatTextView>(R.id.chargingpoint_info_plus_more_info).setOnClickListener { onMoreInfoClicked() }
        view!!.findViewById<AppCompatImageView>(R.id.chargingpoint_info_plus_info2).setOnClickListener { onMoreInfoClicked() }
        var text1 = 0
        var text2 = 0
        var img = 0
        // A type of 0 is treated like LAST_GRAPH; null or any other value leaves all three
        // resource ids at 0.
        when (typeInfoPlus) {
            0,
            LAST_GRAPH -> {
                text1 = R.string.info_plus_last_charge_text1
                text2 = R.string.info_plus_last_charge_text2
                img = R.drawable.ic_promo_curva_1x
            }
            LAST_INTAKES -> {
                text1 = R.string.info_plus_last_intakes_text1
                text2 = R.string.info_plus_last_intakes_text2
                img = R.drawable.ic_promo_activas_1x
            }
        }
        view!!.findViewById<AppCompatTextView>(R.id.chargingpoint_info_plus_text1).setText(text1)
        view!!.findViewById<AppCompatTextView>(R.id.chargingpoint_info_plus_text2).setText(text2)
        view!!.findViewById<AppCompatImageView>(R.id.chargingpoint_info_plus_main_image).setImageResource(img)
    }

    private fun onMoreInfoClicked() {
        // The page opens in whichever app handles ACTION_VIEW for that address.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://account.example/web/guest/login")))
    }

    companion object {

        const val LAST_GRAPH = 1
        const val LAST_INTAKES = 2
        /**
         * The argument key under which callers pass LAST_GRAPH or LAST_INTAKES.
         */
        const val TYPE_INFO_PLUS_KEY = "INFO_PLUS_KEY"
    }

}
