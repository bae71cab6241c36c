/*
 * Stand-in for Realm's io.realm.RealmResults: the objects a RealmQuery found in the in-memory store.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults() {
    }
}
