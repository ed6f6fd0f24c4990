// Stand-in for the Invincible combo library's ComboNode: a node of a combo tree keeping its animation, children per key, conditions, priority, time events and modifiers.
package com.p1nero.invincible.api.skill;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.data.conditions.Condition;
import yesman.epicfight.world.damagesource.StunType;

public class ComboNode {
    private final AnimationManager.AnimationAccessor<? extends StaticAnimation> animation;
    private final Map<ComboType, List<ComboNode>> children = new LinkedHashMap<>();
    private final List<ComboNode> conditionNodes = new ArrayList<>();
    private final List<Condition<?>> conditions = new ArrayList<>();
    private final List<TimeStampedEvent> timeEvents = new ArrayList<>();
    private final List<TimePeriodEvent> timePeriodEvents = new ArrayList<>();
    private int priority;
    private float playSpeed = 1.0F;
    private boolean canBeInterrupt = true;
    private boolean notCharge;
    private int cooldown;
    private ValueModifier damageMultiplier;
    private StunType stunTypeModifier;
    private float impactMultiplier = 1.0F;

    protected ComboNode(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation) {
        this.animation = animation;
    }

    /** A node without animation: a root, or a group whose condition nodes are chosen from. */
    public static ComboNode create() {
        return new ComboNode(null);
    }

    public static ComboNode createNode(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation) {
        return new ComboNode(animation);
    }

    public ComboNode key(ComboType type, ComboNode child) {
        children.computeIfAbsent(type, t -> new ArrayList<>()).add(child);
        return this;
    }

    public ComboNode key1(ComboNode child) {
        return key(ComboTypes.KEY_1, child);
    }

    public ComboNode key2(ComboNode child) {
        return key(ComboTypes.KEY_2, child);
    }

    public ComboNode key3(ComboNode child) {
        return key(ComboTypes.KEY_3, child);
    }

    public ComboNode key4(ComboNode child) {
        return key(ComboTypes.KEY_4, child);
    }

    public ComboNode key1_2(ComboNode child) {
        return key(ComboTypes.KEY_1_2, child);
    }

    public ComboNode key2_3(ComboNode child) {
        return key(ComboTypes.KEY_2_3, child);
    }

    public ComboNode addConditionNode(ComboNode node) {
        conditionNodes.add(node);
        return this;
    }

    public ComboNode addCondition(Condition<?> condition) {
        conditions.add(condition);
        return this;
    }

    public ComboNode addTimeEvent(TimeStampedEvent event) {
        timeEvents.add(event);
        return this;
    }

    public ComboNode addTimePeriodEvent(TimePeriodEvent event) {
        timePeriodEvents.add(event);
        return this;
    }

    public ComboNode setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ComboNode setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
        return this;
    }

    public ComboNode setCanBeInterrupt(boolean canBeInterrupt) {
        this.canBeInterrupt = canBeInterrupt;
        return this;
    }

    public ComboNode setNotCharge(boolean notCharge) {
        this.notCharge = notCharge;
        return this;
    }

    public ComboNode setCooldown(int cooldown) {
        this.cooldown = cooldown;
        return this;
    }

    public ComboNode setDamageMultiplier(ValueModifier damageMultiplier) {
        this.damageMultiplier = damageMultiplier;
        return this;
    }

    public ComboNode setStunTypeModifier(StunType stunTypeModifier) {
        this.stunTypeModifier = stunTypeModifier;
        return this;
    }

    public ComboNode setImpactMultiplier(float impactMultiplier) {
        this.impactMultiplier = impactMultiplier;
        return this;
    }

    public AnimationManager.AnimationAccessor<? extends StaticAnimation> getAnimationAccessor() {
        return animation;
    }

    public Map<ComboType, List<ComboNode>> getChildren() {
        return children;
    }

    public List<ComboNode> getChildren(ComboType type) {
        return children.getOrDefault(type, List.of());
    }

    public List<ComboNode> getConditionNodes() {
        return conditionNodes;
    }

    public List<Condition<?>> getConditions() {
        return conditions;
    }

    public List<TimeStampedEvent> getTimeEvents() {
        return timeEvents;
    }

    public List<TimePeriodEvent> getTimePeriodEvents() {
        return timePeriodEvents;
    }

    public int getPriority() {
        return priority;
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    public boolean isCanBeInterrupt() {
        return canBeInterrupt;
    }

    public int getCooldown() {
        return cooldown;
    }

    public ValueModifier getDamageMultiplier() {
        return damageMultiplier;
    }
}
