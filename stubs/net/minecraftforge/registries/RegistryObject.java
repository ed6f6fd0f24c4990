// Stand-in for Forge's RegistryObject: a handle to an entry, filled when its registry's RegisterEvent runs.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceLocation registryName;
    private T value;

    RegistryObject(ResourceLocation name, ResourceLocation registryName) {
        this.name = name;
        this.registryName = registryName;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry.getRegistryName());
    }

    void set(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    private T lookup() {
        // The value is read lazily from the registry on first use, while Forge pushes values into
        // its RegistryObjects once registration runs.
        if (value == null) {
            ForgeRegistry<Object> r = ForgeRegistries.find(registryName);
            if (r != null) value = (T) r.getValue(name);
        }
        return value;
    }

    @Override
    public T get() {
        return Objects.requireNonNull(lookup(), () -> "Registry Object not present: " + name);
    }

    public ResourceLocation getId() {
        return name;
    }

    public boolean isPresent() {
        return lookup() != null;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
