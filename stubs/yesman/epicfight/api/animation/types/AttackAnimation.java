// Stand-in for Epic Fight's AttackAnimation: phases with hit windows; on the server, when a phase's window is reached, it hurts the living entities just in front of the attacker (plain reach, no collider math).
package yesman.epicfight.api.animation.types;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AttackAnimation extends ActionAnimation {
    public final Phase[] phases;

    public AttackAnimation(float transitionTime, float antic, float preDelay, float contact, float recovery, Collider collider, Joint colliderJoint, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor, Armatures.ArmatureAccessor<?> armature) {
        this(transitionTime, accessor, armature, new Phase(0.0F, antic, preDelay, contact, recovery, Float.MAX_VALUE, colliderJoint, collider));
    }

    public AttackAnimation(float transitionTime, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor, Armatures.ArmatureAccessor<?> armature, Phase... phases) {
        super(transitionTime, accessor, armature);
        this.phases = phases;
    }

    /** Attack-phase properties go to every phase; the rest to the animation. */
    @Override
    public <V, A extends StaticAnimation> A addProperty(AnimationProperty<V> property, V value) {
        if (property instanceof AnimationProperty.AttackPhaseProperty<V> phaseProperty) {
            for (Phase phase : this.phases) phase.addProperty(phaseProperty, value);
            return this.self();
        }
        return super.addProperty(property, value);
    }

    @Override
    public float getTotalTime() {
        float last = super.getTotalTime();
        // The length comes from the phase timings here, not from loaded key frames as in Epic
        // Fight. An end of 100 or more counts by its recovery instead. For example, the
        // Float.MAX_VALUE end that the single-phase constructor gives falls back to that phase's
        // recovery.
        for (Phase phase : this.phases) last = Math.max(last, phase.end < 100.0F ? phase.end : phase.recovery);
        return last;
    }

    @Override
    public void begin(LivingEntityPatch<?> entitypatch) {
        entitypatch.getCurrentlyActuallyHitEntities().clear();
        entitypatch.setLastAttackSuccess(false);
        super.begin(entitypatch);
    }

    /** Each phase strikes once, on the tick its window [preDelay, contact] is reached. */
    @Override
    public void tick(LivingEntityPatch<?> entitypatch, float prevElapsed, float elapsed) {
        super.tick(entitypatch, prevElapsed, elapsed);
        if (entitypatch.isLogicalClient()) return;
        for (Phase phase : this.phases) {
            // The phase hits once, only on the tick the elapsed time first reaches preDelay. Its
            // contact time and collider are ignored, unlike Epic Fight, which tests the phase's
            // collider on each tick of the hit window. The prevElapsed == 0 case lets a preDelay
            // of 0 strike on the first tick.
            boolean reached = (prevElapsed < phase.preDelay || (prevElapsed == 0.0F && phase.preDelay <= 0.0F)) && phase.preDelay <= elapsed;
            if (reached) {
                entitypatch.attackInFront(this, phase);
            }
        }
    }

    public static class Phase {
        public final float start;
        public final float antic;
        public final float preDelay;
        public final float contact;
        public final float recovery;
        public final float end;
        public final Joint joint;
        public final Collider collider;
        protected final Map<AnimationProperty<?>, Object> properties = new HashMap<>();

        public Phase(float start, float antic, float preDelay, float contact, float recovery, float end, Joint joint, Collider collider) {
            this.start = start;
            this.antic = antic;
            this.preDelay = preDelay;
            this.contact = contact;
            this.recovery = recovery;
            this.end = end;
            this.joint = joint;
            this.collider = collider;
        }

        public Phase(float start, float antic, float contact, float recovery, float end, Joint joint, Collider collider) {
            this(start, antic, antic, contact, recovery, end, joint, collider);
        }

        public <V> Phase addProperty(AnimationProperty.AttackPhaseProperty<V> property, V value) {
            this.properties.put(property, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <V> Optional<V> getProperty(AnimationProperty.AttackPhaseProperty<V> property) {
            return Optional.ofNullable((V) this.properties.get(property));
        }
    }
}
