/*
 * Declares two skill categories, each carrying save, sync and learnable flags plus a universal
 * ordinal that ENUM_MANAGER assigns when the constant is built.
 */
package com.pelrelor.woc_remastered.skill;

import yesman.epicfight.skill.SkillCategory;

public enum WOCRSkillCategories implements SkillCategory {
    /**
     * This category is not saved but is synchronized and learnable, while CATACLYSMIC_ARTS sets
     * all three flags.
     */
    WOCR_TRAIL_MODIFIER(false, true, true),

    CATACLYSMIC_ARTS(true, true, true);

    final boolean shouldSave;
    final boolean shouldSyncronize;
    final boolean modifiable;
    final int id;

    WOCRSkillCategories(boolean shouldSave, boolean shouldSyncronizedAllPlayers, boolean modifiable) {
        this.shouldSave = shouldSave;
        this.shouldSyncronize = shouldSyncronizedAllPlayers;
        this.modifiable = modifiable;
        this.id = ENUM_MANAGER.assign(this);
    }

    @Override
    public boolean shouldSave() {
        return this.shouldSave;
    }

    @Override
    public boolean shouldSynchronize() {
        return this.shouldSyncronize;
    }

    @Override
    public boolean learnable() {
        // learnable() reports the modifiable flag, which is the third constructor argument.
        return this.modifiable;
    }

    @Override
    public int universalOrdinal() {
        return this.id;
    }
}
