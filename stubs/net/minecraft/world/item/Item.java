// Stand-in for Minecraft's Item: keeps its properties; the hooks the mod overrides return neutral values.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;

public class Item implements ItemLike {
    protected final Properties properties;

    public Item(Properties properties) { this.properties = properties; }

    @Override public Item m_5456_() { return this; }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}
    /** Used on a block. */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    /** Forge's hook (IForgeItem): whether the stack can do the tool action. */
    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) { return false; }

    /** What an item is made with: stack size, rarity, fire resistance. */
    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;

        public Properties m_41487_(int size) { this.maxStackSize = size; return this; }
        public Properties m_41497_(Rarity rarity) { this.rarity = rarity; return this; }
        public Properties m_41486_() { this.fireResistant = true; return this; }
    }
}
