// Stand-in for Epic Fight's StaticAnimation: no key frames; keeps properties, time-stamped events and state pairs, and runs them on a patch as time passes.
package yesman.epicfight.api.animation.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class StaticAnimation {
    public static final float MIN_TOTAL_TIME = 1.0F;

    protected final Map<AnimationProperty<?>, Object> properties = new HashMap<>();
    protected final List<AnimationEvent.InTimeEvent> inTimeEvents = new ArrayList<>();
    protected final List<AnimationEvent.InPeriodEvent> inPeriodEvents = new ArrayList<>();
    protected final Map<EntityState.StateFactor<?>, Object> states = new LinkedHashMap<>();
    protected final AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor;
    protected final Armatures.ArmatureAccessor<?> armature;
    protected final float transitionTime;
    protected final boolean repeat;
    protected float totalTime;

    public StaticAnimation(float transitionTime, boolean repeat, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor, Armatures.ArmatureAccessor<?> armature) {
        this.transitionTime = transitionTime;
        this.repeat = repeat;
        this.accessor = accessor;
        this.armature = armature;
    }

    public StaticAnimation(boolean repeat, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor, Armatures.ArmatureAccessor<?> armature) {
        this(0.15F, repeat, accessor, armature);
    }

    @SuppressWarnings("unchecked")
    protected <A extends StaticAnimation> A self() {
        return (A) this;
    }

    public <V, A extends StaticAnimation> A addProperty(AnimationProperty<V> property, V value) {
        this.properties.put(property, value);
        return this.self();
    }

    /** Adds in-time and in-period events. */
    public <A extends StaticAnimation> A addEvents(AnimationEvent... events) {
        for (AnimationEvent event : events) {
            if (event instanceof AnimationEvent.InTimeEvent t) this.inTimeEvents.add(t);
            else if (event instanceof AnimationEvent.InPeriodEvent p) this.inPeriodEvents.add(p);
        }
        this.inTimeEvents.sort(null);
        return this.self();
    }

    /** Adds begin / end / tick events under their property. */
    public <A extends StaticAnimation> A addEvents(AnimationProperty.StaticAnimationProperty<List<AnimationEvent.SimpleEvent>> property, AnimationEvent.SimpleEvent... events) {
        @SuppressWarnings("unchecked")
        List<AnimationEvent.SimpleEvent> list = (List<AnimationEvent.SimpleEvent>) this.properties.computeIfAbsent(property, k -> new ArrayList<AnimationEvent.SimpleEvent>());
        list.addAll(List.of(events));
        return this.self();
    }

    /**
     * Both arguments are ignored in this stub, and no animation data is ever loaded. In Epic Fight
     * this sets where the animation's data is read from.
     */
    public <A extends StaticAnimation> A setResourceLocation(String namespace, String path) {
        return this.self();
    }

    /**
     * The times are ignored here. Because of that, states added after this call hold for the whole
     * animation, and getState returns them at any elapsed time. In Epic Fight they apply only
     * within this time pair.
     */
    public <A extends StaticAnimation> A newTimePair(float begin, float end) {
        return this.self();
    }

    public <T, A extends StaticAnimation> A addState(EntityState.StateFactor<T> factor, T value) {
        this.states.put(factor, value);
        return this.self();
    }

    /**
     * Here this is the same as addState, which replaces the factor's single value in the map.
     */
    public <T, A extends StaticAnimation> A addStateRemoveOld(EntityState.StateFactor<T> factor, T value) {
        return this.addState(factor, value);
    }

    @SuppressWarnings("unchecked")
    public <V> Optional<V> getProperty(AnimationProperty<V> property) {
        return Optional.ofNullable((V) this.properties.get(property));
    }

    @SuppressWarnings("unchecked")
    public <T> T getState(EntityState.StateFactor<T> factor) {
        return this.states.containsKey(factor) ? (T) this.states.get(factor) : factor.defaultValue();
    }

    public ResourceLocation getRegistryName() {
        return this.accessor == null ? null : this.accessor.registryName();
    }

    public int getId() {
        return this.accessor == null ? -1 : this.accessor.id();
    }

    public Armatures.ArmatureAccessor<?> getArmature() {
        return this.armature;
    }

    /** The last time stamp among its events (at least one second): the animation lasts that long at speed 1. */
    public float getTotalTime() {
        // Epic Fight takes the length from the animation's key frames. This stub derives it from
        // event time stamps instead, and an in-period event whose end is 100 or more counts by its
        // start.
        float last = MIN_TOTAL_TIME;
        for (AnimationEvent.InTimeEvent e : this.inTimeEvents) last = Math.max(last, e.getTime());
        for (AnimationEvent.InPeriodEvent e : this.inPeriodEvents) last = Math.max(last, e.getEnd() < 100.0F ? e.getEnd() : e.getStart());
        return Math.max(last, this.totalTime);
    }

    /** Called by the animator when this animation starts on a patch. */
    public void begin(LivingEntityPatch<?> entitypatch) {
        this.fireSimple(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS, entitypatch);
    }

    /** Called by the animator every tick with the previous and new elapsed time. */
    public void tick(LivingEntityPatch<?> entitypatch, float prevElapsed, float elapsed) {
        AssetAccessor<? extends StaticAnimation> acc = this.accessor;
        for (AnimationEvent.InTimeEvent e : new ArrayList<>(this.inTimeEvents)) {
            if (e.isReached(prevElapsed, elapsed)) e.execute(entitypatch, acc);
        }
        for (AnimationEvent.InPeriodEvent e : new ArrayList<>(this.inPeriodEvents)) {
            if (e.isInPeriod(elapsed)) e.execute(entitypatch, acc);
        }
        this.fireSimple(AnimationProperty.StaticAnimationProperty.TICK_EVENTS, entitypatch);
    }

    /** Called by the animator when this animation ends or is replaced. */
    public void end(LivingEntityPatch<?> entitypatch, boolean isEnd) {
        this.fireSimple(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS, entitypatch);
    }

    protected void fireSimple(AnimationProperty.StaticAnimationProperty<List<AnimationEvent.SimpleEvent>> property, LivingEntityPatch<?> entitypatch) {
        this.getProperty(property).ifPresent(list -> {
            for (AnimationEvent.SimpleEvent e : new ArrayList<>(list)) e.execute(entitypatch, this.accessor);
        });
    }

    @Override
    public String toString() {
        return String.valueOf(this.getRegistryName());
    }
}
