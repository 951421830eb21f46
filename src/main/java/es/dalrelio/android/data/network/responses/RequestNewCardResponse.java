/*
 * Reply with a url and name/value params (nombre/valor in JSON); toString renders the params as a
 * query-string fragment.
 */
package es.dalrelio.android.data.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestNewCardResponse {
    public String url;
    public List<Param> params;

    @Override
    public String toString() {
        final StringBuilder paramResult = new StringBuilder();
        // Each pair gets a leading "&", so the result starts with "&" and is empty for an empty
        // list, e.g. a=1 and b=x y give "&a=1&b=x%20y".
        for (final Param param : params) {
            paramResult.append("&");
            paramResult.append(param.name);
            paramResult.append("=");
            paramResult.append(param.value);
        }
        // Only spaces are encoded; other reserved characters pass through unchanged.
        return paramResult.toString().replaceAll(" ", "%20");
    }

    class Param {
        @SerializedName("nombre")
        public String name;
        @SerializedName("valor")
        public String value;
    }
}
