/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database, not served to
 * Maven): the whole database is one JSON document, read from the URL (file: or http:) that the
 * system property "firebase.database.url" gives.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /** Nothing is cached here: each listener reads the document anew. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
