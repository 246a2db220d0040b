/* Stand-in for com.google.firebase.firestore.CollectionReference (not served here): keeps each added document
   under a new id and completes at once through play-services-tasks. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {
    private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    CollectionReference() {
    }

    public synchronized Task<DocumentReference> add(Map<String, Object> data) {
        // These ids are 32 hex digits, while real Firestore auto-ids have 20 characters.
        String id = UUID.randomUUID().toString().replace("-", "");
        documents.put(id, new HashMap<>(data));
        return Tasks.forResult(new DocumentReference(id));
    }
}
