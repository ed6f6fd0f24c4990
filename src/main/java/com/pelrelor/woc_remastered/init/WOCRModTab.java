/*
 * Registers one creative tab, built from the text component "WOC: Remastered", an icon supplier
 * that makes a stack of WOCR_ICON, and a lambda that hands items to tabData. Both lambdas run only
 * when the tab is built or shown, after items exist, so item RegistryObjects can be read inside
 * them.
 */
package com.pelrelor.woc_remastered.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class WOCRModTab {
   public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "woc_remastered");
   public static final RegistryObject<CreativeModeTab> WOC_REMASTERED = REGISTRY.register("woc_remastered", () -> CreativeModeTab.builder().m_257941_(
   Component.m_237113_("WOC: Remastered")).m_257737_(
   () -> new ItemStack((ItemLike)WocRemasteredModItems.WOCR_ICON.get())).
   m_257501_((parameters, tabData) -> {
      // Only these six entries are handed to tabData, each read through get when the lambda runs.
      // Items registered in WocRemasteredModItems but not named here, such as the armor pieces,
      // the spawn block items and WOCR_ICON, do not pass through this lambda.
      tabData.m_246326_((ItemLike)WocRemasteredModItems.GOOD_TO_KNOW.get());
      tabData.m_246326_((ItemLike)WocRemasteredModItems.RING_OF_HEALSTEALER.get());
      tabData.m_246326_((ItemLike)WocRemasteredModItems.ZWEIENDER.get());
      tabData.m_246326_((ItemLike)WocRemasteredModItems.EYE_OF_CRYSTAL_DARKNESS.get());
      tabData.m_246326_((ItemLike)WocRemasteredModItems.ZERTAR_SPAWN_EGG.get());
      tabData.m_246326_((ItemLike)WocRemasteredModItems.MECHX12_SPAWN_EGG.get());
   }).m_257652_());
}
