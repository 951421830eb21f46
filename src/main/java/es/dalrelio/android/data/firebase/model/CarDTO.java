/*
 * Holds one car's producer, model and number; getText returns the model, so the model is the text
 * shown for it.
 */
package es.dalrelio.android.data.firebase.model;

import com.privevia.design.adapter.NoImageModel;

import java.io.Serializable;

public class CarDTO extends NoImageModel implements Serializable  {
    public String producer;
    public String model;
    public String number;

    @Override
    public String getText() {
        return model;
    }
}
