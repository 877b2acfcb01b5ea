// Stands in for Realm's Realm: a handle over an in-memory store, one per configuration name in the
// app's files directory, kept for the life of the process.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Required;

public class Realm implements Closeable {

    private static final Map<String, Store> STORES = new ConcurrentHashMap<>();
    /**
     * Empty until init, so a getInstance call before init keys stores by the bare name; Realm
     * throws if init was not called.
     */
    private static String directory = "";

    final Store store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context context) {
        directory = context.getFilesDir().getPath() + "/";
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call makes a new handle that any thread can use; Realm hands back a
        // reference-counted instance per thread and throws if it is used from another thread.
        return new Realm(STORES.computeIfAbsent(directory + configuration.name, name -> new Store()));
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> type) {
        checkOpen();
        return new RealmQuery<>(this, type);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.lock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkWrite();
        inTransaction = false;
        store.version++;
        store.lock.unlock();
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkWrite();
        // The copy is shallow: linked objects and lists are shared with the original, whereas
        // Realm copies them too.
        final E managed = copy(object);
        if (managed instanceof RealmObject) {
            ((RealmObject) managed).store = store;
        }
        store.table(object.getClass()).add(managed);
        store.version++;
        // Setting fields on the returned object works even outside a transaction, where Realm
        // throws, and does not bump the version, so cached results are not re-run.
        return managed;
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        final List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    public void deleteAll() {
        checkWrite();
        store.tables.clear();
        store.version++;
    }

    @Override
    public void close() {
        if (inTransaction) {
            inTransaction = false;
            store.lock.unlock();
        }
        closed = true;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> table(Class<E> type) {
        checkOpen();
        return (List<E>) store.table(type);
    }

    static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            try {
                final Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + type.getSimpleName());
    }

    static Object value(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E from) {
        try {
            final Constructor<?> constructor = from.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            final E to = (E) constructor.newInstance();
            for (Class<?> c = from.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    final Object value = field.get(from);
                    if (value == null && field.isAnnotationPresent(Required.class)) {
                        throw new IllegalArgumentException("Trying to set non-nullable field '" + field.getName() + "' to null.");
                    }
                    field.set(to, value);
                }
            }
            return to;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(from.getClass().getName() + " needs a no-argument constructor", e);
        }
    }

    static final class Store {
        final Map<Class<?>, List<RealmModel>> tables = new ConcurrentHashMap<>();
        final ReentrantLock lock = new ReentrantLock();
        volatile long version;

        List<RealmModel> table(Class<?> type) {
            return tables.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
        }

        void checkWrite() {
            if (!lock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
        }
    }
}
