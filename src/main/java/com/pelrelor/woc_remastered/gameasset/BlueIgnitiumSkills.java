/*
 * Listens on the mod event bus for Epic Fight's SkillBuildEvent and opens a skill registry worker
 * under the woc_remastered namespace; the private constructor blocks instantiation.
 */
package com.pelrelor.woc_remastered.gameasset;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;

@Mod.EventBusSubscriber(modid = "woc_remastered",bus = Mod.EventBusSubscriber.Bus.MOD)
public class BlueIgnitiumSkills {
    @SubscribeEvent
    public static void buildSkillEvent(SkillBuildEvent build) {
        build.createRegistryWorker("woc_remastered");
    }

    private BlueIgnitiumSkills(){}
}
