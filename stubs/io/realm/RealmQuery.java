/*
 * Stand-in for Realm's io.realm.RealmQuery: filters the in-memory store of Realm.java by field
 * values (read reflectively from the entity's fields).
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Predicate<E>> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, value);
    }

    public RealmResults<E> findAll() {
        // The result is a snapshot that later writes do not change; Realm's results are live and
        // update themselves.
        RealmResults<E> results = new RealmResults<>();
        synchronized (Realm.STORE) {
            for (RealmObject object : Realm.table(clazz)) {
                E entity = clazz.cast(object);
                if (conditions.stream().allMatch(condition -> condition.test(entity))) {
                    results.add(entity);
                }
            }
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> where(String fieldName, Object value) {
        Field field = field(fieldName);
        // A value of the wrong type for the field simply never matches; Realm would throw on the
        // type mismatch.
        conditions.add(entity -> Objects.equals(read(entity, field), value));
        return this;
    }

    private Field field(String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
