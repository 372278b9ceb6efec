/* Stand-in, see FirebaseDatabase: why the document could not be read. */
package com.google.firebase.database;

public class DatabaseError {
    private final Exception cause;

    DatabaseError(Exception cause) {
        this.cause = cause;
    }

    public Exception toException() {
        return cause;
    }
}
