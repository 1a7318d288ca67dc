// Stand-in for the Firebase Realtime Database client's snapshot (see Firebase): the value at a path.
package com.firebase.client;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
