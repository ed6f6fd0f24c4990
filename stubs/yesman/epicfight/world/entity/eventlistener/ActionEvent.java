// Stand-in for Epic Fight's ActionEvent: fired when the player starts an action (attack or action animation).
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class ActionEvent<T extends PlayerPatch<?>> extends AnimationEvent<T> {
    public ActionEvent(T playerpatch, AssetAccessor<? extends StaticAnimation> animation) {
        super(playerpatch, animation, true);
    }
}
