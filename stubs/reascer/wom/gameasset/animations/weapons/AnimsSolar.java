// Stand-in for Weapons of Miracles' AnimsSolar: the animation constants the mod names, as plain Epic Fight animations.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import reascer.wom.gameasset.WOMAnimations;

/**
 * Sixteen constants are attacks made by WOMAnimations.attack, so each has the same fixed timings
 * and null arguments, and SOLAR_GUARD is a plain static pose from WOMAnimations.guard.
 */
public class AnimsSolar {
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_AUTO_2 = WOMAnimations.attack("solar_auto_2");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_AUTO_2_POLVORA = WOMAnimations.attack("solar_auto_2_polvora");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_AUTO_3 = WOMAnimations.attack("solar_auto_3");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_AUTO_4 = WOMAnimations.attack("solar_auto_4");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_AUTO_4_POLVORA = WOMAnimations.attack("solar_auto_4_polvora");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_BRASERO = WOMAnimations.attack("solar_brasero");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_BRASERO_CREMATORIO = WOMAnimations.attack("solar_brasero_crematorio");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_BRASERO_INFIERNO = WOMAnimations.attack("solar_brasero_infierno");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_BRASERO_OBSCURIDAD = WOMAnimations.attack("solar_brasero_obscuridad");
    public static final AnimationManager.AnimationAccessor<StaticAnimation> SOLAR_GUARD = WOMAnimations.guard("solar_guard");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_GUARD_COUNTER = WOMAnimations.attack("solar_guard_counter");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_OBSCURIDAD_AUTO_1 = WOMAnimations.attack("solar_obscuridad_auto_1");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_OBSCURIDAD_AUTO_2 = WOMAnimations.attack("solar_obscuridad_auto_2");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_OBSCURIDAD_AUTO_3 = WOMAnimations.attack("solar_obscuridad_auto_3");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_OBSCURIDAD_AUTO_4 = WOMAnimations.attack("solar_obscuridad_auto_4");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_OBSCURIDAD_DINAMITA = WOMAnimations.attack("solar_obscuridad_dinamita");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> SOLAR_OBSCURIDAD_IMPACTO = WOMAnimations.attack("solar_obscuridad_impacto");
}
