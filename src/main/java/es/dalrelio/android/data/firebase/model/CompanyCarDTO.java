/*
 * One producer's group: its name, which is the shown text, and its cars keyed by each car's
 * number.
 */
package es.dalrelio.android.data.firebase.model;

import com.privevia.design.adapter.NoImageModel;

import java.io.Serializable;
import java.util.HashMap;

public class CompanyCarDTO extends NoImageModel implements Serializable  {

    public String name;

    public HashMap<String, CarDTO> carDTOHashMap = new HashMap<>();

    @Override
    public String getText() {
        return name;
    }
}
