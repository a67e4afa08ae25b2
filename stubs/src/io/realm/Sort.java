/*
 * Stand-in for Realm (its native library and code generator do not run on a JVM or under
 * Robolectric): the order RealmResults.sort uses.
 */
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
