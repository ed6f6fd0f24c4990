/*
 * Adds one extra skill slot, WOCR_EXTRA_PASSIVE, which holds passive-category skills and takes its
 * universal ordinal from ENUM_MANAGER when the constant is built.
 */
package com.pelrelor.woc_remastered.skill;

import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillCategory;
import yesman.epicfight.skill.SkillSlot;

public enum WOCRExtraSlot implements SkillSlot{
    WOCR_EXTRA_PASSIVE(SkillCategories.PASSIVE);

    SkillCategory category;
    int id;

    WOCRExtraSlot(SkillCategory category) {
        this.category = category;
        this.id = ENUM_MANAGER.assign(this);
    }

    @Override
    public SkillCategory category() {
        return category;
    }

    @Override
    public int universalOrdinal() {
        return id;
    }
}
