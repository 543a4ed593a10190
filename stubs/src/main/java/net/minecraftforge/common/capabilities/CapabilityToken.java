// Stand-in for Forge's CapabilityToken: not the real class; only the members this mod calls.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Names a capability type through an anonymous subclass: {@code new CapabilityToken<MyData>(){}}. */
public abstract class CapabilityToken<T> {
    protected CapabilityToken() {
    }

    /** The type name of T (the raw class name for a parameterized T). */
    protected final String getType() {
        Type sup = getClass().getGenericSuperclass();
        if (!(sup instanceof ParameterizedType pt)) {
            throw new IllegalStateException("CapabilityToken must be created as an anonymous subclass with its type argument");
        }
        Type arg = pt.getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType p) {
            arg = p.getRawType();
        }
        if (arg instanceof Class<?> c) {
            return c.getName();
        }
        throw new IllegalStateException("CapabilityToken type is not a class: " + arg);
    }
}
