// Stand-in for Epic Fight's TakeDamageEvent: the player is being attacked / hurt / damaged (from Forge's LivingAttack/Hurt/Damage events).
package yesman.epicfight.world.entity.eventlistener;

import net.minecraft.world.damagesource.DamageSource;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class TakeDamageEvent extends PlayerEvent<ServerPlayerPatch> {
    private final DamageSource damageSource;
    private float damage;
    private AttackResult.ResultType result = AttackResult.ResultType.SUCCESS;

    public TakeDamageEvent(ServerPlayerPatch playerpatch, DamageSource source, float damage) {
        super(playerpatch, true);
        this.damageSource = source;
        this.damage = damage;
    }

    public DamageSource getDamageSource() {
        return this.damageSource;
    }

    public float getDamage() {
        return this.damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public AttackResult.ResultType getResult() {
        return this.result;
    }

    public void setResult(AttackResult.ResultType result) {
        this.result = result;
    }

    public static class Attack extends TakeDamageEvent {
        public Attack(ServerPlayerPatch playerpatch, DamageSource source, float damage) {
            super(playerpatch, source, damage);
        }
    }

    public static class Hurt extends TakeDamageEvent {
        public Hurt(ServerPlayerPatch playerpatch, DamageSource source, float damage) {
            super(playerpatch, source, damage);
        }
    }

    public static class Damage extends TakeDamageEvent {
        public Damage(ServerPlayerPatch playerpatch, DamageSource source, float damage) {
            super(playerpatch, source, damage);
        }
    }
}
