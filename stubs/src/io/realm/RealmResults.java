/*
 * Stand-in for Realm (its native library and code generator do not run on a JVM or under
 * Robolectric): the objects a query found.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> rows) {
        super(rows);
    }

    /** A copy ordered by the named field's (Comparable) value; nulls go last. */
    public RealmResults<E> sort(final String field, final Sort order) {
        RealmResults<E> sorted = new RealmResults<>(this);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                Comparable<Object> x = (Comparable<Object>) RealmQuery.fieldValue(a, field);
                Comparable<Object> y = (Comparable<Object>) RealmQuery.fieldValue(b, field);
                if (x == null || y == null) {
                    return x == y ? 0 : x == null ? 1 : -1;
                }
                return order == Sort.ASCENDING ? x.compareTo(y) : y.compareTo(x);
            }
        });
        return sorted;
    }
}
