// Stand-in for Epic Fight's PassiveSkill: a skill for the passive slots.
package yesman.epicfight.skill.passive;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;

public abstract class PassiveSkill extends Skill {
    public PassiveSkill(SkillBuilder<? extends Skill> builder) {
        super(builder);
    }

    public static SkillBuilder<PassiveSkill> createPassiveBuilder() {
        return new SkillBuilder<PassiveSkill>().setCategory(SkillCategories.PASSIVE).setResource(Resource.NONE);
    }
}
