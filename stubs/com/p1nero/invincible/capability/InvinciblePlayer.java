// Stand-in for the Invincible combo library's per-player combo state: where in the tree the player is, the node playing, its clock, cooldown and how long the key was held.
package com.p1nero.invincible.capability;

import java.util.Map;
import java.util.WeakHashMap;

import com.p1nero.invincible.api.skill.ComboNode;

public class InvinciblePlayer {
    private static final Map<Object, InvinciblePlayer> BY_PATCH = new WeakHashMap<>();

    /** Ticks after a node's animation ends during which the next key still continues the combo. */
    public static final int RESET_TICKS = 10;

    /** The node whose children the next key is looked up in (null: the skill's root). */
    public ComboNode current;
    /** The group node current was chosen from, whose children also apply. */
    public ComboNode group;
    /** The node whose animation is running (null when none). */
    public ComboNode playing;
    /** Animation time of the playing node in seconds, scaled by its play speed, and its value one tick before. */
    public float elapsed;
    public float prevElapsed;
    /** Length of the playing node's animation in seconds (unscaled). */
    public float duration;
    public int resetTimer;
    public int cooldown;
    /** Ticks the key of the current input was held. */
    public int pressedTicks;

    public static InvinciblePlayer get(Object patch) {
        return BY_PATCH.computeIfAbsent(patch, p -> new InvinciblePlayer());
    }

    public static void remove(Object patch) {
        BY_PATCH.remove(patch);
    }

    public void reset() {
        current = null;
        group = null;
        playing = null;
        elapsed = prevElapsed = 0;
        resetTimer = 0;
    }

    public int getCooldown() {
        return cooldown;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }
}
