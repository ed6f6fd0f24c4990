// Stand-in for Epic Fight's MovementAnimation: a plain (usually looping) static animation.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.gameasset.Armatures;

public class MovementAnimation extends StaticAnimation {
    public MovementAnimation(float transitionTime, boolean repeat, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor, Armatures.ArmatureAccessor<?> armature) {
        super(transitionTime, repeat, accessor, armature);
    }

    public MovementAnimation(boolean repeat, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor, Armatures.ArmatureAccessor<?> armature) {
        super(repeat, accessor, armature);
    }
}
