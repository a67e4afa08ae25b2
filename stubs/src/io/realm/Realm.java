/*
 * Stand-in for Realm (its native library and code generator do not run on a JVM or under
 * Robolectric): one in-memory store per process. Objects are kept by reference, so setting a
 * field of a found object changes the stored one.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static Context context;
    private static final Realm DEFAULT = new Realm();
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Realm getDefaultInstance() {
        if (context == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return DEFAULT;
    }

    @SuppressWarnings("unchecked")
    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((List<E>) table(clazz));
    }

    /** Changes apply at once; the store keeps no undo. */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public <E> E copyToRealm(E object) {
        table(object.getClass()).add(object);
        return object;
    }

    private List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }
}
