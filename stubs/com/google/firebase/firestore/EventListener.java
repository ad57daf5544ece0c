/*
 * Stand-in for Firestore's listener type (com.google.firebase.firestore), which no registry serves.
 */
package com.google.firebase.firestore;

public interface EventListener<T> {

    void onEvent(T value, FirebaseFirestoreException error);
}
