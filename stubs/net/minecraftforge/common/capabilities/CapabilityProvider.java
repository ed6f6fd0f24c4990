// Stand-in for Forge's CapabilityProvider: base of Entity; gatherCapabilities() posts AttachCapabilitiesEvent<B> and keeps what handlers attach.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private final Map<ResourceLocation, ICapabilityProvider> caps = new LinkedHashMap<>();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    /** Base class read from the subclass declaration, e.g. Entity for "Entity extends CapabilityProvider<Entity>". */
    @SuppressWarnings("unchecked")
    protected CapabilityProvider() {
        Class<?> c = getClass();
        while (c.getSuperclass() != CapabilityProvider.class) c = c.getSuperclass();
        Type t = c.getGenericSuperclass();
        Type arg = t instanceof ParameterizedType pt ? pt.getActualTypeArguments()[0] : c;
        if (arg instanceof ParameterizedType p) arg = p.getRawType();
        this.baseClass = (Class<B>) (arg instanceof Class<?> k ? k : c);
    }

    /** Posts AttachCapabilitiesEvent<B> on MinecraftForge.EVENT_BUS and keeps the attached providers. */
    @SuppressWarnings("unchecked")
    protected void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        caps.putAll(event.getCapabilities());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider p : caps.values()) {
            LazyOptional<T> r = p.getCapability(cap, side);
            if (r != null && r.isPresent()) return r;
        }
        return LazyOptional.empty();
    }

    /** The attached providers by key (read-only use). */
    public Map<ResourceLocation, ICapabilityProvider> getAttachedCapabilities() {
        return caps;
    }

    public void invalidateCaps() {
        valid = false;
    }

    public void reviveCaps() {
        valid = true;
    }
}
