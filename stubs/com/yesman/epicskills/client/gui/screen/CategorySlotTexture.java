// Stand-in for EpicSkills' CategorySlotTexture: a skill-screen slot texture per skill category (extendable enum).
package com.yesman.epicskills.client.gui.screen;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.utils.ExtendableEnum;
import yesman.epicfight.api.utils.ExtendableEnumManager;
import yesman.epicfight.skill.SkillCategory;

public interface CategorySlotTexture extends ExtendableEnum {
    ExtendableEnumManager<CategorySlotTexture> ENUM_MANAGER = new ExtendableEnumManager<>("category_slot_texture");

    SkillCategory category();

    ResourceLocation texture();
}
