/*
 * Stores stack and consumption under the rw_ keys directly in a player's persistent data, beside
 * rather than inside the innate_skills nesting that InnateSkillData uses.
 */
package com.pelrelor.woc_remastered.skill.weapon_innate.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public class RisingWingsData {

    public static final String STACK       = "rw_stack";
    public static final String CONSUMPTION = "rw_consumption";
    public static final String NEED_RESTORE = "rw_need_restore";

    public static int getStack(ServerPlayer player) {
        return player.getPersistentData().m_128451_(STACK);
    }

    public static float getConsumption(ServerPlayer player) {
        return player.getPersistentData().m_128457_(CONSUMPTION);
    }

    public static void set(ServerPlayer player, int stack, float consumption) {
        CompoundTag tag = player.getPersistentData();
        tag.m_128405_(STACK, stack);
        tag.m_128350_(CONSUMPTION, consumption);
    }

    /**
     * Only STACK and CONSUMPTION are passed to m_128473_, matching the two keys that set writes.
     */
    public static void clear(ServerPlayer player) {
        CompoundTag tag = player.getPersistentData();
        tag.m_128473_(STACK);
        tag.m_128473_(CONSUMPTION);
    }
}
