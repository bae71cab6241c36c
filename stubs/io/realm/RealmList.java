/*
 * Stand-in for Realm's io.realm.RealmList (Realm's native store cannot run on the JVM): the list
 * type of an entity's to-many field, a plain in-memory list here.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
