// Stand-in for Epic Fight's WeaponInnateSkill: a skill for the weapon-innate slot, charged by weapon resource.
package yesman.epicfight.skill.weaponinnate;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;

public abstract class WeaponInnateSkill extends Skill {
    public WeaponInnateSkill(SkillBuilder<? extends Skill> builder) {
        super(builder);
    }

    public static SkillBuilder<WeaponInnateSkill> createWeaponInnateBuilder() {
        return new SkillBuilder<WeaponInnateSkill>().setCategory(SkillCategories.WEAPON_INNATE).setResource(Resource.WEAPON_CHARGE);
    }
}
