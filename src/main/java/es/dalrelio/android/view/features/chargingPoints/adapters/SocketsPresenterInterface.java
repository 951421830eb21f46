/*
 * Callback through which connector cards report the terminal and connector of a tapped card.
 */
package es.dalrelio.android.view.features.chargingPoints.adapters;

import es.dalrelio.android.data.firebase.v2.model.ConnectorV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;

public interface SocketsPresenterInterface {
    void connectorClicked(TerminalV2 terminal, ConnectorV2 connectorV2);
}
