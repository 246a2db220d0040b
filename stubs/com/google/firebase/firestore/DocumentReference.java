/* Stand-in for com.google.firebase.firestore.DocumentReference (not served here): names a stored document. */
package com.google.firebase.firestore;

/**
 * There is no getId(), which the real class has.
 */
public class DocumentReference {
    private final String id;

    DocumentReference(String id) {
        this.id = id;
    }
}
