// Stand-in for Epic Fight's item registry: the skill book behind a supplier.
package yesman.epicfight.world.item;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public class EpicFightItems {
    private static Item skillbook;

    /**
     * Unlike Epic Fight's registered skill book, this is an unregistered plain Item.
     */
    public static final Supplier<Item> SKILLBOOK = () -> {
        if (skillbook == null) skillbook = new Item(new Item.Properties());
        return skillbook;
    };
}
