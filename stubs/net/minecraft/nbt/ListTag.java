// Stand-in for Minecraft's ListTag: a list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Takes mixed tag types; the game's ListTag throws on a mismatched type.
 */
public class ListTag extends ArrayList<Tag> implements Tag {

    @Override public ListTag m_6426_() { ListTag l = new ListTag(); for (Tag t : this) l.add(t.m_6426_()); return l; }
}
