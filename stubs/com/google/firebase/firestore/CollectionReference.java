/*
 * Stand-in for a Firestore collection (com.google.firebase.firestore), which no registry serves:
 * its documents are kept in memory, and each listener hears the whole collection at once and again
 * after each change.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CollectionReference {

    private final List<JsonObject> documents = new ArrayList<>();
    private final List<EventListener<QuerySnapshot>> listeners = new ArrayList<>();

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        listeners.add(listener);
        // Here listeners run synchronously, inside this call and inside add; real Firestore
        // delivers snapshots asynchronously.
        listener.onEvent(new QuerySnapshot(new ArrayList<>(documents)), null);
        return () -> listeners.remove(listener);
    }

    /** Puts a document in, as an administrator would from the console: its fields are data's. */
    public void add(Object data) {
        documents.add(new Gson().toJsonTree(data).getAsJsonObject());
        for (EventListener<QuerySnapshot> listener : new ArrayList<>(listeners)) {
            listener.onEvent(new QuerySnapshot(new ArrayList<>(documents)), null);
        }
    }
}
