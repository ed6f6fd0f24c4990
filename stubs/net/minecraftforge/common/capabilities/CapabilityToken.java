// Stand-in for Forge's CapabilityToken: an anonymous subclass (new CapabilityToken<X>(){}) carries the type X.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    /** Name of the type argument written in the anonymous subclass, e.g. "a.b.Outer$IThing". */
    protected final String getType() {
        Type sup = getClass().getGenericSuperclass();
        if (sup instanceof ParameterizedType pt) {
            Type arg = pt.getActualTypeArguments()[0];
            if (arg instanceof ParameterizedType p) arg = p.getRawType();
            return arg instanceof Class<?> c ? c.getName() : arg.getTypeName();
        }
        throw new IllegalStateException("CapabilityToken must be an anonymous subclass with a type argument");
    }

    @Override
    public String toString() {
        return "CapabilityToken[" + getType() + "]";
    }
}
