/*
 * Keeps per-skill stack and consumption values in a player's persistent data, with one CompoundTag
 * per skill id nested under the ROOT key. getSkillTag is the single entry point, and set and both
 * getters go through it. Because of that, even a read for an unknown skill id leaves an empty
 * entry for that id behind.
 */
package com.pelrelor.woc_remastered.skill.weapon_innate.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public class InnateSkillData {

    private static final String ROOT = "innate_skills";

    /**
     * 獲取指定技能的數據 tag（不存在則創建）
     * 所有讀寫都用這個方法拿到子 tag 後操作。
     */
    public static CompoundTag getSkillTag(ServerPlayer player, String skillId) {
        CompoundTag root = player.getPersistentData().m_128469_(ROOT);
        if (!root.m_128441_(skillId)) {
            root.m_128365_(skillId, new CompoundTag());
        }
        // 每次都重新寫回，確保 root 裡存的是最新引用
        player.getPersistentData().m_128365_(ROOT, root);
        return root.m_128469_(skillId);
    }

    // ── 通用讀寫工具 ──────────────────────────────────────────────

    public static void set(ServerPlayer player, String skillId, int stack, float consumption) {
        // Both values land in the same per-skill tag, so a later getStack or getConsumption with
        // the same skillId reads them back.
        CompoundTag tag = getSkillTag(player, skillId);
        tag.m_128405_("stack", stack);
        tag.m_128350_("consumption", consumption);
    }

    public static int getStack(ServerPlayer player, String skillId) {
        return getSkillTag(player, skillId).m_128451_("stack");
    }

    public static float getConsumption(ServerPlayer player, String skillId) {
        return getSkillTag(player, skillId).m_128457_("consumption");
    }
}
