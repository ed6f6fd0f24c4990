// Stand-in for Minecraft's Registry: ids to values and back, plus tags as holder sets.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();
    T m_7745_(ResourceLocation id);
    ResourceLocation m_7981_(T value);
    Optional<ResourceKey<T>> m_7854_(T value);
    Set<ResourceLocation> m_6566_();
    boolean m_7804_(ResourceLocation id);
    /** The holder set of a tag (empty unless something was added to it: no data files here). */
    HolderSet.Named<T> m_203561_(TagKey<T> tag);
    Holder.Reference<T> m_246971_(ResourceKey<T> key);
}
