/*
 * Shows the map filter screen and passes each filter control change to the presenter, which pushes
 * stored filter state back through the setter methods below. setupViews wires the radius seek bar,
 * eight image-text toggles, two switches, the location field and the show-terminals button, and
 * each listener hands only its new value on. The fragment also subscribes to the default EventBus
 * for one fixed filter-change string and asks the presenter to refresh when it arrives. On destroy
 * it posts that same string so other subscribers can react.
 */
package es.dalrelio.android.v2.view.features.map.filterMap

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText

import es.dalrelio.android.R
import es.dalrelio.android.v2.IbilBaseFragment
import es.dalrelio.android.view.views.FilterImageText

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class FilterMapFragment: IbilBaseFragment<FilterMapPresenter>(),
  FilterMapContract {

    /**
     * The presenter is built with this fragment as a parameter, so it can call the contract
     * setters back on this view.
     */
    override val presenter by inject<FilterMapPresenter> { parametersOf(this) }
    override var fragmentView = R.layout.filter_fragment

    /**
     * This one listener instance serves both user drags and setSekkBarProgress, so the label text
     * and the presenter update follow the same path in both cases.
     */
    private val onSeekBarChangeListener = object: SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Zero means the radius filter is off and shows the deactivated text; any other value,
            // for example 25, shows "25 " followed by the km unit string.
            if (progress == 0) {
                view!!.findViewById<AppCompatTextView>(R.id.ff_radius_text).setText(R.string.desactivate)
            } else {
                val measure = getString(R.string.km)
                view!!.findViewById<AppCompatTextView>(R.id.ff_radius_text).text = "$progress $measure"
            }
            // The presenter is told on every change because fromUser is ignored, so programmatic
            // progress changes reach it too.
            presenter.onSeekBarChanged(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            //No code
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            //No code
        }
    }

    override fun setupViews() {
        super.setupViews()
        view!!.findViewById<SeekBar>(R.id.ff_radius_seek).setOnSeekBarChangeListener(onSeekBarChangeListener)

        view!!.findViewById<FilterImageText>(R.id.ff_conector_type_f)
          .setOnCheckedChangeListener(object : FilterImageText.OnCheckedChangeListener {
            override fun onCheckedChanged(viewSelect: FilterImageText, checked: Boolean) {
                presenter.onConnectorTypeFChanged(checked)
            }
        })

        view!!.findViewById<FilterImageText>(R.id.ff_connector_type_2)
          .setOnCheckedChangeListener(object : FilterImageText.OnCheckedChangeListener {
            override fun onCheckedChanged(viewSelect: FilterImageText, checked: Boolean) {
                presenter.onConnectorType2Changed(checked)
            }
        })

        view!!.findViewById<FilterImageText>(R.id.ff_connector_type_chademo)
          .setOnCheckedChangeListener(object : FilterImageText.OnCheckedChangeListener {
            override fun onCheckedChanged(viewSelect: FilterImageText, checked: Boolean) {
                presenter.onConnectorTypeCHADEMOChanged(checked)
            }
        })

        view!!.findViewById<FilterImageText>(R.id.ff_connector_type_combo)
          .setOnCheckedChangeListener(object : FilterImageText.OnCheckedChangeListener {
            override fun onCheckedChanged(viewSelect: FilterImageText, checked: Boolean) {
                presenter.onConnectorTypeComboChanged(checked)
            }
        })

        view!!.findViewById<FilterImageText>(R.id.ff_rapid_charge)
          .setOnCheckedChangeListener(object : FilterImageText.OnCheckedChangeListener {
            override fun onCheckedChanged(viewSelect: FilterImageText, checked: Boolean) {
                presenter.onRapidChargeChanged(checked)
            }
        })

        view!!.findViewById<FilterImageText>(R.id.ff_normal_charge)
          .setOnCheckedChangeListener(object : FilterImageText.OnCheckedChangeListener {
            override fun onCheckedChanged(viewSelect: FilterImageText, checked: Boolean) {
                presenter.onNormalChargeChanged(checked)
            }
        })

        view!!.findViewById<FilterImageText>(R.id.ff_motorcycle_charge)
          .setOnCheckedChangeListener(object : FilterImageText.OnCheckedChangeListener {
            override fun onCheckedChanged(viewSelect: FilterImageText, checked: Boolean) {
                presenter.onMotorcycleChargeChanged(checked)
            }
        })

        view!!.findViewById<FilterImageText>(R.id.ff_ultra_charge)
          .setOnCheckedChangeListener(object : FilterImageText.OnCheckedChangeListener {
            override fun onCheckedChanged(viewSelect: FilterImageText, checked: Boolean) {
                presenter.onUltraChargeChanged(checked)
            }
        })

        view!!.findViewById<SwitchMaterial>(R.id.ff_free_terminals_switch)
          .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
              override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                  presenter.onFreeTerminalCheckedChanged(isChecked)
              }
        })

        view!!.findViewById<SwitchMaterial>(R.id.ff_interopereability_switch)
          .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
              override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                  presenter.onInteroperabilityCheckedChanged(isChecked)
              }
        })

        // Tapping the location field opens a separate activity instead of editing text here.
        view!!.findViewById<TextInputEditText>(R.id.ff_location_edit_text)
          .setOnClickListener(object: View.OnClickListener{
              override fun onClick(v: View?) {
                  val intent = Intent(context, FilterLocationTypeActivity::class.java)
                  startActivity(intent)
              }
        })

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // setupViews call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        view!!.findViewById<AppCompatButton>(R.id.ff_show_terminals_button)
          .setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.onShowTerminalsClick()
            }
        })
    }

    @Suppress("unused")
    @Subscribe
    fun onEvent(eventBusNavigation: String?) {
        if (eventBusNavigation == "com.privevia.ibil.event_bus_filter_change") {
            presenter.filtersChanged()
        }
    }

    override fun onDestroy() {
        // EventBus teardown runs after the base class has finished its own destroy work.
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The post comes after unregistering, so this fragment does not receive its own event;
        // only other subscribers still registered see it.
        EventBus.getDefault().post("com.privevia.ibil.event_bus_filter_change")
    }

    /**
     * SeekBar notifies its listener only when the value actually changes.
     */
    override fun setSekkBarProgress(progress: Int) {
        view!!.findViewById<SeekBar>(R.id.ff_radius_seek).progress = progress
        // Calling the listener directly makes sure the label and the presenter update even when
        // the new progress equals the current one, such as 0 on a fresh bar. When the value did
        // change, the presenter gets onSeekBarChanged twice.
        onSeekBarChangeListener.onProgressChanged(view!!.findViewById<SeekBar>(R.id.ff_radius_seek), progress, true)
    }

    /**
     * Changing isChecked on a switch fires its CompoundButton listener when the state differs, so
     * this also calls onFreeTerminalCheckedChanged with the same value.
     */
    override fun setTerminalsFree(status: Boolean) {
        view!!.findViewById<SwitchMaterial>(R.id.ff_free_terminals_switch).isChecked = status
    }

    override fun setFast(status: Boolean) {
        view!!.findViewById<FilterImageText>(R.id.ff_rapid_charge).selected(status)
    }

    override fun setNormal(status: Boolean) {
        view!!.findViewById<FilterImageText>(R.id.ff_normal_charge).selected(status)
    }

    override fun setMotorbike(status: Boolean) {
        view!!.findViewById<FilterImageText>(R.id.ff_motorcycle_charge).selected(status)
    }

    override fun setUltra(status: Boolean) {
        view!!.findViewById<FilterImageText>(R.id.ff_ultra_charge).selected(status)
    }

    override fun setTypeF(status: Boolean) {
        view!!.findViewById<FilterImageText>(R.id.ff_conector_type_f).selected(status)
    }

    override fun setType2(status: Boolean) {
        view!!.findViewById<FilterImageText>(R.id.ff_connector_type_2).selected(status)
    }

    override fun setChademo(status: Boolean) {
        view!!.findViewById<FilterImageText>(R.id.ff_connector_type_chademo).selected(status)
    }

    override fun setCombo(status: Boolean) {
        view!!.findViewById<FilterImageText>(R.id.ff_connector_type_combo).selected(status)
    }

    /**
     * As with setTerminalsFree, a real state change here also triggers
     * onInteroperabilityCheckedChanged.
     */
    override fun setInteroperability(status: Boolean) {
        view!!.findViewById<SwitchMaterial>(R.id.ff_interopereability_switch).isChecked = status
    }

    override fun showNumberEmplacements(numberEmplacements: Int) {
        // The count both picks the plural form and fills the format argument. For example, 1 takes
        // the singular text and 12 the plural, with the number inserted into the text.
        val text = resources.getQuantityString(R.plurals.show_terminals_count, numberEmplacements, numberEmplacements)
        view!!.findViewById<AppCompatButton>(R.id.ff_show_terminals_button).text = text
    }

}
