/* Stand-in, see FirebaseDatabase: one subtree of the JSON document. */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DataSnapshot {
    private final String key;
    /** A JSONObject, JSONArray, String, Number, Boolean, or null where nothing stands. */
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String path) {
        Object at = value;
        for (String name : path.split("/")) {
            if (at instanceof JSONObject) {
                at = ((JSONObject) at).opt(name);
            } else if (at instanceof JSONArray && name.matches("\\d+")) {
                at = ((JSONArray) at).opt(Integer.parseInt(name));
            } else if (!name.isEmpty()) {
                at = null;
            }
        }
        return new DataSnapshot(path, at);
    }

    public long getChildrenCount() {
        return keys().size();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (String name : keys()) {
            children.add(child(name));
        }
        return children;
    }

    /** Keys in the database's order: whole numbers first, by value, then the others as text. */
    private List<String> keys() {
        List<String> keys = new ArrayList<>();
        if (value instanceof JSONObject) {
            ((JSONObject) value).keys().forEachRemaining(keys::add);
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                keys.add(String.valueOf(i));
            }
        }
        keys.sort((a, b) -> {
            boolean numberA = a.matches("-?\\d{1,9}"), numberB = b.matches("-?\\d{1,9}");
            if (numberA && numberB) {
                return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
            }
            return numberA != numberB ? (numberA ? -1 : 1) : a.compareTo(b);
        });
        return keys;
    }

    /**
     * Gives a JSONObject or JSONArray for a subtree, unlike Firebase, which gives a Map or a List.
     */
    public Object getValue() {
        return value;
    }

    /**
     * A new object whose properties are filled from the JSON names of the same spelling: through
     * the setter, or through the field of that name where there is no setter. Other names are
     * passed over.
     */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof JSONObject)) {
            return type.cast(value);
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            JSONObject json = (JSONObject) value;
            for (String name : keys()) {
                set(object, name, json.get(name));
            }
            return object;
        } catch (Exception e) {
            throw new RuntimeException("Failed to convert " + key + " to " + type.getName(), e);
        }
    }

    private static void set(Object object, String name, Object value) throws Exception {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : object.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                method.invoke(object, convert(value, method.getParameterTypes()[0]));
                return;
            }
        }
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.getName().equals(name)) {
                field.setAccessible(true);
                field.set(object, convert(value, field.getType()));
                return;
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
        }
        return value;
    }
}
