// Stand-in for Weapons of Miracles' WOMAnimations: the animation constants the mod names, as plain Epic Fight animations.
package reascer.wom.gameasset;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;

/**
 * Every animation here comes from attack or guard, so none carries WOM's own per-move data.
 */
public class WOMAnimations {
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> KICK_AUTO_2 = WOMAnimations.attack("kick_auto_2");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> KICK_AUTO_3 = WOMAnimations.attack("kick_auto_3");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> RAVANGER_CHARGE = WOMAnimations.attack("ravanger_charge");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> STRONG_KICK = WOMAnimations.attack("strong_kick");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> STRONG_PUNCH = WOMAnimations.attack("strong_punch");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> TORMENT_AIRSLAM = WOMAnimations.attack("torment_airslam");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> TORMENT_AUTO_2 = WOMAnimations.attack("torment_auto_2");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> TORMENT_AUTO_3 = WOMAnimations.attack("torment_auto_3");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> TORMENT_BERSERK_AIRSLAM = WOMAnimations.attack("torment_berserk_airslam");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> TORMENT_BERSERK_CONVERT = WOMAnimations.attack("torment_berserk_convert");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> TORMENT_BERSERK_DASH = WOMAnimations.attack("torment_berserk_dash");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> TORMENT_CHARGED_ATTACK_2 = WOMAnimations.attack("torment_charged_attack_2");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> TORMENT_CHARGED_ATTACK_3 = WOMAnimations.attack("torment_charged_attack_3");
    public static final AnimationManager.AnimationAccessor<BasicAttackAnimation> TORMENT_DASH = WOMAnimations.attack("torment_dash");

    /** A plain attack animation registered under wom:name (no data files: it lasts its minimum time). */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> attack(String name) {
        // Every attack gets the same fixed timing values and the same null arguments, whatever the
        // move, unlike WOM, where each attack sets its own.
        return AnimationManager.register(new ResourceLocation("wom", name), accessor -> new BasicAttackAnimation(0.1F, 0.1F, 0.3F, 0.5F, null, null, accessor, Armatures.BIPED));
    }

    /** A plain non-attack animation (guards, charging poses) registered under wom:name. */
    public static AnimationManager.AnimationAccessor<StaticAnimation> guard(String name) {
        return AnimationManager.register(new ResourceLocation("wom", name), accessor -> new StaticAnimation(false, accessor, Armatures.BIPED));
    }
}
