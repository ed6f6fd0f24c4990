package com.pelrelor.woc_remastered.gameasset.animations.entity;

import yesman.epicfight.api.animation.AnimationManager;

/**
 * Zertar's animation set, built on the same builder as MechX12Anims. Nothing plays a Zertar
 * animation yet, so no accessor is registered here.
 */
public class ZertarAnims {

    /**
     * Adds nothing to the builder, so calling it registers no animation.
     */
    public static void build(AnimationManager.AnimationBuilder builder) {
    }
}
