/*
 * Checks the Technical Machination mover's moves (slide, slide jump, wall slide, wall jump and
 * ground slam) by setting the mod's key mappings and the movement keys, ticking the world, and
 * reading the player's motion, MovementCapability state, stamina and current animation. A key set
 * down is acted on over the ticks that follow. Where a test needs a second press of the same key,
 * it releases the key and ticks first. Most tests slot the mover through equipMover, and
 * withoutTheEffectNoMoveHappens shows that nothing moves without it. releaseKeys lets go of every
 * key after each test.
 */
package com.pelrelor.woc_remastered;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelor.woc_remastered.capabilities.MovementCapability;
import com.pelrelor.woc_remastered.client.keybinds.WOCRKeyBinds;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.gameasset.WOCRSkills;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;
import com.pelrelor.woc_remastered.network.WOCRNetworkHandler;
import com.pelrelor.woc_remastered.network.client.SlidePacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.ModLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class MovementTest {
    private ServerPlayer player;
    /**
     * The client options whose movement keys the slide test presses and releaseKeys lets go of.
     */
    private final Options options = Minecraft.m_91087_().f_91066_;

    @BeforeEach
    void start() throws Exception {
        player = ModLauncher.start().player();
    }

    /** The key handlers remember the last key state across worlds: let go of every key and let them see it. */
    @AfterEach
    void releaseKeys() {
        for (KeyMapping k : new KeyMapping[] {WOCRKeyBinds.SLIDE_KEY, WOCRKeyBinds.WALLJUMP_KEY, WOCRKeyBinds.GROUNDSLAM_KEY,
                options.f_92085_, options.f_92086_, options.f_92087_, options.f_92088_}) {
            k.m_7249_(false);
        }
        // This tick lets the handlers see the release before the next world starts.
        ModLauncher.tick();
    }

    private static void tick(int n) {
        for (int i = 0; i < n; i++) ModLauncher.tick();
    }

    /**
     * Slots the mover and ticks once, so its effect is on before the test acts.
     */
    private void equipMover() {
        patch().getSkill(SkillSlots.MOVER).setSkill(WOCRSkills.TECHNICAL_MACHINATION);
        tick(1);
    }

    private PlayerPatch<?> patch() {
        return EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
    }

    private AssetAccessor<? extends StaticAnimation> animation() {
        // The animation now playing on the player's animator, compared with the mod's animation
        // constants.
        return patch().getAnimator().getPlayerFor(null).getAnimation();
    }

    private MovementCapability.IMovementCapability cap() {
        return MovementCapability.get(player);
    }

    private boolean hasMachination() {
        return player.m_21023_(WocRemasteredModMobEffects.TECHNICAL_MACHINATION.get());
    }

    /**
     * Counts the SlidePackets delivered so far. Callers compare against a count taken beforehand
     * rather than an absolute number.
     */
    private static long slideMessages() {
        return WOCRNetworkHandler.INSTANCE.delivered.stream().filter(m -> m instanceof SlidePacket).count();
    }

    /** What the game does when the player jumps: the jump's upward motion, then the jump event. */
    private void jump() {
        Vec3 m = player.m_20184_();
        // 0.42 is the upward speed a vanilla jump gives. Horizontal motion is kept, so a slide's
        // speed is still in it when the event fires.
        player.m_20334_(m.f_82479_, 0.42, m.f_82481_);
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(player));
    }

    @Test
    void theMoverSkillKeepsTechnicalMachinationOnUnlessGhastlyGraspIsPresent() {
        equipMover();
        assertTrue(hasMachination());
        // Sixty ticks on, the mover still keeps the effect.
        tick(60);
        assertTrue(hasMachination());

        player.m_7292_(new MobEffectInstance(WocRemasteredModMobEffects.GH_GRASP.get(), 200));
        // With GH_GRASP on the player, the effect is gone within 41 ticks.
        tick(41);
        assertFalse(hasMachination());
    }

    @Test
    void theSlideKeyStartsASlideAlongTheInputTurnedByYawAndReleasingItEndsIt() {
        equipMover();
        player.m_6853_(true);
        player.m_146922_(90f); // facing -X, so forward+left is (-1, 0, 1)
        // Baseline for the packet count.
        long before = slideMessages();
        options.f_92085_.m_7249_(true);
        options.f_92086_.m_7249_(true);
        WOCRKeyBinds.SLIDE_KEY.m_7249_(true);
        // Four ticks let the pressed keys reach the handlers and the slide begin. Only one
        // SlidePacket is sent over those ticks, though the key stays held.
        tick(4);

        assertEquals(before + 1, slideMessages());
        assertTrue(cap().isSliding());
        assertEquals(WOCRAnimations.BIPED_SLIDING, animation());
        // Forward plus left, (-1, 0, 1), normalised to length 1 and scaled to 0.6, comes to about
        // (-0.424, 0, 0.424). Only the horizontal parts are checked.
        Vec3 along = new Vec3(-1, 0, 1).m_82541_().m_82490_(0.6);
        assertEquals(along.f_82479_, player.m_20184_().f_82479_, 1e-6);
        assertEquals(along.f_82481_, player.m_20184_().f_82481_, 1e-6);

        WOCRKeyBinds.SLIDE_KEY.m_7249_(false);
        // One tick after the release the slide has ended.
        tick(1);
        assertFalse(cap().isSliding());
    }

    @Test
    void jumpingWhileSlidingBoostsTheMotionAndEndsTheSlide() {
        equipMover();
        player.m_6853_(true);
        WOCRKeyBinds.SLIDE_KEY.m_7249_(true);
        tick(2); // no input: slides along the look, +Z at yaw 0, at 0.6

        // The jump during a slide is replaced: 0.45 up plus a quarter of the 0.6 slide speed, 0.6
        // in all, and the +Z speed multiplied by 1.8, giving 1.08. The slide ends.
        jump();
        Vec3 m = player.m_20184_();
        assertEquals(0.0, m.f_82479_, 1e-6);
        assertEquals(0.45 + 0.6 * 0.25, m.f_82480_, 1e-6);
        assertEquals(0.6 * 1.8, m.f_82481_, 1e-6);
        assertFalse(cap().isSliding());
    }

    @Test
    void fallingAgainstAWallSlowsTheFallAndTheWallJumpKeyPushesOffIt() {
        equipMover();
        player.m_6853_(false);
        player.f_19862_ = true;
        player.m_20334_(0.2, -0.5, 0); // moving into a wall on +X while falling
        tick(1);

        assertTrue(cap().isWallSliding());
        // The fall speed of -0.5 is cut to no faster than 30 percent of it, -0.15.
        assertTrue(player.m_20184_().f_82480_ >= -0.5 * 0.3);
        assertEquals(1, cap().getWallTicks()); // once a tick, not at both ends of it
        // The normal points away from the wall on +X.
        assertEquals(-1f, cap().getWallNormalX());
        assertEquals(0f, cap().getWallNormalZ(), 1e-6f);

        WOCRKeyBinds.WALLJUMP_KEY.m_7249_(true);
        tick(1);
        // The push goes away from the wall at more than 1.0 along -X with 0.72 up, and it clears
        // both the wall-slide flag and the tick count.
        assertTrue(player.m_20184_().f_82479_ < -1.0);
        assertEquals(0.72, player.m_20184_().f_82480_);
        assertFalse(cap().isWallSliding());
        assertEquals(0, cap().getWallTicks());
    }

    @Test
    void theGroundSlamKeyInTheAirCostsSixStaminaAndPlaysTheSlam() {
        equipMover();
        player.m_6853_(false);
        WOCRKeyBinds.GROUNDSLAM_KEY.m_7249_(true);
        tick(1);

        // Stamina starts at 15. The slam costs 6, leaving 9.
        assertEquals(15f - 6f, patch().getStamina());
        assertEquals(WOCRAnimations.TM_GROUND_SLAM, animation());
    }

    @Test
    void withoutTheEffectNoMoveHappens() {
        // No mover is slotted here. The slide and wall-slide conditions are met, yet nothing
        // starts and no stamina is spent.
        player.m_6853_(true);
        WOCRKeyBinds.SLIDE_KEY.m_7249_(true);
        tick(3);
        assertFalse(cap().isSliding());
        assertNotEquals(WOCRAnimations.BIPED_SLIDING, animation());

        player.m_6853_(false);
        player.f_19862_ = true;
        player.m_20334_(0.2, -0.5, 0);
        WOCRKeyBinds.GROUNDSLAM_KEY.m_7249_(true);
        tick(1);
        assertFalse(cap().isWallSliding());
        assertEquals(15f, patch().getStamina());
    }

    @Test
    void theGroundSlamNeedsTheAirAndSixStamina() {
        equipMover();
        player.m_6853_(true);
        WOCRKeyBinds.GROUNDSLAM_KEY.m_7249_(true);
        // On the ground the key does nothing and charges nothing.
        tick(1);
        assertEquals(15f, patch().getStamina());

        player.m_6853_(false);
        patch().setStamina(5f);
        // The key is released for one tick so that the next press is a fresh one.
        WOCRKeyBinds.GROUNDSLAM_KEY.m_7249_(false);
        tick(1);
        WOCRKeyBinds.GROUNDSLAM_KEY.m_7249_(true);
        tick(1);
        // 5 is short of the cost of 6, so nothing is charged and no slam plays.
        assertEquals(5f, patch().getStamina());
        assertNotEquals(WOCRAnimations.TM_GROUND_SLAM, animation());

        patch().setStamina(6f);
        WOCRKeyBinds.GROUNDSLAM_KEY.m_7249_(false);
        tick(1);
        WOCRKeyBinds.GROUNDSLAM_KEY.m_7249_(true);
        tick(1);
        // Exactly 6 is enough, and it leaves 0.
        assertEquals(0f, patch().getStamina());
    }

    @Test
    void aWallSlideNeedsAFallAndAWallAndTheWallJumpNeedsAWallSlide() {
        equipMover();
        player.m_6853_(false);
        player.f_19862_ = true;
        player.m_20334_(0.2, 0.3, 0); // rising against the wall
        tick(1);
        // Rising against a wall is not a wall slide.
        assertFalse(cap().isWallSliding());

        player.f_19862_ = false;
        player.m_20334_(0.2, -0.5, 0); // falling, no wall
        WOCRKeyBinds.WALLJUMP_KEY.m_7249_(true);
        tick(1);
        assertFalse(cap().isWallSliding());
        // Without a wall slide the jump key gives no upward push, so the player keeps falling.
        assertTrue(player.m_20184_().f_82480_ < 0);
    }

    @Test
    void aSecondSlideKeepsAShortHopAtItsStart() {
        equipMover();
        player.m_6853_(true);
        WOCRKeyBinds.SLIDE_KEY.m_7249_(true);
        tick(10); // the first slide runs more than 8 slide ticks
        WOCRKeyBinds.SLIDE_KEY.m_7249_(false);
        tick(1);

        WOCRKeyBinds.SLIDE_KEY.m_7249_(true);
        tick(1);
        player.m_6853_(false); // a short hop right after the second slide starts
        tick(1);
        // The second slide survives leaving the ground one tick after it starts.
        assertTrue(cap().isSliding());
    }
}
