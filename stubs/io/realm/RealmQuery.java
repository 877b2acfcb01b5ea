// Stands in for Realm's RealmQuery: filters one class's stored objects by field values read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> type;
    private final List<Predicate<Object>> filters = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        final List<String> list = Arrays.asList(values);
        return filter(fieldName, list::contains);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return filter(fieldName, Objects::nonNull);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this::find);
    }

    public RealmResults<E> distinct(String fieldName) {
        final Field field = Realm.field(type, fieldName);
        return new RealmResults<>(realm, () -> {
            final Set<Object> seen = new HashSet<>();
            final List<E> rows = new ArrayList<>();
            for (E object : find()) {
                if (seen.add(Realm.value(field, object))) {
                    rows.add(object);
                }
            }
            return rows;
        });
    }

    public E findFirst() {
        final List<E> rows = find();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return find().size();
    }

    public Number max(String fieldName) {
        final Field field = Realm.field(type, fieldName);
        Number max = null;
        for (E object : find()) {
            final Number value = (Number) Realm.value(field, object);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        return max;
    }

    private RealmQuery<E> filter(String fieldName, Predicate<Object> test) {
        // Only declared fields are found; dotted link paths, which Realm accepts, throw here.
        final Field field = Realm.field(type, fieldName);
        filters.add(object -> test.test(Realm.value(field, object)));
        return this;
    }

    private List<E> find() {
        final List<E> rows = new ArrayList<>();
        for (E object : realm.table(type)) {
            if (filters.stream().allMatch(filter -> filter.test(object))) {
                rows.add(object);
            }
        }
        return rows;
    }
}
