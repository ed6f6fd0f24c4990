// Stand-in for Minecraft's NBT Tag: what CompoundTag and ListTag share.
package net.minecraft.nbt;

public interface Tag {
    int TAG_INT = 3;
    int TAG_FLOAT = 5;
    int TAG_DOUBLE = 6;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;

    /** A deep copy. */
    Tag m_6426_();
}
