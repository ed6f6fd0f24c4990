// Stand-in for Epic Fight's player animation events (action begins / animation ends / attack animation ends): carry the animation.
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class AnimationEvent<T extends PlayerPatch<?>> extends PlayerEvent<T> {
    private final AssetAccessor<? extends StaticAnimation> animation;

    public AnimationEvent(T playerpatch, AssetAccessor<? extends StaticAnimation> animation, boolean cancelable) {
        super(playerpatch, cancelable);
        this.animation = animation;
    }

    public AssetAccessor<? extends StaticAnimation> getAnimation() {
        return this.animation;
    }
}
