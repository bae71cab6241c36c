/*
 * Stand-in for Realm's io.realm.exceptions.RealmPrimaryKeyConstraintException: thrown when an
 * object is added with a primary key that its class already holds.
 */
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
