/*
 * Second step of the charge and book flows. This fragment shows the user's name, the chosen
 * terminal with its connectors, and a child list of cards. instance() packs the emplacement,
 * terminal, connector and a booking flag as arguments through the ChargingPointConectorFragment_
 * builder. setupViews injects the presenter and fills the views, and cards picked in the child
 * list are forwarded to ChargingPointConnectorPresenter.
 */
package es.dalrelio.android.view.features.chargingPoints;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.privevia.mvp.BaseFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.dalrelio.android.R;
import es.dalrelio.android.data.firebase.v2.model.ConnectorV2;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;
import es.dalrelio.android.helpers.UserHelper;
import es.dalrelio.android.v2.view.features.ibilCards.cards.IbilCardCallback;
import es.dalrelio.android.v2.view.features.ibilCards.cards.IbilCardsFragment;
import es.dalrelio.android.view.features.chargingPoints.adapters.SocketsAdapter;
import es.dalrelio.android.view.model.CardsModel;

public class ChargingPointConectorFragment
        extends BaseFragment<ChargingPointConnectorPresenter>
        implements ChargingPointConnectorInterface, IbilCardCallback {

    AppCompatTextView terminalNameText;
    AppCompatTextView userNameTextView;
    RecyclerView terminalRv;
    FrameLayout frameLayout;
    SocketsAdapter terminalSocketsAdapter;
    EmplacementV2 emplazamiento;
    TerminalV2 terminal;
    ConnectorV2 conector;
    Boolean isBook;

    ChargingPointConnectorPresenter chargingPointConnectorPresenter;

    @Override public ChargingPointConnectorPresenter getPresenter() {
        return chargingPointConnectorPresenter;
    }

    /**
     * The presenter is injected before the views are filled. putNameUser dereferences the current
     * user, so a user must be logged in.
     */
    public void setupViews() {
        getPresenter().inject(this);
        putNameUser();
        putTerminalName();
        loadTerminal();
        loadIbilCardFragment();
    }

    @Override public void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(),
                "ConnectorDetalSelectCreditCardScreen","ChargingPointDetailActivityActivity_");
    }

    /**
     * The ibilCardMaps flag is set on the card list, and the list reports selections back to this
     * fragment. Each call replaces whatever is in the cards frame.
     */
    private void loadIbilCardFragment() {
        IbilCardsFragment ibilCardListFragment = new IbilCardsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ibilCardMaps", true);
        ibilCardListFragment.setArguments(bundle);
        ibilCardListFragment.setIbilCardCallback(this);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.chargingpoint_connector_cards_frame, ibilCardListFragment)
                .commit();
    }

    private void putTerminalName() {
        if (terminal != null) {
            terminalNameText.setText(terminal.getDescription());
        }
    }

    /**
     * The adapter starts empty and gets the terminal and selected connector only after the
     * RecyclerView is wired up. The grid has two vertical staggered columns, and view type 0 keeps
     * up to 30 recycled holders.
     */
    private void loadTerminal() {
        terminalSocketsAdapter = new SocketsAdapter(null);
        terminalSocketsAdapter.setPermanClicked(true);
        StaggeredGridLayoutManager mLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        terminalRv.setLayoutManager(mLayoutManager);
        terminalRv.setAdapter(terminalSocketsAdapter);
        terminalRv.getRecycledViewPool().setMaxRecycledViews(0, 30);
        terminalSocketsAdapter.setConnectors(terminal, conector);
    }

    private void putNameUser() {
        // Joins the first and middle names with a single space.
        final String username =  UserHelper.INSTANCE.getUser().getFirstName() + " " + UserHelper.INSTANCE.getUser().getMiddleName();
        userNameTextView.setText(username);
    }

    @Override
    public EmplacementV2 getEmplazamiento() {
        return emplazamiento;
    }

    @Override
    public TerminalV2 getTerminal() {
        return terminal;
    }

    @Override
    public ConnectorV2 getContector() {
        return conector;
    }

    /**
     * typeFragment is true when the presenter books and false when it charges.
     */
    public static ChargingPointConectorFragment instance(EmplacementV2 emplazamiento,
                                                         TerminalV2 terminal,
                                                         ConnectorV2 conector,
                                                         boolean typeFragment) {
        return ChargingPointConectorFragment_.builder()
                .arg("emplazamientoKey", emplazamiento)
                .arg("terminalKey", terminal)
                .arg("conectorKey", conector)
                .arg("typeKey", typeFragment)
                .build();
    }

    @Override
    public void onIbilCardSelected(CardsModel card) {
        // The card is not kept here; the connector presenter receives it.
        getPresenter().ibilCardSelected(card);
    }

    @Override
    public void onCardsAreEmpty() {
    }

}
