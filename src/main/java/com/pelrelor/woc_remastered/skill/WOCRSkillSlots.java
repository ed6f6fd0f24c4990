/*
 * Declares two skill slots, each mapped one-to-one onto the WOCRSkillCategories constant of the
 * same name, with a universal ordinal that ENUM_MANAGER assigns when the constant is built.
 */
package com.pelrelor.woc_remastered.skill;

import yesman.epicfight.skill.SkillCategory;
import yesman.epicfight.skill.SkillSlot;

public enum WOCRSkillSlots implements SkillSlot {
    WOCR_TRAIL_MODIFIER(WOCRSkillCategories.WOCR_TRAIL_MODIFIER),

    CATACLYSMIC_ARTS(WOCRSkillCategories.CATACLYSMIC_ARTS);

    final WOCRSkillCategories category;
    final int id;

    WOCRSkillSlots(WOCRSkillCategories category) {
        this.category = category;
        this.id = ENUM_MANAGER.assign(this);
    }

    @Override
    public SkillCategory category() {
        return this.category;
    }

    @Override
    public int universalOrdinal() {
        return this.id;
    }
}
