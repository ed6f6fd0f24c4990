// Stand-in for Minecraft's HolderSet: a set of holders (a tag's members).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
    boolean m_203333_(Holder<T> holder);

    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        /** Members; empty unless a caller adds to it (no data files here). */
        public final List<Holder<T>> contents = new ArrayList<>();
        public Named(TagKey<T> key) { this.key = key; }
        public boolean m_203333_(Holder<T> holder) { return contents.contains(holder); }
    }
}
