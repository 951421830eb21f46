// Stand-in for Firebase Realtime Database's DataSnapshot (not served here): a node of the in-memory
// tree as it was when the event was raised, mapped to classes by field name with Gson.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public Object getValue() {
        return FirebaseDatabase.plain(node);
    }

    // The tree holds no priorities, so the export format is the plain value.
    public Object getValue(boolean useExportFormat) {
        return getValue();
    }

    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.map(node, valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        ParameterizedType type = (ParameterizedType) typeIndicator.getClass().getGenericSuperclass();
        return FirebaseDatabase.map(node, type.getActualTypeArguments()[0]);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> e : FirebaseDatabase.children(node).entrySet()) {
            children.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
        }
        return children;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }
}
