// Stand-in for Firebase Realtime Database (not served here): one in-memory JSON tree, loaded from
// firebase-data.json on the class path (stubs/resources). References read and update it, and
// listeners hear its changes on the main looper, where the service delivers its callbacks.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    // Maps by field name, except that a non-public boolean field isX (a Kotlin property with an
    // isX()/setX() pair) takes the key x, as the service's bean mapping names it.
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(f -> {
        String name = f.getName();
        boolean bean = !Modifier.isPublic(f.getModifiers()) && name.matches("is[A-Z].*")
                && (f.getType() == boolean.class || f.getType() == Boolean.class);
        return bean ? Character.toLowerCase(name.charAt(2)) + name.substring(3) : name;
    }).create();

    // Nodes are never changed once built (a write copies the maps along its path), so a snapshot
    // can keep the node it was given. Inner nodes are maps in the service's key order; leaves are
    // String, Boolean, Long or Double.
    private Object root;
    private final List<Listener> listeners = new ArrayList<>();

    private static final class Listener {
        final DatabaseReference ref;
        final Object callback;
        final boolean once;
        Object seen;

        Listener(DatabaseReference ref, Object callback, boolean once) {
            this.ref = ref;
            this.callback = callback;
            this.once = once;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    private FirebaseDatabase() {
        try (Reader in = new InputStreamReader(
                FirebaseDatabase.class.getResourceAsStream("/firebase-data.json"), StandardCharsets.UTF_8)) {
            root = normalize(JsonParser.parseReader(in));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    // There is no connection here to drop or restore.
    public void goOnline() {
    }

    public void goOffline() {
    }

    Object read(String path) {
        Object node = root;
        for (String key : segments(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    void update(String path, Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            root = put(root, segments(path + "/" + e.getKey()), 0, normalize(e.getValue()));
        }
        for (Listener l : new ArrayList<>(listeners)) {
            Object now = read(l.ref.path);
            if (!Objects.equals(now, l.seen)) dispatch(l, l.seen, now);
        }
    }

    void listen(DatabaseReference ref, Object callback, boolean once) {
        Listener l = new Listener(ref, callback, once);
        listeners.add(l);
        dispatch(l, null, read(ref.path));
    }

    void unlisten(DatabaseReference ref, Object callback) {
        listeners.removeIf(l -> l.callback == callback && l.ref.path.equals(ref.path));
    }

    private void dispatch(Listener l, Object before, Object now) {
        l.seen = now;
        if (l.callback instanceof ValueEventListener) {
            post(l, () -> ((ValueEventListener) l.callback).onDataChange(new DataSnapshot(l.ref, now)));
            return;
        }
        ChildEventListener c = (ChildEventListener) l.callback;
        Map<String, Object> old = children(before), cur = children(now);
        for (Map.Entry<String, Object> e : old.entrySet()) {
            if (!cur.containsKey(e.getKey())) {
                post(l, () -> c.onChildRemoved(new DataSnapshot(l.ref.child(e.getKey()), e.getValue())));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> e : cur.entrySet()) {
            DataSnapshot child = new DataSnapshot(l.ref.child(e.getKey()), e.getValue());
            String prev = previous;
            if (!old.containsKey(e.getKey())) post(l, () -> c.onChildAdded(child, prev));
            else if (!old.get(e.getKey()).equals(e.getValue())) post(l, () -> c.onChildChanged(child, prev));
            previous = e.getKey();
        }
    }

    // Runs only while the listener is still attached; a single-value listener detaches on its
    // first delivery.
    private void post(Listener l, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l.once ? listeners.remove(l) : listeners.contains(l)) event.run();
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }

    static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> copy = new TreeMap<>(FirebaseDatabase::compareKeys);
        copy.putAll(children(node));
        Object child = put(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) copy.remove(path.get(i));
        else copy.put(path.get(i), child);
        return copy.isEmpty() ? null : copy;
    }

    // Integer keys come first, by value, then the other keys as text.
    private static int compareKeys(String a, String b) {
        Integer x = index(a), y = index(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    }

    private static Integer index(String key) {
        try {
            return key.matches("0|-?[1-9][0-9]*") ? Integer.valueOf(key) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Turns JSON, lists, maps and plain objects into tree nodes: lists become maps keyed 0, 1, ...,
    // whole numbers become Long, and empty maps and nulls drop out.
    static Object normalize(Object v) {
        if (v instanceof JsonNull) return null;
        if (v instanceof JsonPrimitive) {
            JsonPrimitive p = (JsonPrimitive) v;
            return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? normalize(p.getAsNumber()) : p.getAsString();
        }
        if (v instanceof JsonArray) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : (JsonArray) v) list.add(e);
            v = list;
        }
        if (v instanceof JsonObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) v).entrySet()) map.put(e.getKey(), e.getValue());
            v = map;
        }
        if (v instanceof List) {
            List<?> list = (List<?>) v;
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < list.size(); i++) map.put(String.valueOf(i), list.get(i));
            v = map;
        }
        if (v instanceof Map) {
            TreeMap<String, Object> node = new TreeMap<>(FirebaseDatabase::compareKeys);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) node.put(String.valueOf(e.getKey()), child);
            }
            return node.isEmpty() ? null : node;
        }
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
        }
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        return normalize(GSON.toJsonTree(v));
    }

    // A node as the service hands it out: maps whose keys are mostly the indexes 0..n become
    // lists (with nulls in the gaps), other maps become HashMaps.
    static Object plain(Object node) {
        Map<String, Object> map = children(node);
        if (map.isEmpty()) return node;
        int max = -1;
        for (String key : map.keySet()) {
            Integer i = index(key);
            if (i == null || i < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, i);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> e : map.entrySet()) list.set(index(e.getKey()), plain(e.getValue()));
            return list;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), plain(e.getValue()));
        return out;
    }

    static <T> T map(Object node, Type type) {
        return GSON.fromJson(GSON.toJsonTree(plain(node)), type);
    }
}
