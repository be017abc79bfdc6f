// Stand-in for Realm's io.realm.Realm: an in-memory object store for the JVM, kept for the life
// of the process, one per app files directory and configuration name (as realm files are), holding
// each stored class's objects; not the real
// library (whose native code and build-time bytecode transform run only on Android).
// Stored objects are the managed instances themselves, so writes to their fields are stored at once;
// a write transaction belongs to the thread that began it, and there is no rollback.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each getDefaultInstance call hands out a fresh handle over the shared Store for the files
 * directory and the configuration's name. Objects are created in or copied into that Store by
 * reflection on their instance fields, and holding the Store's lock is the write transaction.
 * Unlike Realm, handles have no thread confinement, so any thread may read through one, and
 * closing a handle marks only that handle as unusable.
 */
public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private static String directory;

    final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    /** init sets the default configuration, and the app's files directory where its realms live. */
    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        directory = context.getFilesDir().getPath();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return new Realm(STORES.computeIfAbsent(directory + "/" + defaultConfiguration.name, name -> new Store()));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (store.lock.isHeldByCurrentThread()) throw new IllegalStateException("The Realm is already in a write transaction.");
        store.lock.lock();
    }

    public void commitTransaction() {
        checkOpen();
        store.checkInTransaction();
        store.lock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            store.lock.unlock();
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        store.checkInTransaction();
        E object = Store.newInstance(clazz);
        for (Field field : Store.fields(clazz)) {
            if (RealmList.class.isAssignableFrom(field.getType())) Store.set(field, object, new RealmList<>(store));
        }
        store.add(object);
        return object;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object != null && Store.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copy(object, true);
    }

    public void insert(RealmObject object) {
        copy(object, false);
    }

    private <E extends RealmObject> E copy(E object, boolean update) {
        checkOpen();
        store.checkInTransaction();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        return store.copy(object, update, new IdentityHashMap<>());
    }

    @Override
    public void close() {
        closed = true;
    }

    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    /** One named realm's objects, by class, in the order they were stored. */
    static final class Store {
        private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        final ReentrantLock lock = new ReentrantLock();

        void checkInTransaction() {
            if (!lock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> List<E> rows(Class<E> clazz) {
            return new ArrayList<>((List<E>) tables.getOrDefault(clazz, new ArrayList<>()));
        }

        synchronized void add(RealmObject object) {
            object.realmStore = this;
            tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        }

        /** Removes the object and every link to it, as Realm does. */
        synchronized void delete(RealmObject object) {
            checkInTransaction();
            List<RealmObject> table = tables.get(object.getClass());
            if (table != null) table.removeIf(row -> row == object);
            object.realmStore = null;
            for (List<RealmObject> rows : tables.values()) {
                for (RealmObject row : rows) {
                    for (Field field : fields(row.getClass())) {
                        Object value = get(field, row);
                        if (value == object) set(field, row, null);
                        else if (value instanceof RealmList) ((RealmList<?>) value).items.removeIf(item -> item == object);
                    }
                }
            }
        }

        /**
         * Copies an unmanaged object and the unmanaged objects it links to into this store; managed
         * ones are linked as they are. With a primary key, an object stored under the same key is
         * updated in place when update is set, and is an error otherwise.
         */
        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> E copy(E object, boolean update, Map<RealmObject, RealmObject> copies) {
            if (object == null || object.realmStore == this) return object;
            if (copies.containsKey(object)) return (E) copies.get(object);
            Class<E> clazz = (Class<E>) object.getClass();
            E target = null;
            Field key = primaryKey(clazz);
            if (key != null) {
                Object id = get(key, object);
                for (E row : rows(clazz)) {
                    if (Objects.equals(get(key, row), id)) target = row;
                }
                if (target != null && !update) {
                    throw new IllegalArgumentException("Primary key value already exists: " + id);
                }
            }
            boolean isNew = target == null;
            if (isNew) target = newInstance(clazz);
            copies.put(object, target);
            for (Field field : fields(clazz)) {
                Object value = get(field, object);
                if (value instanceof RealmObject) {
                    value = copy((RealmObject) value, update, copies);
                } else if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>(this);
                    for (Object item : (RealmList<?>) value) {
                        list.items.add(item instanceof RealmObject ? copy((RealmObject) item, update, copies) : item);
                    }
                    value = list;
                }
                set(field, target, value);
            }
            if (isNew) add(target);
            return target;
        }

        static List<Field> fields(Class<?> clazz) {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            return fields;
        }

        static Field field(Class<?> clazz, String name) {
            for (Field field : fields(clazz)) {
                if (field.getName().equals(name)) return field;
            }
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
        }

        static Field primaryKey(Class<?> clazz) {
            for (Field field : fields(clazz)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) return field;
            }
            return null;
        }

        static <E> E newInstance(Class<E> clazz) {
            try {
                Constructor<E> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(clazz + " needs a constructor without arguments", e);
            }
        }

        static Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static void set(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
