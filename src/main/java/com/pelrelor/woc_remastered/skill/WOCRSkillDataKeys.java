/*
 * Registers three skill data keys in the Epic Fight skill data key registry under the
 * woc_remastered namespace. As with any DeferredRegister, DATA_KEYS must be registered on the mod
 * event bus before the RegistryObject entries can be resolved with get(). COOLDOWN starts at 0 and
 * is shared by the three cataclysmic arts skills, while the two press keys belong to
 * ComboBasicAttack.
 */
package com.pelrelor.woc_remastered.skill;

import com.pelrelor.woc_remastered.skill.cataclysmic_arts.FlamePiercerSkill;
import com.pelrelor.woc_remastered.skill.cataclysmic_arts.GhastlyGraspSkill;
import com.pelrelor.woc_remastered.skill.cataclysmic_arts.ShatteredAbyssSkill;
import com.p1nero.invincible.skill.ComboBasicAttack;

import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import yesman.epicfight.api.utils.PacketBufferCodec;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.skill.SkillDataKey;

public class WOCRSkillDataKeys {
    public static final DeferredRegister<SkillDataKey<?>> DATA_KEYS = DeferredRegister.create(EpicFightMod.identifier("skill_data_keys"), "woc_remastered");

    /**
     * Holds the remaining cooldown in ticks; FlamePiercerSkill sets it on cast and lowers it on
     * each update.
     */
    public static final RegistryObject<SkillDataKey<Integer>> COOLDOWN = DATA_KEYS.register("cooldown", () ->
            SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0,
                    FlamePiercerSkill.class,
                    GhastlyGraspSkill.class,
                    ShatteredAbyssSkill.class));

    /**
     * Unlike COOLDOWN, both ComboBasicAttack keys pass an extra true flag to createSkillDataKey.
     */
    public static final RegistryObject<SkillDataKey<Boolean>> IS_PRESSED = DATA_KEYS.register("is_pressed", () ->
            SkillDataKey.createSkillDataKey(PacketBufferCodec.BOOLEAN, false, true,
                    ComboBasicAttack.class));


    public static final RegistryObject<SkillDataKey<Integer>> PRESS_TIMER = DATA_KEYS.register("press_timer", () ->
            SkillDataKey.createSkillDataKey(PacketBufferCodec.INTEGER, 0, true,
                    ComboBasicAttack.class));

}
