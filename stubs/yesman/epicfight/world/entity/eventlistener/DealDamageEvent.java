// Stand-in for Epic Fight's DealDamageEvent: the player attacks / hurts / damages a living target (from Forge's LivingAttack/Hurt/Damage events of the target).
package yesman.epicfight.world.entity.eventlistener;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class DealDamageEvent extends PlayerEvent<ServerPlayerPatch> {
    private final LivingEntity target;
    private final DamageSource damageSource;
    private float damage;

    public DealDamageEvent(ServerPlayerPatch playerpatch, LivingEntity target, DamageSource source, float damage) {
        super(playerpatch, true);
        this.target = target;
        this.damageSource = source;
        this.damage = damage;
    }

    public LivingEntity getTarget() {
        return this.target;
    }

    public DamageSource getDamageSource() {
        return this.damageSource;
    }

    public float getAttackDamage() {
        return this.damage;
    }

    public static class Attack extends DealDamageEvent {
        public Attack(ServerPlayerPatch playerpatch, LivingEntity target, DamageSource source, float damage) {
            super(playerpatch, target, source, damage);
        }
    }

    public static class Hurt extends DealDamageEvent {
        public Hurt(ServerPlayerPatch playerpatch, LivingEntity target, DamageSource source, float damage) {
            super(playerpatch, target, source, damage);
        }
    }

    public static class Damage extends DealDamageEvent {
        public Damage(ServerPlayerPatch playerpatch, LivingEntity target, DamageSource source, float damage) {
            super(playerpatch, target, source, damage);
        }
    }
}
