/*
 * Serves as the mod's entry point. Its constructor attaches the mod's deferred registers to the
 * mod event bus, including the two simple items declared here. It then adds the skill slot and
 * category enums to their enum managers, sets up networking and runs the optional compatibility
 * step. The deferred registers must be attached during construction so their entries exist when
 * Forge fires registry events. setupSkillSystem is the only module step, and it acts only on a
 * physical client with epicskills loaded.
 */
package com.pelrelor.woc_remastered;

import com.pelrelor.woc_remastered.compat.EpicSkillsCompat;
import com.pelrelor.woc_remastered.init.WOCRBlocks;
import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.init.WOCRModTab;
import com.pelrelor.woc_remastered.init.WocRemasteredModItems;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;
import com.pelrelor.woc_remastered.init.WocRemasteredModSounds;
import com.pelrelor.woc_remastered.network.WOCRNetworkHandler;
import com.pelrelor.woc_remastered.skill.WOCRExtraSlot;
import com.pelrelor.woc_remastered.skill.WOCRSkillCategories;
import com.pelrelor.woc_remastered.skill.WOCRSkillDataKeys;
import com.pelrelor.woc_remastered.skill.WOCRSkillSlots;
import com.mojang.logging.LogUtils;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

import yesman.epicfight.main.EpicFightSharedConstants;
import yesman.epicfight.skill.SkillSlot;

// The value here should match an entry in the META-INF/mods.toml file
@Mod(havnnekmod.MODID)
public class havnnekmod {
    /**
     * Namespace for the two items below and for the enum class registrations in the constructor.
     */
    public static final String MODID = "woc_remastered";
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Holds only the two items below, each a plain Item with default properties; the rest of the
     * mod's items come from WocRemasteredModItems.REGISTRY.
     */
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final RegistryObject<Item> SOULS_INCINERATOR = ITEMS.register("souls_incinerator",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ZWEIENDER_SHEATH = ITEMS.register("zweiender_sheath",
            () -> new Item(new Item.Properties()));

    public havnnekmod() {
        MinecraftForge.EVENT_BUS.register(this);

        final var modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // ITEMS
        ITEMS.register(modBus);

        // Register registries
        {
            WocRemasteredModMobEffects.REGISTRY.register(modBus);
            WocRemasteredModItems.REGISTRY.register(modBus);
            WocRemasteredModSounds.REGISTRY.register(modBus);
            WOCRModTab.REGISTRY.register(modBus);
            WOCREntities.REGISTRY.register(modBus);
            WOCRBlocks.REGISTRY.register(modBus);
        }

        // WOCRExtraSlot goes into Epic Fight's SkillSlot manager, while the mod's own slot and
        // category enums go into their own managers under the same id.
        SkillSlot.ENUM_MANAGER.registerEnumCls(MODID, WOCRExtraSlot.class);
        WOCRSkillSlots.ENUM_MANAGER.registerEnumCls(MODID, WOCRSkillSlots.class);
        WOCRSkillCategories.ENUM_MANAGER.registerEnumCls(MODID, WOCRSkillCategories.class);

        WOCRSkillDataKeys.DATA_KEYS.register(modBus);

        // Network
        WOCRNetworkHandler.register();

        initializeModules(modBus, MinecraftForge.EVENT_BUS);
    }

    private void setupSkillSystem() {
        // Skips the compat call on dedicated servers and whenever the epicskills mod is not
        // loaded.
        if (EpicFightSharedConstants.isPhysicalClient() && ModList.get().isLoaded("epicskills")) {
            EpicSkillsCompat.registerCategorySlotTexture();
        }
    }

    private void initializeModules(IEventBus modEventBus, IEventBus forgeEventBus) {
        setupSkillSystem();
    }
}
