// Stand-in for Epic Fight's Animator: plays one animation at a time on a patch; each tick advances time (0.05 s x play speed), fires the animation's events and ends it after its total time.
package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.List;

import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class Animator {
    public static final float TICK = 0.05F;

    protected final LivingEntityPatch<?> entitypatch;
    protected final AnimationPlayer player = new AnimationPlayer();
    protected AssetAccessor<? extends StaticAnimation> reserved;
    /** Extra per-tick listeners (e.g. the combo library): (patch, player) after the animation's own events. */
    /** Every animation played on this patch, in order (tests read it). */
    public final List<AssetAccessor<? extends StaticAnimation>> history = new ArrayList<>();

    public Animator(LivingEntityPatch<?> entitypatch) {
        this.entitypatch = entitypatch;
    }

    /**
     * The argument is ignored, so one player serves every animation, without the layers Epic
     * Fight's client animator keeps.
     */
    public AnimationPlayer getPlayerFor(AssetAccessor<? extends StaticAnimation> animation) {
        return this.player;
    }

    public AnimationPlayer getPlayer() {
        return this.player;
    }

    public Pose getPose(float partialTicks) {
        return new Pose();
    }

    /** Ends the current animation (if any) and starts this one. */
    public void playAnimation(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        // transitionTime is ignored in this stub, whereas Epic Fight blends into the new animation
        // over that time through a link animation.
        if (animation == null || animation.get() == null) return;
        if (!this.player.isEnd()) this.endCurrent(false);
        this.player.setPlayAnimation(animation);
        this.history.add(animation);
        animation.get().begin(this.entitypatch);
        this.entitypatch.onAnimationBegin(animation);
    }

    public void playAnimationInstantly(AssetAccessor<? extends StaticAnimation> animation) {
        this.playAnimation(animation, 0.0F);
    }

    /** Plays it now if nothing plays, else after the current one ends. */
    public void reserveAnimation(AssetAccessor<? extends StaticAnimation> animation) {
        if (this.player.isEnd()) this.playAnimation(animation, 0.0F);
        else this.reserved = animation;
    }

    /** One game tick. */
    public void tick() {
        if (this.player.isEnd()) return;
        AssetAccessor<? extends StaticAnimation> accessor = this.player.getAnimation();
        StaticAnimation animation = accessor.get();
        float prev = this.player.getElapsedTime();
        float speed = this.player.getPlaySpeed();
        AnimationProperty.PlaybackSpeedModifier modifier = animation.getProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER).orElse(null);
        if (modifier != null) speed = modifier.modify(accessor, this.entitypatch, speed, prev, prev);
        float now = prev + TICK * speed;
        this.player.setElapsedTimeCurrent(prev, now);
        animation.tick(this.entitypatch, prev, now);
        if (this.player.getAnimation() == accessor && !this.player.isEnd() && now >= animation.getTotalTime()) {
            this.endCurrent(true);
            if (this.reserved != null) {
                AssetAccessor<? extends StaticAnimation> next = this.reserved;
                this.reserved = null;
                this.playAnimation(next, 0.0F);
            }
        }
    }

    protected void endCurrent(boolean isEnd) {
        AssetAccessor<? extends StaticAnimation> accessor = this.player.getAnimation();
        this.player.markEnd();
        accessor.get().end(this.entitypatch, isEnd);
        this.entitypatch.onAnimationEnd(accessor, isEnd);
        if (this.player.isEnd()) {
            this.player.setPlayAnimation(Animations.EMPTY_ANIMATION);
            this.player.markEnd();
        }
    }
}
