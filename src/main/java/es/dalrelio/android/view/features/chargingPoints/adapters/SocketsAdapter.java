/*
 * Lists the connectors of one charging terminal as cards in a staggered grid and reports a tapped
 * card to a SocketsPresenterInterface. setConnectors stores the terminal and connector list that
 * every bind reads. onBindViewHolder sets the card's column span and hands the terminal and its
 * connector to a SocketHolder. The holder styles the card from the connector's clicked flag and
 * then paints the reservation text and icon tint; a tap sends the holder's last bound pair to the
 * presenter.
 */
package es.dalrelio.android.view.features.chargingPoints.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import es.dalrelio.android.R;
import es.dalrelio.android.data.firebase.v2.model.ConnectorV2;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;
import es.dalrelio.android.data.serializeObjects.User;
import es.dalrelio.android.helpers.ThemeHelper;
import es.dalrelio.android.helpers.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class SocketsAdapter extends RecyclerView.Adapter<SocketsAdapter.SocketHolder> {

    private static final String TAG = "SocketsAdapter";
    Context mContext;
    SocketsPresenterInterface socketsPresenterInterface;
    /**
     * Shared by every bind and replaced only through setConnectors. getItemCount reads the list's
     * size directly, so a setConnectors call has to come before the list is measured.
     */
    TerminalV2 terminal;
    List<ConnectorV2> conectorList;
    private boolean isPermaClicked = false;
    private EmplacementV2 emplazamiento;


    public SocketsAdapter(SocketsPresenterInterface viewCallback) {
        socketsPresenterInterface = viewCallback;
    }

    @NonNull
    @Override
    public SocketHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chargingpoint_terminal_connector_adapter, parent, false);
        return new SocketHolder(view);
    }

    public void setPermanClicked(boolean permanClicked) {
        isPermaClicked = permanClicked;
    }

    @Override
    public void onBindViewHolder(@NonNull SocketHolder holder, int position) {

        // With an odd number of connectors the last one takes the whole row
        if (getItemCount() - 1 == position && (getItemCount() % 2 != 0)) {
            // For 3 connectors in two columns, positions 0 and 1 share a row and position 2
            // matches (3 - 1 == 2, 3 % 2 != 0), so it spans both columns; with 4 connectors none
            // does. The else branch clears the flag because a recycled view may still carry full
            // span from an earlier bind.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        } else {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);
        }
        holder.inject(terminal, conectorList.get(position));
    }

    /**
     * Replaces the whole data set and rebinds all cards; the list is kept by reference.
     */
    public void setConnectors(TerminalV2 terminal, List<ConnectorV2> connectorList) {
        this.terminal = terminal;
        this.conectorList = connectorList;
        notifyDataSetChanged();
    }


    /**
     * Wraps the connector in a new one-element list, so exactly one card is shown, and it spans
     * the row because a count of 1 is odd.
     */
    public void setConnectors(TerminalV2 terminal, ConnectorV2 connector) {
        List<ConnectorV2> connectorList = new ArrayList<>();
        this.terminal = terminal;
        connectorList.add(connector);
        this.conectorList = connectorList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return conectorList.size();
    }

    class SocketHolder extends RecyclerView.ViewHolder implements TerminalSocketsAdapter.TerminalEvent, TerminalSocketsAdapter.ConnectorEvent {
        private final String TAG = SocketHolder.class.getSimpleName();
        AppCompatTextView ibilConnectorStatus;
        AppCompatImageView connectorsImage;
        ConstraintLayout container;
        TerminalV2 terminal;
        ConnectorV2 connector;
        AppCompatImageView tick_selected_image;
        int pxLeftMargin;
        int pxTopMargin;
        int pxRightMargin;
        int pxBottomMargin;
        Context context;

        SocketHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            ibilConnectorStatus = itemView.findViewById(R.id.chargingpoint_terminal_connector_state);
            connectorsImage = itemView.findViewById(R.id.chargingpoint_terminal_connector_image);
            container = itemView.findViewById(R.id.chargingpoint_terminal_connector_container);
            tick_selected_image = itemView.findViewById(R.id.chargingpoint_terminal_connector_tick);

            Resources r = context.getResources();
            // 3dp on each side is converted to pixels for the screen density and truncated by the
            // cast, e.g. 6 px at density 2.0, or 4 px at density 1.5 (4.5 truncated).
            pxLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, r.getDisplayMetrics());
            pxTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, r.getDisplayMetrics());
            pxRightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, r.getDisplayMetrics());
            pxBottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, r.getDisplayMetrics());

            // The cast assumes container carries StaggeredGridLayoutManager params.
            // setLayoutParams below reapplies them so the new margins take effect.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) container.getLayoutParams();
            layoutParams.setMargins(pxLeftMargin, pxTopMargin, pxRightMargin, pxBottomMargin);

            ibilConnectorStatus.setVisibility(View.VISIBLE);
            container.setOnClickListener(containerClick);
            container.setLayoutParams(layoutParams);
        }

        /**
         * Reads the holder fields at tap time, so it reports the terminal and connector bound
         * last.
         */
        private View.OnClickListener containerClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no presenter the tap is ignored.
                if (socketsPresenterInterface != null) {
                    socketsPresenterInterface.connectorClicked(terminal, connector);
                }
            }
        };


        /**
         * Selected hides the status text with INVISIBLE, which keeps its space so the card does
         * not resize, and shows the tick and the selected background. A null connector gets the
         * unselected look.
         */
        private void connectorClick() {
            if (connector != null && connector.getClicked()) {
                if (ibilConnectorStatus.getVisibility() == View.VISIBLE) {
                    ibilConnectorStatus.setVisibility(View.INVISIBLE);
                }
                container.setBackground(ContextCompat.getDrawable(context, R.drawable.chargingpoint_connector_selected));
                tick_selected_image.setVisibility(View.VISIBLE);
            } else {
                if (ibilConnectorStatus.getVisibility() == View.INVISIBLE) {
                    ibilConnectorStatus.setVisibility(View.VISIBLE);
                }
                tick_selected_image.setVisibility(View.INVISIBLE);
                container.setBackground(ContextCompat.getDrawable(context, R.drawable.chargingpoint_connector_not_selected));
            }
            paint(terminal, connector);
        }

        /**
         * onConnectorPaint itself calls connectorClick, so each bind styles and paints twice from
         * the same fields, with the same result.
         */
        public void inject(TerminalV2 terminal, ConnectorV2 connectorV2) {
            this.terminal = terminal;
            this.connector = connectorV2;

            onConnectorPaint(terminal, connector);
            connectorClick();
        }


        /**
         * Only called with the holder's fields, so the null check on connector also covers
         * connectorV2. Without a logged-in user in the map role, the text is empty and the color
         * is 0, which is fully transparent in ARGB.
         */
        private void paint(TerminalV2 terminal, ConnectorV2 connectorV2) {

            if (connector == null) return;
            int color;
            String text = "";

            if (UserHelper.INSTANCE.isLogin() && UserHelper.INSTANCE.isUserRoleMap()) {
                User user = UserHelper.INSTANCE.getUser();
                text = connectorV2.getReservationText(context, user);
                color = connectorV2.getReservationColor(context, user);
            } else {
                color = 0;
            }

            ibilConnectorStatus.setText(text);
            ibilConnectorStatus.setTextColor(color);

            // A clicked connector's icon takes the theme's colorPrimary, while its status text
            // keeps the reservation color.
            if (connectorV2.getClicked()) {
                paintConnector(ThemeHelper.INSTANCE.getColorFromTheme(context, R.attr.colorPrimary), connectorV2);
            } else {
                paintConnector(color, connectorV2);
            }
        }


        /**
         * With no drawable, the image view keeps its previous icon and tint.
         */
        private void paintConnector(int color, ConnectorV2 connector) {
            Drawable drawable = connector.getDrawableConnector(context);
            if (drawable != null) {
                connectorsImage.setImageDrawable(drawable);
                connectorsImage.setColorFilter(color);
            }
        }


        /**
         * Both callbacks ignore their arguments and repaint from the bound connector.
         */
        @Override
        public void onConnectorPaint(TerminalV2 terminal, ConnectorV2 connectorV2) {
            connectorClick();
        }

        @Override
        public void onTerminalPaint(TerminalV2 terminal) {
            connectorClick();
        }
    }

    public void setEmplazamiento(EmplacementV2 emplazamiento) {
        this.emplazamiento = emplazamiento;
    }
}
