// Stand-in for Minecraft's RenderType: a named drawing mode for one texture; equal when name and texture are.
package net.minecraft.client.renderer;

import java.util.Objects;
import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    public RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public String name() {
        return name;
    }

    public ResourceLocation texture() {
        return texture;
    }

    /** entityCutoutNoCull. */
    public static RenderType m_110431_(ResourceLocation texture) {
        // Each call makes a new object, where the game memoizes this factory per texture; here two
        // calls match only through the name-and-texture equals.
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** entityTranslucent. */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    /** entityTranslucentEmissive. */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent_emissive", texture);
    }

    /** eyes. */
    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && getClass() == other.getClass()
            && name.equals(other.name) && Objects.equals(texture, other.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return "RenderType[" + name + ":" + texture + "]";
    }
}
