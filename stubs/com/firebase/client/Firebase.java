// Stand-in for the Firebase Realtime Database client, whose server can't be had here: one in-memory
// tree of paths that this API and com.google.firebase.database share. Only the members that the app calls.
package com.firebase.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Firebase {
    private static final Map<String, Object> values = new HashMap<>();
    private static final Map<String, List<ValueEventListener>> listeners = new HashMap<>();
    private final String path;

    public static void setAndroidContext(Context context) {
    }

    public Firebase(String url) {
        this.path = url.replaceFirst("^[a-z]+://[^/]*", "").replaceAll("/+$", "");
    }

    public Firebase child(String name) {
        return new Firebase(path + "/" + name);
    }

    public void setValue(Object value) {
        values.put(path, value);
        for (ValueEventListener listener : List.copyOf(listeners.getOrDefault(path, List.of()))) {
            listener.onDataChange(new DataSnapshot(value));
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        listener.onDataChange(new DataSnapshot(values.get(path)));
        return listener;
    }
}
