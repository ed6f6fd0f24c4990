// Stand-in for Epic Fight's mob effects: plain effects behind suppliers.
package yesman.epicfight.world.effect;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class EpicFightMobEffects {
    private static final MobEffect STUN_IMMUNITY_EFFECT = new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFFFFF) {};

    public static final Supplier<MobEffect> STUN_IMMUNITY = () -> STUN_IMMUNITY_EFFECT;
}
