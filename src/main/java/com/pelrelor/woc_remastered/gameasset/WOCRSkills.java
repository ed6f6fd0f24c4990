/*
 * Registers the mod's Epic Fight skills on the mod event bus. When SkillBuildEvent fires, a
 * registry worker for the woc_remastered namespace builds each skill from a name, a constructor
 * reference and a builder, and stores the result in a public static field. The fields are set only
 * in that handler, so they stay null until the event runs.
 */
package com.pelrelor.woc_remastered.gameasset;

import com.pelrelor.woc_remastered.init.WOCRModTab;
import com.pelrelor.woc_remastered.skill.WOCRSkillCategories;
import com.pelrelor.woc_remastered.skill.alternative.FlamePiercerPassive;
import com.pelrelor.woc_remastered.skill.alternative.GhastlyGraspPassive;
import com.pelrelor.woc_remastered.skill.alternative.ShatteredAbyssPassive;
import com.pelrelor.woc_remastered.skill.cataclysmic_arts.FlamePiercerSkill;
import com.pelrelor.woc_remastered.skill.cataclysmic_arts.GhastlyGraspSkill;
import com.pelrelor.woc_remastered.skill.cataclysmic_arts.ShatteredAbyssSkill;
import com.pelrelor.woc_remastered.skill.mover.TechnicalMachinationSkill;
import com.pelrelor.woc_remastered.skill.trail_modifier.WOCRSoulsTrail;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.passive.PassiveSkill;

@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class WOCRSkills {
    /**
     * Assigned only inside buildSkillEvent; the fields are not final because the skills exist only
     * once the event fires.
     */
    public static Skill SOULS_TRAIL_MODIFY;
    public static Skill FLAME_PIERCER;
    public static Skill GHASTLY_GRASP;
    public static Skill SHATTERED_ABYSS;
    public static Skill FLAME_PIERCER_ALT;
    public static Skill GHASTLY_GRASP_ALT;
    public static Skill SHATTERED_ABYSS_ALT;
    public static Skill TECHNICAL_MACHINATION;
    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build) {
        // Every build call below goes through this one worker, so all the names share the
        // woc_remastered namespace.
        SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");
        
        //被动技
        SOULS_TRAIL_MODIFY = modRegistry.build("souls_trail_modify", WOCRSoulsTrail::new,
                PassiveSkill.createPassiveBuilder().setCategory(WOCRSkillCategories.WOCR_TRAIL_MODIFIER).setResource(Skill.Resource.NONE).setCreativeTab(WOCRModTab.WOC_REMASTERED.get()));

        // These three cataclysmic arts take their settings from their own createBuilder methods,
        // not from a builder assembled here.
        FLAME_PIERCER = modRegistry.build("flame_piercer", FlamePiercerSkill::new, FlamePiercerSkill.createBuilder());
        GHASTLY_GRASP = modRegistry.build("ghastly_grasp", GhastlyGraspSkill::new, GhastlyGraspSkill.createBuilder());
        SHATTERED_ABYSS = modRegistry.build("shattered_abyss", ShatteredAbyssSkill::new, ShatteredAbyssSkill.createBuilder());

        //机动技能
        TECHNICAL_MACHINATION = modRegistry.build("technical_machination", TechnicalMachinationSkill::new, Skill.createBuilder().setCategory(SkillCategories.MOVER).setResource(Skill.Resource.NONE).setCreativeTab(WOCRModTab.WOC_REMASTERED.get()));

        // The three _alt skills use the same passive builder chain, each with the PASSIVE
        // category, no resource and the mod's creative tab; SOULS_TRAIL_MODIFY differs by using
        // the custom WOCR_TRAIL_MODIFIER category.
        FLAME_PIERCER_ALT = modRegistry.build("flame_piercer_alt", FlamePiercerPassive::new,
                PassiveSkill.createPassiveBuilder().setCategory(SkillCategories.PASSIVE).setResource(Skill.Resource.NONE).setCreativeTab(WOCRModTab.WOC_REMASTERED.get()));
        GHASTLY_GRASP_ALT = modRegistry.build("ghastly_grasp_alt", GhastlyGraspPassive::new,
                PassiveSkill.createPassiveBuilder().setCategory(SkillCategories.PASSIVE).setResource(Skill.Resource.NONE).setCreativeTab(WOCRModTab.WOC_REMASTERED.get()));
        SHATTERED_ABYSS_ALT = modRegistry.build("shattered_abyss_alt", ShatteredAbyssPassive::new,
                PassiveSkill.createPassiveBuilder().setCategory(SkillCategories.PASSIVE).setResource(Skill.Resource.NONE).setCreativeTab(WOCRModTab.WOC_REMASTERED.get()));
    }
    /**
     * The private constructor keeps this holder from being instantiated, since everything in it is
     * static.
     */
    private WOCRSkills() {}

}
