/*
 * Innate combo skill that saves its stack count and resource on the server and carries a long item
 * tooltip. builderWithCombo prepares a builder around a root ComboNode. onRemoved and syncToNBT
 * both write the weapon-innate state to RisingWingsData, but only onRemoved also sets the fixed
 * rw_need_restore flag instead of a per-id key.
 */
package com.pelrelor.woc_remastered.skill.weapon_innate;

import com.google.common.collect.Lists;
import com.pelrelor.woc_remastered.skill.weapon_innate.data.RisingWingsData;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.skill.ComboBasicAttack;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class RisingWings extends ComboBasicAttack {
    public RisingWings(Builder builder) {
        super(builder);
    }

    /**
     * Starts from ComboBasicAttack's builder, attaches root as the combo tree and turns on GUI
     * drawing.
     */
    public static Builder builderWithCombo(ComboNode root) {
        return createComboBasicAttack().setCombo(root)
                .setShouldDrawGui(true);
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        // Only server-side executors are saved. The flag marks the stored values as waiting to be
        // restored.
        if (container.getExecutor() instanceof ServerPlayerPatch spp) {
            RisingWingsData.set((ServerPlayer) spp.getOriginal(), container.getStack(), container.getResource());
            ((ServerPlayer) spp.getOriginal()).getPersistentData().m_128379_("rw_need_restore", true);
        }
    }

    /**
     * Takes a snapshot without removing the skill: it copies the current stack and resource and
     * leaves the restore flag alone, so repeated calls just overwrite the same saved entry.
     */
    public static void syncToNBT(ServerPlayerPatch spp) {
        SkillContainer container = spp.getSkill(SkillSlots.WEAPON_INNATE);
        // Skips players with no weapon-innate container or with a different skill in that slot, so
        // the saved data never receives values from another skill.
        if (container != null && container.getSkill() instanceof RisingWings) {
            RisingWingsData.set((ServerPlayer) spp.getOriginal(), container.getStack(), container.getResource());
        }
    }

    @Override
    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        List<Component> list = Lists.newArrayList();
        // The name is shown in dark aqua with the consumption in aqua, rounded by %.0f, so 24.5
        // gives [25].
        list.add(
                Component.m_237115_(this.getTranslationKey()).m_130940_(ChatFormatting.DARK_AQUA).m_7220_(
                        Component.m_237113_(String.format("[%.0f]", this.consumption)).m_130940_(ChatFormatting.AQUA))
        );
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip1"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip2"));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip3"));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip4"));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip5"));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip6"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip7"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip8"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip9"));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip10"));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip11"));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip12"));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip13"));
        // tooltip13_2 continues tooltip13 with no blank line between them.
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip13_2"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip14"));
        list.add(Component.m_237113_(""));
        // The list ends with tooltip15 to tooltip17, each preceded by a blank line.
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip15"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip16"));
        list.add(Component.m_237113_(""));
        list.add(Component.m_237115_("skill.woc_remastered.rising_wings.tooltip17"));


        return list;
    }
}
