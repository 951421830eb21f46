/*
 * Callbacks the fragment presenter uses to repaint the terminal grid with the current selection,
 * toggle the host's action buttons, reload the list and report the selection to the host activity.
 */
package es.dalrelio.android.view.features.chargingPoints;

import com.privevia.mvp.BaseInteface;

import es.dalrelio.android.data.firebase.v2.model.ConnectorV2;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;

public interface ChargingPointDetailFragmentInterface extends BaseInteface {

    void paintAdapter(TerminalV2 terminalClicked, ConnectorV2 connectorClicked);
    void enableActionButtons(boolean b);
    void refreshInterface(EmplacementV2 emplazamiento);
    void informActivity(TerminalV2 terminalClicked, ConnectorV2 connectorClicked);
}
