// Stand-in for Epic Fight's AttackEndEvent: the player's attack animation ended.
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class AttackEndEvent extends AnimationEvent<ServerPlayerPatch> {
    public AttackEndEvent(ServerPlayerPatch playerpatch, AssetAccessor<? extends StaticAnimation> animation) {
        super(playerpatch, animation, false);
    }
}
