/*
 * Declares Epic Fight MultiOBBCollider hitboxes as static final constants, each built once when
 * the class loads. Every constructor call takes an int first argument followed by six numbers, and
 * the class holds no logic beyond these constructions.
 */
package com.pelrelor.woc_remastered.gameasset;

import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;

public class WOCRColliders {
    /**
     * These are static final and so shared, which means changing a value here changes every use of
     * that constant.
     */
    public static final Collider AOE_SWORD_STRIKE_DOWN = new MultiOBBCollider(3, 3, 0.65, 3, 0, 0.35, 0);
    public static final Collider IGNIS_SWORD = new MultiOBBCollider(3, 0.7, 0.7, 2.5, 0, 0, -0.5);
    public static final Collider MALE_MACE = new MultiOBBCollider(3, 0.4, 0.5, 1.05, 0, -0.25, -0.6);
    public static final Collider CURSED_SLAM_AOE = new MultiOBBCollider(3, 6.5, 2, 6.5, 0, 1.75, 0.0);
    public static final Collider HALBERD_CURSED_RUSH = new MultiOBBCollider(3, 0.9, 1.0, 0.75, 0, 1.0, -0.85);
    public static final Collider HALBERD_SMALL_AOE = new MultiOBBCollider(3, 0.85, 0.3, 0.85, 0, 0.3, -0.5);
    public static final Collider GHASTLY_GRASP_HAND = new MultiOBBCollider(3, 0.5, 0.5, 0.5, 0, 0.35, 0.0);
    public static final Collider GHASTLY_GRASP_AOE = new MultiOBBCollider(3, 5.5, 2.0, 5.5, 0, 1.75, 0.0);
    public static final Collider SCYLLA_ANCHOR = new MultiOBBCollider(3, 0.5, 0.8, 1.0, 0, 0, -1);
    public static final Collider STORM_AOE = new MultiOBBCollider(3, 2, 1, 2, 0, 1, 0);
    /**
     * BEAM_LASER alone passes 4 as its first argument where every other collider passes 3, and its
     * second and fifth numbers, 20.0 and -20.0, are equal in size and opposite in sign.
     */
    public static final Collider BEAM_LASER = new MultiOBBCollider(4, 0.5, 20.0, 0.5, 0, -20.0, 0.0);
    public static final Collider SHOOT_COLLIDER = new MultiOBBCollider(3, 0.4, 0.4, 0.4, 0, -0.2, 0);
    public static final Collider MEAT_GRINDER_COLLIDER = new MultiOBBCollider(3, 0.4, 0.4, 1.6, 0, 0, -0.35);
    public static final Collider MECHX_SLAM_SPAWN_AOE = new MultiOBBCollider(3, 6, 1, 6, 0, 0.75, 0.0);
    public static final Collider TMGROUND_SLAM_AOE = new MultiOBBCollider(3, 2, 0.5, 2, 0, 0.5, 0.0);
    public static final Collider ZERTAR_DOWNFALL_AOE = new MultiOBBCollider(3, 2.5, 1.3, 2.5, 0, 1.2, 0.0);
    public static final Collider ZWEIENDER_COLLIDER = new MultiOBBCollider(3, 0.4, 0.4, 1.1, 0, 0, -1.1);
    public static final Collider ZERTAR_LEG_COLLIDER = new MultiOBBCollider(3, 0.4, 0.4, 0.4, 0, 0.25, 0.0);
    public static final Collider ZERTAR_KNEE_COLLIDER = new MultiOBBCollider(3, 0.3, 0.3, 0.3, 0, 0.0, 0.0);
    public static final Collider ZERTAR_AOE_1 = new MultiOBBCollider(3, 4, 1.8, 4, 0, 1.7, 0.0);
    public static final Collider ZERTAR_AOE_2 = new MultiOBBCollider(3, 0.75, 0.9, 0.5, 0, 0.9, -0.35);
    public static final Collider DOUBLE_PUNCH_FORWARD = new MultiOBBCollider(3, 0.7, 0.5, 0.65, 0, 1.2, -0.85);
    /**
     * HITBOXLESS uses 0.1 for each of its first three doubles, the smallest such values in this
     * class, with -0.5 as its fifth number.
     */
    public static final Collider HITBOXLESS = new MultiOBBCollider(3, 0.1, 0.1, 0.1, 0, -0.5, 0);

}
