/*
 * Connector record exposing estado and tipoConector; @IgnoreExtraProperties makes Firebase skip
 * stored properties that have no matching member.
 */
package es.dalrelio.android.data.firebase.model;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class ConnectorDTO {
    private Integer estado;
    private Integer tipoConector;

    public Integer getEstado() {
        return estado;
    }

    public Integer getTipoConector() {
        return tipoConector;
    }
}
