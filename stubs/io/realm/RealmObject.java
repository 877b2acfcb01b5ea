// Stands in for Realm's RealmObject: the base of stored models; a stored copy knows the store it is in.
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("This object is not stored in a Realm.");
        }
        store.checkWrite();
        store.table(getClass()).removeIf(object -> object == this);
        store.version++;
        store = null;
    }
}
