// Stand-in for Epic Fight's SkillSlots: the built-in container slots.
package yesman.epicfight.skill;

public enum SkillSlots implements SkillSlot {
    BASIC_ATTACK(SkillCategories.BASIC_ATTACK),
    AIR_ATTACK(SkillCategories.AIR_ATTACK),
    DODGE(SkillCategories.DODGE),
    PASSIVE1(SkillCategories.PASSIVE),
    PASSIVE2(SkillCategories.PASSIVE),
    PASSIVE3(SkillCategories.PASSIVE),
    WEAPON_INNATE(SkillCategories.WEAPON_INNATE),
    WEAPON_PASSIVE(SkillCategories.WEAPON_PASSIVE),
    GUARD(SkillCategories.GUARD),
    KNOCKDOWN_WAKEUP(SkillCategories.KNOCKDOWN_WAKEUP),
    MOVER(SkillCategories.MOVER),
    IDENTITY(SkillCategories.IDENTITY);

    private final SkillCategory category;
    private final int id;

    SkillSlots(SkillCategory category) {
        this.category = category;
        this.id = SkillSlot.ENUM_MANAGER.assign(this);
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
