// Stand-in for Weapons of Miracles' AnimsHerrscher: the animation constants the mod names, as plain Epic Fight animations.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import reascer.wom.gameasset.WOMAnimations;

/**
 * Nine constants are attacks from WOMAnimations.attack with its fixed timings, and HERRSCHER_GUARD
 * is a plain static pose from WOMAnimations.guard.
 */
public class AnimsHerrscher {
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> GESETZ_AUTO_1 = WOMAnimations.attack("gesetz_auto_1");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> GESETZ_AUTO_2 = WOMAnimations.attack("gesetz_auto_2");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> GESETZ_SPRENGKOPF = WOMAnimations.attack("gesetz_sprengkopf");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> HERRSCHER_AUTO_1 = WOMAnimations.attack("herrscher_auto_1");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> HERRSCHER_AUTO_3 = WOMAnimations.attack("herrscher_auto_3");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> HERRSCHER_BEFREIUNG = WOMAnimations.attack("herrscher_befreiung");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> HERRSCHER_BUSTER_RELEASE = WOMAnimations.attack("herrscher_buster_release");
    public static final AnimationManager.AnimationAccessor<StaticAnimation> HERRSCHER_GUARD = WOMAnimations.guard("herrscher_guard");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> HERRSCHER_MAHER = WOMAnimations.attack("herrscher_maher");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> HERRSCHER_VERDAMMNIS = WOMAnimations.attack("herrscher_verdammnis");
}
