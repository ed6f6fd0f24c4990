// Stand-in for Cataclysm's DungeonEyeItem: a plain item keeping the structure tag it points to and its colour.
package com.github.L_Ender.cataclysm.items;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.levelgen.structure.Structure;

public class DungeonEyeItem extends Item {
    public final TagKey<Structure> structure;
    public final int r;
    public final int g;
    public final int b;

    public DungeonEyeItem(Item.Properties properties, TagKey<Structure> structure, int r, int g, int b) {
        super(properties);
        this.structure = structure;
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
