// Stand-in for Epic Fight's SkillCategories: the built-in skill kinds.
package yesman.epicfight.skill;

public enum SkillCategories implements SkillCategory {
    BASIC_ATTACK(false, false, false),
    AIR_ATTACK(false, false, false),
    DODGE(true, true, true),
    PASSIVE(true, true, true),
    WEAPON_PASSIVE(false, false, false),
    WEAPON_INNATE(false, true, false),
    GUARD(true, true, true),
    KNOCKDOWN_WAKEUP(false, false, false),
    MOVER(true, true, true),
    IDENTITY(true, true, true);

    private final boolean shouldSave;
    private final boolean shouldSync;
    private final boolean learnable;
    private final int id;

    SkillCategories(boolean shouldSave, boolean shouldSync, boolean learnable) {
        this.shouldSave = shouldSave;
        this.shouldSync = shouldSync;
        this.learnable = learnable;
        this.id = SkillCategory.ENUM_MANAGER.assign(this);
    }

    @Override
    public boolean shouldSave() {
        return this.shouldSave;
    }

    @Override
    public boolean shouldSynchronize() {
        return this.shouldSync;
    }

    @Override
    public boolean learnable() {
        return this.learnable;
    }

    @Override
    public int universalOrdinal() {
        return this.id;
    }
}
