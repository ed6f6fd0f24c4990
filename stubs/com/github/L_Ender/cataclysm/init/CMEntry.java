// Stand-in for a Cataclysm registry entry: a plain, lazily created object with its id.
package com.github.L_Ender.cataclysm.init;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class CMEntry<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final Supplier<? extends T> factory;
    private T value;

    public CMEntry(String name, Supplier<? extends T> factory) {
        this.id = new ResourceLocation("cataclysm", name);
        this.factory = factory;
    }

    @Override
    public T get() {
        if (value == null) value = factory.get();
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }
}
