// Stand-in for Epic Fight's FallEvent: the player lands (from Forge's LivingFallEvent).
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class FallEvent extends PlayerEvent<PlayerPatch<?>> {
    private final float distance;

    public FallEvent(PlayerPatch<?> playerpatch, float distance) {
        super(playerpatch, true);
        this.distance = distance;
    }

    public float getDistance() {
        return this.distance;
    }
}
