/* Stand-in, see FirebaseDatabase: a path in the JSON document. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {
    private final String path;
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the document off the main thread, then calls the listener on the main thread with the
     * subtree at this path, or with the error when the document cannot be read.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(System.getProperty("firebase.database.url")).openStream()) {
                DataSnapshot snapshot = new DataSnapshot(null,
                        new JSONTokener(new String(in.readAllBytes(), StandardCharsets.UTF_8)).nextValue());
                DataSnapshot atPath = snapshot.child(path);
                main.post(ifListening(listener, () -> listener.onDataChange(atPath)));
            } catch (Exception e) {
                main.post(ifListening(listener, () -> listener.onCancelled(new DatabaseError(e))));
            }
        }).start();
        return listener;
    }

    /** Runs the call only if the listener has not been removed by then. */
    private Runnable ifListening(ValueEventListener listener, Runnable call) {
        return () -> {
            if (listeners.contains(listener)) {
                call.run();
            }
        };
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
