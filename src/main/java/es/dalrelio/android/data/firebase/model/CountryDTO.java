/*
 * Country with iso2 and name, showing the name as text; two countries are equal when their iso2
 * values match ignoring case.
 */
package es.dalrelio.android.data.firebase.model;

import com.privevia.design.adapter.NoImageModel;

import java.io.Serializable;
import java.util.Locale;

public class CountryDTO extends NoImageModel implements Serializable  {
    public String iso2 = "";
    public String name = "";

    @Override
    public String getText() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CountryDTO
                && ((CountryDTO) obj).iso2.equalsIgnoreCase(iso2);
    }

    @Override
    public int hashCode() {
        // Case-folds iso2 so hashes agree with the case-insensitive equals, e.g. "es" and "ES"
        // hash alike.
        return iso2.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }
}
