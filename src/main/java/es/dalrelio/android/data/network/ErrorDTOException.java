/*
 * Throwable carrying an ErrorDTO whose error data doubles as the message; built with a null
 * ErrorDTO, both getters throw NullPointerException.
 */
package es.dalrelio.android.data.network;

import es.dalrelio.android.data.serializeObjects.ErrorDTO;

public class ErrorDTOException extends Throwable {

    private ErrorDTO errorDTO;

    public ErrorDTOException(ErrorDTO errorDTO) {
        this.errorDTO = errorDTO;
    }

    public String getErrorData() {
        return errorDTO.getErrorData();
    }

    @Override
    public String getMessage() {
        return getErrorData();
    }
}
