/*
 * Starts a test world through ModLauncher.start() before each test, then checks the mod's startup
 * wiring. It checks entry counts per Forge registry, the Epic Fight slot and category, the three
 * movement packets on the channel, the creative tab and its icon, the MechX-12 health, the
 * animations and a run of ModLauncher.main. Most checks pin exact counts or orders, so adding,
 * removing or reordering a registration or tab entry makes a test fail.
 */
package com.pelrelor.woc_remastered;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelor.woc_remastered.entity.bosses.MechX_12_Entity;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.gameasset.animations.entity.MechX12Anims;
import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.init.WOCRModTab;
import com.pelrelor.woc_remastered.init.WocRemasteredModItems;
import com.pelrelor.woc_remastered.network.WOCRNetworkHandler;
import com.pelrelor.woc_remastered.network.client.GroundSlamPacket;
import com.pelrelor.woc_remastered.network.client.SlidePacket;
import com.pelrelor.woc_remastered.network.client.WallJumpPacket;
import com.pelrelor.woc_remastered.skill.WOCRSkillCategories;
import com.pelrelor.woc_remastered.skill.WOCRSkillSlots;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.ModLauncher;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import yesman.epicfight.skill.SkillCategory;
import yesman.epicfight.skill.SkillSlot;

class StartTest {
    /**
     * Replaced before every test, and the boss test spawns its entity into this world's level.
     */
    private ModLauncher.World world;

    @BeforeEach
    void start() throws Exception {
        world = ModLauncher.start();
    }

    /**
     * Counts only the keys whose namespace equals havnnekmod.MODID, so Minecraft's and other mods'
     * entries are ignored; a registry with none of them gives 0.
     */
    private static long modEntries(IForgeRegistry<?> registry) {
        return registry.getKeys().stream().filter(id -> id.m_135827_().equals(havnnekmod.MODID)).count();
    }

    @Test
    void everyRegistryHoldsTheModsEntries() {
        // These are exact counts, so one registration more or fewer in any of these registries
        // fails the test; change the numbers along with the registrations.
        assertEquals(17, modEntries(ForgeRegistries.ITEMS));
        assertEquals(2, modEntries(ForgeRegistries.BLOCKS));
        assertEquals(10, modEntries(ForgeRegistries.ENTITY_TYPES));
        assertEquals(13, modEntries(ForgeRegistries.MOB_EFFECTS));
        assertEquals(6, modEntries(ForgeRegistries.SOUND_EVENTS));
        assertEquals(1, modEntries(ForgeRegistries.get(Registries.f_279569_)));
        assertEquals(3, modEntries(ForgeRegistries.get(new ResourceLocation("epicfight", "skill_data_keys"))));
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation(havnnekmod.MODID, "souls_incinerator")));
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation(havnnekmod.MODID, "zweiender_sheath")));
        // Each enum manager must resolve the namespaced string to the very constant the mod
        // declares.
        assertEquals(WOCRSkillSlots.CATACLYSMIC_ARTS, SkillSlot.ENUM_MANAGER.get("woc_remastered:cataclysmic_arts"));
        assertEquals(WOCRSkillCategories.WOCR_TRAIL_MODIFIER, SkillCategory.ENUM_MANAGER.get("woc_remastered:wocr_trail_modifier"));
    }

    @Test
    void theChannelDeliversTheThreeMovementMessages() {
        // The size is read first so that messages delivered earlier are skipped. For example, with
        // 4 already delivered, entries 4, 5 and 6 are checked.
        int before = WOCRNetworkHandler.INSTANCE.delivered.size();
        WOCRNetworkHandler.sendToServer(new SlidePacket(false, 0, 0));
        WOCRNetworkHandler.sendToServer(new WallJumpPacket());
        WOCRNetworkHandler.sendToServer(new GroundSlamPacket());
        // subList throws if fewer than three messages arrived, and the index checks below also pin
        // the send order.
        List<Object> delivered = WOCRNetworkHandler.INSTANCE.delivered.subList(before, before + 3);
        assertTrue(delivered.get(0) instanceof SlidePacket);
        assertTrue(delivered.get(1) instanceof WallJumpPacket);
        assertTrue(delivered.get(2) instanceof GroundSlamPacket);
    }

    @Test
    void theCreativeTabListsItsItemsWithTheIcon() {
        // Turns each displayed stack into its item so the list can be compared item by item and in
        // order.
        List<Item> shown = WOCRModTab.WOC_REMASTERED.get().displayItems().stream().map(ItemStack::m_41720_).toList();
        // List equality needs the same items in the same order with nothing extra. The icon item
        // is not in this list and is checked separately below.
        assertEquals(List.of(WocRemasteredModItems.GOOD_TO_KNOW.get(), WocRemasteredModItems.RING_OF_HEALSTEALER.get(),
                WocRemasteredModItems.ZWEIENDER.get(), WocRemasteredModItems.EYE_OF_CRYSTAL_DARKNESS.get(),
                WocRemasteredModItems.ZERTAR_SPAWN_EGG.get(), WocRemasteredModItems.MECHX12_SPAWN_EGG.get()), shown);
        assertEquals(WocRemasteredModItems.WOCR_ICON.get(), WOCRModTab.WOC_REMASTERED.get().m_40787_().m_41720_());
    }

    @Test
    void theBossesGetTheirAttributes() {
        // The entity is added to the level before its values are read, and both the max-health
        // attribute and the current health must be 270.
        MechX_12_Entity mechx = new MechX_12_Entity(WOCREntities.MECHX_12.get(), world.level());
        world.level().m_7967_(mechx);
        assertEquals(270.0, mechx.m_21133_(Attributes.f_22276_));
        assertEquals(270.0f, mechx.m_21223_());
    }

    @Test
    void theAnimationsAreRegisteredOnTheRegistryEvent() {
        assertNotNull(WOCRAnimations.BIPED_SLIDING.get());
        assertNotNull(WOCRAnimations.FLAME_PIERCER_1.get());
        assertNotNull(MechX12Anims.MECHX_SPAWNING.get());
    }

    @Test
    void theStartCommandRunsTwentyTicks() throws Exception {
        // Runs the launcher's entry point with no arguments; the static serverPlayer it leaves
        // behind must show a tick count of exactly 20.
        ModLauncher.main(new String[0]);
        assertEquals(20, ModLauncher.serverPlayer.f_19797_);
    }
}
