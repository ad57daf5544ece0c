/*
 * Stand-in for Firestore's error type (com.google.firebase.firestore), which no registry serves.
 */
package com.google.firebase.firestore;

/**
 * No error code here, unlike Firestore's getCode().
 */
public class FirebaseFirestoreException extends Exception {
}
