// Stand-in for Epic Fight's animation-end event: an animation of the player ended (or was replaced).
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class AnimationEndEvent extends AnimationEvent<PlayerPatch<?>> {
    private final boolean isEnd;

    public AnimationEndEvent(PlayerPatch<?> playerpatch, AssetAccessor<? extends StaticAnimation> animation, boolean isEnd) {
        super(playerpatch, animation, false);
        this.isEnd = isEnd;
    }

    /** True when it ran to its end, false when another animation replaced it. */
    public boolean isEnd() {
        return this.isEnd;
    }
}
