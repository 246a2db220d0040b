/* Stand-in for com.google.firebase.firestore.FirebaseFirestore (not served here): a document store kept in the
   process, one collection per name. */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * Any name is accepted here, even null, while real Firestore rejects invalid paths.
     */
    public synchronized CollectionReference collection(String name) {
        CollectionReference collection = collections.get(name);
        if (collection == null) {
            collection = new CollectionReference();
            collections.put(name, collection);
        }
        return collection;
    }
}
