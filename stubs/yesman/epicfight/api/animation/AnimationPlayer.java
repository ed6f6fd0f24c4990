// Stand-in for Epic Fight's AnimationPlayer: the current animation of a patch with its elapsed time and play speed.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;

public class AnimationPlayer {
    protected AssetAccessor<? extends StaticAnimation> animation = Animations.EMPTY_ANIMATION;
    protected float elapsedTime;
    protected float playSpeed = 1.0F;
    protected boolean isEnd = true;

    public void setPlayAnimation(AssetAccessor<? extends StaticAnimation> animation) {
        this.animation = animation;
        this.elapsedTime = 0.0F;
        this.playSpeed = 1.0F;
        this.isEnd = false;
    }

    public AssetAccessor<? extends StaticAnimation> getAnimation() {
        return this.animation;
    }

    /**
     * This stub returns the same accessor as getAnimation, whereas Epic Fight unwraps a link
     * animation to its target here.
     */
    public AssetAccessor<? extends StaticAnimation> getRealAnimation() {
        return this.animation;
    }

    public float getElapsedTime() {
        return this.elapsedTime;
    }

    public void setElapsedTimeCurrent(float prev, float now) {
        this.elapsedTime = now;
    }

    public float getPlaySpeed() {
        return this.playSpeed;
    }

    /** A base speed (e.g. a combo node's); the animation's PLAY_SPEED_MODIFIER still applies on top each tick. */
    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
    }

    public boolean isEnd() {
        return this.isEnd;
    }

    public void markEnd() {
        this.isEnd = true;
    }

    public boolean isEmpty() {
        return this.animation == Animations.EMPTY_ANIMATION;
    }
}
