/*
 * Stand-in for Firestore's listener handle (com.google.firebase.firestore), which no registry serves.
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {

    void remove();
}
