/*
 * Shows one row per terminal of an emplacement, and each row holds a nested connectors grid driven
 * by its own SocketsAdapter. Binding picks the terminal at the row's position, names it, sets a
 * one- or two-column grid and passes its connectors down. paint moves the clicked flag: it marks
 * the connector whose terminal and connector ids match, clears every other flag, and rebinds the
 * rows so the nested grids redraw.
 */
package es.dalrelio.android.view.features.chargingPoints.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import es.dalrelio.android.R;
import es.dalrelio.android.data.firebase.v2.model.ConnectorV2;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;

public class TerminalSocketsAdapter extends RecyclerView.Adapter<TerminalSocketsAdapter.TerminalHolder> {

    private static final String TAG = TerminalSocketsAdapter.class.getSimpleName();
    /**
     * Read directly by getItemCount, binding and paint, so it has to be set first.
     */
    EmplacementV2 emplazamiento;
    SocketsPresenterInterface socketsPresenterInterface;
    public Context context;

    public TerminalSocketsAdapter(Context context, SocketsPresenterInterface socketsPresenterInterface) {
        this.socketsPresenterInterface = socketsPresenterInterface;
        this.context = context;
    }


    public void setEmplazamiento(EmplacementV2 emplazamiento) {
        this.emplazamiento = emplazamiento;
        notifyDataSetChanged();
    }


    /**
     * Example: terminal A has connectors 1 and 2, terminal B has connector 3, and 2 is clicked.
     * paint(B, 3) clears 2 and notifies row 0, then sets 3 and notifies row 1. Passing null for
     * either argument clears every flag.
     */
    public void paint(TerminalV2 terminal, ConnectorV2 connector) {
        int terminales = emplazamiento.getTerminalV2List().size();
        for (int i = 0; i < terminales; i++) {
            TerminalV2 terminalV2 = emplazamiento.getTerminalV2List().get(i);
            int conectores = terminalV2.getConnectorsV2().size();
            // Reset per terminal, not per connector, so once set it stays true for the rest of
            // that terminal's connectors and notifyItemChanged(i) repeats for the same row.
            boolean paint = false;
            for (int j = 0; j < conectores; j++) {
                ConnectorV2 connectorV2 = terminalV2.getConnectorsV2().get(j);

                if (terminal != null && connector != null && terminal.getId() == terminalV2.getId() && connector.getId() == connectorV2.getId()) {
                    connectorV2.setClicked(true);
                    paint = true;
                } else if (connectorV2.getClicked()) {
                    connectorV2.setClicked(false);
                    paint = true;
                }
                if (paint) {
                    notifyItemChanged(i);
                }
            }
        }
        // Rebinds every row, including those where no flag changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TerminalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chargingpoint_terminal_adapter, parent, false);
        return new TerminalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TerminalHolder holder, int position) {
        holder.inject(emplazamiento, position);
    }

    @Override
    public int getItemCount() {
        return emplazamiento.getTerminalV2List().size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so all rows share one holder pool.
        return 0;
    }

    interface TerminalEvent {
        void onTerminalPaint(TerminalV2 terminal);
    }

    interface ConnectorEvent {
        void onConnectorPaint(TerminalV2 terminal, ConnectorV2 connectorV2);
    }

    class TerminalHolder extends RecyclerView.ViewHolder implements TerminalEvent {
        private final String TAG = TerminalHolder.class.getSimpleName();
        AppCompatTextView ibilTerminalName;
        RecyclerView connectorsRecycleView;
        View fakeLayer;
        Context context;
        TerminalV2 terminal;
        SocketsAdapter socketsAdapter;
        Integer ibilTerminalStateColor = null;

        TerminalHolder(@NonNull View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            ibilTerminalName = itemView.findViewById(R.id.chargingpoint_terminal_name);
            connectorsRecycleView = itemView.findViewById(R.id.chargingpoint_terminal_connectors_list);
            fakeLayer = itemView.findViewById(R.id.chargingpoint_terminal_container);

            // Each row owns one SocketsAdapter, reused across binds; all of them share the outer
            // presenter.
            socketsAdapter = new SocketsAdapter(socketsPresenterInterface);
            connectorsRecycleView.setAdapter(socketsAdapter);
        }

        public void inject(EmplacementV2 emplazamiento, int position) {
            this.terminal = emplazamiento.getTerminalV2List().get(position);
            ibilTerminalName.setText(terminal.getDescription());
            showConnectors(terminal);
            socketsAdapter.setEmplazamiento(emplazamiento);
        }

        @Override
        public void onTerminalPaint(TerminalV2 terminal) {
            clickTerminal(false);
        }


        @Deprecated
        private void clickTerminal(boolean paint) {
            if (paint) {
                connectorsRecycleView.setBackgroundColor(context.getResources().getColor(R.color.blue_alpha));
            } else {
                connectorsRecycleView.setBackgroundColor(ibilTerminalStateColor);
            }
        }

        /**
         * Three connectors give two columns, and with SocketsAdapter's span rule they show as two
         * cards on top and one full-width card below. A new layout manager is created on every
         * bind.
         */
        private void showConnectors(TerminalV2 terminal) {
            if (terminal.getConnectorsV2().size() > 1) {
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
                connectorsRecycleView.setLayoutManager(layoutManager);
            } else {
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, RecyclerView.VERTICAL);
                connectorsRecycleView.setLayoutManager(layoutManager);
            }
            socketsAdapter.setConnectors(terminal, terminal.getConnectorsV2());
        }
    }

}
