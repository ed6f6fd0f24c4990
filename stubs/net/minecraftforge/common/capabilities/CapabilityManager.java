// Stand-in for Forge's CapabilityManager: one Capability per type name, whether asked for before or after registration.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public class CapabilityManager {
    private static final Map<String, Capability<?>> CAPS = new HashMap<>();

    public static <T> Capability<T> get(CapabilityToken<T> token) {
        return get(token.getType(), false);
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> Capability<T> get(String name, boolean register) {
        // The register flag is ignored here, unlike Forge, which records registration.
        Capability<T> cap = (Capability<T>) CAPS.computeIfAbsent(name, Capability::new);
        return cap;
    }
}
