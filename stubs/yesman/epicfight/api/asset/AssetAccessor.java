// Stand-in for Epic Fight's AssetAccessor: a handle to a registered asset (here: animations).
package yesman.epicfight.api.asset;

import net.minecraft.resources.ResourceLocation;

public interface AssetAccessor<O> {
    O get();

    ResourceLocation registryName();

    default boolean isPresent() {
        return this.get() != null;
    }

}
