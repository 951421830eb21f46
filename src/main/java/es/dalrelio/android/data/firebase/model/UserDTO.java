/*
 * User record whose emplazamientos and terminales are kept as key-to-Boolean maps, while the
 * getters expose only the keys.
 */
package es.dalrelio.android.data.firebase.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@IgnoreExtraProperties
public class UserDTO {
    String email;
    private HashMap<String, Boolean> emplazamientos;
    private HashMap<String,Boolean> terminales;

    /**
     * Copies the keys into a new list on each call, in HashMap order; returns null, not an empty
     * list, when the map is absent.
     */
    public List<String> getEmplazamientos() {
        if (emplazamientos != null) {
            return new ArrayList<>(emplazamientos.keySet());
        }
        return null;
    }

    public List<String> getTerminales() {
        if (terminales != null) {
            return new ArrayList<>(terminales.keySet());
        }
        return null;
    }

}
