/*
 * Contract the connector view offers its presenter: read access to the selected emplacement,
 * terminal and connector, on top of the base view interface.
 */
package es.dalrelio.android.view.features.chargingPoints;

import com.privevia.mvp.BaseInteface;

import es.dalrelio.android.data.firebase.v2.model.ConnectorV2;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;

public interface ChargingPointConnectorInterface extends BaseInteface {

    EmplacementV2 getEmplazamiento();
    TerminalV2 getTerminal();
    ConnectorV2 getContector();

}
