/*
 * Stand-in for a Firestore query result (com.google.firebase.firestore), which no registry serves:
 * the collection's documents at one moment.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {

    private final List<JsonObject> documents;

    QuerySnapshot(List<JsonObject> documents) {
        this.documents = documents;
    }

    /** Each document's fields onto the properties of a new instance of type. */
    public <T> List<T> toObjects(Class<T> type) {
        // Gson needs no no-arg constructor; Firestore's toObjects throws without one.
        Gson gson = new Gson();
        List<T> objects = new ArrayList<>();
        for (JsonObject document : documents) {
            objects.add(gson.fromJson(document, type));
        }
        return objects;
    }
}
