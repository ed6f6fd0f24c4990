// Stand-in for Epic Fight's MoveCoordFunctions: named root-motion setters (no root motion is simulated here).
package yesman.epicfight.api.animation.property;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class MoveCoordFunctions {
    @FunctionalInterface
    public interface MoveCoordSetter {
        void set(AssetAccessor<? extends StaticAnimation> animation, LivingEntityPatch<?> entitypatch, Object coord);
    }

    public static final MoveCoordSetter TRACE_TARGET_LOCATION_ROTATION = (animation, entitypatch, coord) -> {};
}
