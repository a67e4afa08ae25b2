/*
 * Stand-in for Realm (its native library and code generator do not run on a JVM or under
 * Robolectric): a query over the stored objects of one class, reading fields by name.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmQuery<E> {
    private final List<E> rows;

    RealmQuery(List<E> table) {
        rows = new ArrayList<>(table);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        Iterator<E> it = rows.iterator();
        while (it.hasNext()) {
            Object fieldValue = fieldValue(it.next(), field);
            if (value == null ? fieldValue != null : !value.equals(fieldValue)) {
                it.remove();
            }
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The value of the declared field named field of row. */
    static Object fieldValue(Object row, String field) {
        try {
            Field f = row.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + field + " in " + row.getClass().getName(), e);
        }
    }
}
