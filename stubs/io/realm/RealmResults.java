// Stands in for Realm's RealmResults: a live list of stored objects, found again after each change to the store.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Supplier<List<E>> source;
    private List<E> rows;
    private long version = -1;

    RealmResults(Realm realm, Supplier<List<E>> source) {
        this.realm = realm;
        this.source = source;
    }

    private List<E> rows() {
        realm.checkOpen();
        final long current = realm.store.version;
        if (rows == null || version != current) {
            rows = Collections.unmodifiableList(source.get());
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public E first(E defaultValue) {
        final List<E> rows = rows();
        return rows.isEmpty() ? defaultValue : rows.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, () -> {
            final List<E> rows = new ArrayList<>(rows());
            // The field is looked up only when rows exist, so a bad name passes on empty results;
            // Realm rejects it at once.
            if (!rows.isEmpty()) {
                final Field field = Realm.field(rows.get(0).getClass(), fieldName);
                Comparator<E> order = Comparator.comparing(object -> (Comparable) Realm.value(field, object),
                        Comparator.nullsFirst(Comparator.naturalOrder()));
                rows.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
            }
            return rows;
        });
    }
}
