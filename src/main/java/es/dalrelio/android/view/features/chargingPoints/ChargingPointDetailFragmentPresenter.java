/*
 * Holds the detail fragment's emplacement and its selected terminal and connector, and pushes
 * changes back through the fragment interface, so inject must be called first. loadEmplazamiento,
 * locationChangedEvent and emplazamientosChange all end in refreshInterface; the last clears the
 * selection and reloads the emplacement from the activity presenter. Clicks from the sockets
 * adapter go through terminalLogicClick. For a logged-in user with the map role and an available
 * or reserved connector, it toggles or replaces the selection, sets the action buttons, repaints
 * the grid and informs the activity.
 */
package es.dalrelio.android.view.features.chargingPoints;

import android.util.Log;

import com.privevia.mvp.BasePresenter;
import com.privevia.utils.log.LogStatic;
import com.privevia.utils.log.LogStaticV2;

import es.dalrelio.android.data.firebase.v2.model.ConnectorV2;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;
import es.dalrelio.android.helpers.UserHelper;
import es.dalrelio.android.view.features.chargingPoints.adapters.SocketsPresenterInterface;

public class ChargingPointDetailFragmentPresenter extends BasePresenter<ChargingPointDetailFragmentInterface> implements SocketsPresenterInterface {

    private static final String TAG = ChargingPointDetailFragmentPresenter.class.getSimpleName();

    /**
     * Assigned by inject; while it is null, isUserLogged and checkTerminalOrConnectorAvailable
     * return false, so clicks are ignored.
     */
    ChargingPointDetailFragmentInterface chargingPointDetailFragmentInterface;

    private EmplacementV2 emplazamiento = null;
    TerminalV2 terminalClicked = null;
    ConnectorV2 conectorClicked = null;
    /**
     * Assigned by the ChargingPointDetailFragmentPresenter_ subclass; emplazamientosChange depends
     * on it.
     */
    ChargingDetailActivityPresenter activityPresenter;

    @Override
    public void inject(ChargingPointDetailFragmentInterface baseInteface) {
        this.chargingPointDetailFragmentInterface = baseInteface;
    }

    private void clear() {
        terminalClicked = null;
        conectorClicked = null;
    }

    @Override
    protected void onResume() {
        // Repaints the grid with the selection kept across the pause.
        onTerminalUpdateClick();
    }

    void loadEmplazamiento(EmplacementV2 emplazamiento) {
        this.emplazamiento = emplazamiento;
        chargingPointDetailFragmentInterface.refreshInterface(emplazamiento);

    }

    void locationChangedEvent() {
        // Passes the stored emplacement even when it is null; refreshTerminals ignores null.
        chargingPointDetailFragmentInterface.refreshInterface(emplazamiento);
    }

    void emplazamientosChange() {
        // The selection is cleared first, so a terminal and connector from the previous data are
        // not repainted as selected.
        clear();
        this.emplazamiento = activityPresenter.getEmplacement();
        if (emplazamiento != null) {
            chargingPointDetailFragmentInterface.refreshInterface(emplazamiento);
        }
    }

    public void terminalClickListener(TerminalV2 terminalV2) {
        LogStaticV2.INSTANCE.getLogInterfaceV2().log(Log.DEBUG, TAG, "onTerminalClicked");
        terminalLogicClick(terminalV2, null);
    }

    @Override
    public void connectorClicked(TerminalV2 terminalV2, ConnectorV2 conectorClicked) {
        LogStatic.logInterface.d(TAG, "onConnectorClicked");
        terminalLogicClick(terminalV2, conectorClicked);
    }

    private void resetClicked() {
        this.terminalClicked = null;
        this.conectorClicked = null;
    }

    private void terminalLogicClick(TerminalV2 terminalClickedInternal, ConnectorV2 conectorClickedInternal) {
        // Both checks must hold; otherwise the click is ignored and nothing is repainted.
        if (isUserLogged() && UserHelper.INSTANCE.isUserRoleMap()) {
            // A connector that is neither AVAILABLE nor RESERVED leaves the selection unchanged.
            if (!checkTerminalOrConnectorAvailable(conectorClickedInternal)) {
                return;
            }
            // Example: with (T1, C1) selected, clicking C1 on T1 clears both fields, clicking C2
            // on T1 gives (T1, C2), and clicking any connector on T2 selects that pair.
            if (terminalClicked != null && terminalClicked.getId() == terminalClickedInternal.getId()) {
                if (conectorClicked != null && conectorClicked.getId() == conectorClickedInternal.getId()) {
                    terminalClicked = null;
                    conectorClicked = null;
                } else {
                    terminalClicked = terminalClickedInternal;
                    conectorClicked = conectorClickedInternal;
                }
            } else {
                terminalClicked = terminalClickedInternal;
                conectorClicked = conectorClickedInternal;
            }
            // The action buttons are enabled only while a terminal is selected, and are disabled
            // after the toggle clears the selection.
            if (terminalClicked!=null){
                chargingPointDetailFragmentInterface.enableActionButtons(true);

            } else {
                chargingPointDetailFragmentInterface.enableActionButtons(false);
            }
            // The grid is repainted first, then the host activity gets the same pair, which may be
            // null and null.
            chargingPointDetailFragmentInterface.paintAdapter(terminalClicked, conectorClicked);
            chargingPointDetailFragmentInterface.informActivity(terminalClicked, conectorClicked);
        }
    }

    private boolean checkTerminalOrConnectorAvailable(ConnectorV2 conectorClickedInternal) {
        if (chargingPointDetailFragmentInterface!=null) {
            // The connector's state is computed for the current user, so the same connector can
            // pass for one user and fail for another.
            ConnectorV2.ConnectorStatusV2 state = conectorClickedInternal.getState(UserHelper.INSTANCE.getUser());
            return state == ConnectorV2.ConnectorStatusV2.AVAILABLE || state == ConnectorV2.ConnectorStatusV2.RESERVED;
        }
        return false;
    }

    public void onTerminalUpdateClick() {
        chargingPointDetailFragmentInterface.paintAdapter(terminalClicked, conectorClicked);
    }

    private boolean isUserLogged(){
        // Counts as logged in only when the interface is injected and UserHelper holds a user
        // response.
        return chargingPointDetailFragmentInterface != null && UserHelper.INSTANCE.getUserResponse() != null;
    }
}
