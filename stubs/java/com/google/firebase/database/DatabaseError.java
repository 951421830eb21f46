// Stand-in for Firebase Realtime Database's DatabaseError (not served here). The in-memory
// database never cancels a listener, so nothing makes one yet.
package com.google.firebase.database;

public class DatabaseError {
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Exception toException() {
        return new RuntimeException(message);
    }
}
