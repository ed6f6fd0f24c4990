/*
 * Registers WOCRCategorySlotTextures with CategorySlotTexture.ENUM_MANAGER under the
 * woc_remastered namespace.
 */
package com.pelrelor.woc_remastered.compat;

import com.pelrelor.woc_remastered.client.WOCRCategorySlotTextures;
import com.yesman.epicskills.client.gui.screen.CategorySlotTexture;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class EpicSkillsCompat {
    /**
     * Nothing in this class calls it, and it has no event annotation, so another caller must
     * invoke it.
     */
    public static void registerCategorySlotTexture() {
        CategorySlotTexture.ENUM_MANAGER.registerEnumCls("woc_remastered", WOCRCategorySlotTextures.class);
    }
}
