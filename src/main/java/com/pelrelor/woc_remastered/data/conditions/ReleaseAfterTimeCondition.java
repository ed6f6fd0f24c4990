/*
 * Fires once when the weapon-innate skill's IS_PRESSED flag goes from true to false, if the
 * PRESS_TIMER value seen on the last pressed call reached threshold. State lives on the instance,
 * so the edge is detected across successive predicate calls.
 */
package com.pelrelor.woc_remastered.data.conditions;

import com.pelrelor.woc_remastered.skill.WOCRSkillDataKeys;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;

import yesman.epicfight.data.conditions.Condition;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataKey;
import yesman.epicfight.skill.SkillDataManager;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class ReleaseAfterTimeCondition implements Condition<ServerPlayerPatch> {

    private final int threshold;
    private boolean lastPressed = false;
    /**
     * Holds the timer from the latest call where pressed was true; the release call itself does
     * not update it.
     */
    private int lastPressTicks = 0;

    public ReleaseAfterTimeCondition(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean predicate(ServerPlayerPatch patch) {
        SkillContainer container = patch.getSkill(SkillSlots.WEAPON_INNATE);
        if (container == null) return false;

        SkillDataManager data = container.getDataManager();
        if (data == null) return false;

        Boolean pressedObj = (Boolean) data.getDataValue((SkillDataKey) WOCRSkillDataKeys.IS_PRESSED.get());
        Integer timerObj = (Integer) data.getDataValue((SkillDataKey) WOCRSkillDataKeys.PRESS_TIMER.get());

        // Missing data returns false before any state changes.
        if (pressedObj == null || timerObj == null) return false;

        boolean pressed = pressedObj;
        int timer = timerObj;

        // Update timer tracking
        if (pressed) {
            lastPressTicks = timer;
        }

        // Computed before lastPressed is overwritten; reversing the two lines would make a release
        // undetectable.
        boolean justReleased = lastPressed && !pressed;
        lastPressed = pressed;

        if (justReleased) {
            // With threshold 20, pressed at timer 25 and then released gives 25 >= 20, so true; a
            // release at timer 12 gives false.
            boolean success = lastPressTicks >= threshold;
            lastPressTicks = 0; // reset after check
            return success;
        }

        return false;
    }

    @Override
    public List<ParameterEditor> getAcceptingParameters(Screen screen) {
        return List.of();
    }

    @Override
    public Condition<ServerPlayerPatch> read(CompoundTag tag) {
        // serializePredicate writes no threshold, and read hands back this instance unchanged.
        return this;
    }

    @Override
    public CompoundTag serializePredicate() {
        return new CompoundTag();
    }
}
