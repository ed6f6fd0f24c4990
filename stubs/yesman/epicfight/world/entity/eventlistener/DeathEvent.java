// Stand-in for Epic Fight's DeathEvent: the player dies (from Forge's LivingDeathEvent).
package yesman.epicfight.world.entity.eventlistener;

import net.minecraft.world.damagesource.DamageSource;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class DeathEvent extends PlayerEvent<PlayerPatch<?>> {
    private final DamageSource source;

    public DeathEvent(PlayerPatch<?> playerpatch, DamageSource source) {
        super(playerpatch, true);
        this.source = source;
    }

    public DamageSource getDamageSource() {
        return this.source;
    }
}
