// Stand-in for the Invincible combo library's ComboBasicAttack: an Epic Fight skill that walks a ComboNode tree on the player's input and plays the chosen nodes.
package com.p1nero.invincible.skill;

import java.util.ArrayList;
import java.util.List;

import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.api.skill.ComboType;
import com.p1nero.invincible.capability.InvinciblePlayer;
import com.p1nero.invincible.client.InputManager;
import yesman.epicfight.data.conditions.Condition;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class ComboBasicAttack extends Skill {
    protected final ComboNode root;

    public ComboBasicAttack(Builder builder) {
        super(builder);
        this.root = builder.root;
    }

    public static Builder createComboBasicAttack() {
        Builder builder = new Builder();
        builder.setCategory(SkillCategories.WEAPON_INNATE);
        return builder;
    }

    /** Server side: the player pressed a combo key (held for heldTicks). Picks the next node and plays it; false if none applies. */
    public boolean executeInput(SkillContainer container, ComboType type, int heldTicks) {
        if (!(container.getExecutor() instanceof ServerPlayerPatch patch)) return false;
        InvinciblePlayer state = InvinciblePlayer.get(patch);
        state.pressedTicks = heldTicks;
        if (state.playing != null && !state.playing.isCanBeInterrupt()) return false;
        List<ComboNode> candidates = new ArrayList<>();
        ComboNode groupOfChoice = null;
        if (state.current != null) candidates.addAll(state.current.getChildren(type));
        if (candidates.isEmpty() && state.group != null) candidates.addAll(state.group.getChildren(type));
        if (candidates.isEmpty() && root != null) candidates.addAll(root.getChildren(type));
        ComboNode chosen = null;
        for (ComboNode candidate : candidates) {
            // A node's condition nodes come first; a node with its own animation plays it when none of them holds.
            ComboNode option = pick(candidate.getConditionNodes(), patch);
            if (option == null) option = pick(List.of(candidate), patch);
            if (option != null && (chosen == null || option.getPriority() > chosen.getPriority())) {
                chosen = option;
                groupOfChoice = option != candidate ? candidate : null;
            }
        }
        if (chosen == null) return false;
        play(patch, state, chosen, groupOfChoice);
        return true;
    }

    /** The highest-priority node with an animation whose conditions all hold (ties: first added), or null. */
    protected ComboNode pick(List<ComboNode> options, ServerPlayerPatch patch) {
        ComboNode best = null;
        for (ComboNode option : options) {
            if (option.getAnimationAccessor() == null || !conditionsHold(option, patch)) continue;
            if (best == null || option.getPriority() > best.getPriority()) best = option;
        }
        return best;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected boolean conditionsHold(ComboNode node, ServerPlayerPatch patch) {
        for (Condition condition : node.getConditions()) {
            if (!condition.predicate(patch)) return false;
        }
        return true;
    }

    protected void play(ServerPlayerPatch patch, InvinciblePlayer state, ComboNode node, ComboNode group) {
        state.current = node;
        state.group = group;
        state.playing = node;
        state.elapsed = state.prevElapsed = 0;
        state.duration = durationOf(node);
        state.resetTimer = InvinciblePlayer.RESET_TICKS;
        if (node.getCooldown() > 0) state.cooldown = node.getCooldown();
        patch.playAnimationSynchronized(node.getAnimationAccessor(), 0.0F, node.getPlaySpeed());
    }

    /** The animation lasts until its last event has passed, at least one second. */
    protected float durationOf(ComboNode node) {
        float duration = 1.0F;
        for (TimeStampedEvent event : node.getTimeEvents()) duration = Math.max(duration, event.getTime() + 0.05F);
        for (TimePeriodEvent event : node.getTimePeriodEvents()) duration = Math.max(duration, event.getEnd());
        return duration;
    }

    /** Ticks the playing node: its time-stamped and time-period events, its end, the cooldown and the combo reset. */
    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);
        LivingEntityPatch<?> executor = container.getExecutor();
        if (!(executor instanceof ServerPlayerPatch patch)) {
            InputManager.tick();
            return;
        }
        InvinciblePlayer state = InvinciblePlayer.get(patch);
        if (state.cooldown > 0) state.cooldown--;
        ComboNode node = state.playing;
        if (node != null) {
            state.prevElapsed = state.elapsed;
            state.elapsed += 0.05F * node.getPlaySpeed();
            // Period events first, so a time event closing a period (e.g. removing the listener it adds) acts after its last run.
            for (TimePeriodEvent event : node.getTimePeriodEvents()) event.testAndExecute(patch, state, state.prevElapsed, state.elapsed);
            for (TimeStampedEvent event : node.getTimeEvents()) event.testAndExecute(patch, state.prevElapsed, state.elapsed);
            if (state.elapsed >= state.duration) state.playing = null;
        } else if (state.current != null && --state.resetTimer <= 0) {
            state.reset();
        }
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        InvinciblePlayer.remove(container.getExecutor());
    }

    public static class Builder extends SkillBuilder {
        protected ComboNode root;

        public Builder setCombo(ComboNode root) {
            this.root = root;
            return this;
        }

        public Builder setShouldDrawGui(boolean shouldDrawGui) {
            return this;
        }
    }
}
