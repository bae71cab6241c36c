/*
 * Stand-in for Realm's io.realm.RealmObject (Realm's native store cannot run on the JVM):
 * the base class that the app's entities extend.
 */
package io.realm;

public abstract class RealmObject {

    /** Removes this object from the in-memory store of Realm.java. */
    public final void deleteFromRealm() {
        // No transaction check is made; Realm throws when this is called outside one.
        Realm.remove(this);
    }
}
