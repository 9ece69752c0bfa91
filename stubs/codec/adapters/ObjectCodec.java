// Stand-in for the app's named catch-all adapter, which PaperParcel does not ship: writes any value
// Parcel.writeValue can write; lists, sets and maps go element by element after their class name,
// so they come back as the same class (a LinkedHashMap stays a LinkedHashMap, in order).
package codec.adapters;

import android.os.Parcel;

import java.util.Collection;
import java.util.Map;

public final class ObjectCodec<T> implements paperparcel.TypeAdapter<T> {

    private static final ClassLoader LOADER = ObjectCodec.class.getClassLoader();

    @SuppressWarnings("unchecked")
    @Override
    public T readFromParcel(Parcel source) {
        String containerClass = source.readString();
        if (containerClass == null) {
            return (T) source.readValue(LOADER);
        }
        Object container;
        try {
            container = Class.forName(containerClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + containerClass, e);
        }
        int size = source.readInt();
        for (int i = 0; i < size; i++) {
            if (container instanceof Map) {
                ((Map<Object, Object>) container).put(source.readValue(LOADER), source.readValue(LOADER));
            } else {
                ((Collection<Object>) container).add(source.readValue(LOADER));
            }
        }
        return (T) container;
    }

    @Override
    public void writeToParcel(T value, Parcel dest, int flags) {
        if (value instanceof Map) {
            dest.writeString(value.getClass().getName());
            dest.writeInt(((Map<?, ?>) value).size());
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                dest.writeValue(entry.getKey());
                dest.writeValue(entry.getValue());
            }
        } else if (value instanceof Collection) {
            dest.writeString(value.getClass().getName());
            dest.writeInt(((Collection<?>) value).size());
            for (Object element : (Collection<?>) value) {
                dest.writeValue(element);
            }
        } else {
            dest.writeString(null);
            dest.writeValue(value);
        }
    }
}
