package com.pelrelor.woc_remastered.client;

import com.pelrelor.woc_remastered.skill.WOCRSkillCategories;
import com.yesman.epicskills.client.gui.screen.CategorySlotTexture;

import net.minecraft.resources.ResourceLocation;

/**
 * Slot textures for the skill screen, one per skill category of this mod, registered by
 * EpicSkillsCompat.
 */
public enum WOCRCategorySlotTextures implements CategorySlotTexture {
    /**
     * Each name must match a PNG under textures/gui/skills/category in the woc_remastered
     * namespace. WOCR_TRAIL_MODIFIER, for example, loads wocr_trail_modifier.png.
     */
    WOCR_TRAIL_MODIFIER(WOCRSkillCategories.WOCR_TRAIL_MODIFIER, "wocr_trail_modifier"),

    CATACLYSMIC_ARTS(WOCRSkillCategories.CATACLYSMIC_ARTS, "cataclysmic_arts");

    final WOCRSkillCategories category;
    final ResourceLocation texture;
    /**
     * This value is returned by universalOrdinal. It comes from the shared manager, so it need not
     * equal ordinal().
     */
    final int id;

    WOCRCategorySlotTextures(WOCRSkillCategories category, String name) {
        this.category = category;
        this.texture = new ResourceLocation("woc_remastered", "textures/gui/skills/category/" + name + ".png");
        // Like the categories, the ordinal comes from the shared manager, not from ordinal().
        this.id = ENUM_MANAGER.assign(this);
    }

    @Override
    public WOCRSkillCategories category() {
        return this.category;
    }

    @Override
    public ResourceLocation texture() {
        return this.texture;
    }

    @Override
    public int universalOrdinal() {
        return this.id;
    }
}
