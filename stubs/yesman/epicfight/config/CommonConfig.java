// Stand-in for Epic Fight's common config: fixed default values.
package yesman.epicfight.config;

import java.util.function.Supplier;

public class CommonConfig {
    /** Skill-book drop chance modifier (percent points, -100..100); 0 by default. */
    public static int skillBookMobDropChanceModifier = 0;

    public static final Supplier<Integer> SKILL_BOOK_MOB_DROP_CHANCE_MODIFIER = () -> skillBookMobDropChanceModifier;
}
