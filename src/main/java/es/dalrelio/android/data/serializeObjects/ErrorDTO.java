package es.dalrelio.android.data.serializeObjects;

/**
 * The error body the backend sends with a failed request.
 */
public class ErrorDTO {

    private String errorData;

    public String getErrorData() {
        return errorData;
    }
}
