// Stand-in for Epic Fight's ActionAnimation: a static animation that also keeps a post-delay.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.gameasset.Armatures;

/**
 * Keeps only the post-delay; none of Epic Fight's root motion or movement locking for action
 * animations runs in this stub.
 */
public class ActionAnimation extends StaticAnimation {
    protected final float postDelay;

    public ActionAnimation(float transitionTime, float postDelay, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor, Armatures.ArmatureAccessor<?> armature) {
        super(transitionTime, false, accessor, armature);
        this.postDelay = postDelay;
    }

    public ActionAnimation(float transitionTime, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor, Armatures.ArmatureAccessor<?> armature) {
        this(transitionTime, 0.0F, accessor, armature);
    }
}
