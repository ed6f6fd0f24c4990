/*
 * Checks the mod's mixins by invoking their handler methods directly with the arguments the woven
 * game code would pass: armour textures, Cataclysm item render types, Gauntlet of Bulwark textures
 * and the Epic Fight swing trail. Each case toggles a soul or monstrous effect, or the held item,
 * on the server or local player and compares the returned texture, render type or callback cancel
 * state. call reaches a mixin's private handler by reflection on the classes ModLauncher loaded,
 * while cutout and buffered chain two handlers as one render pass. The static WOCRenderContext set
 * by the trail tests is cleared after every test.
 */
package com.pelrelor.woc_remastered;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.L_Ender.cataclysm.client.render.CMRenderTypes;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModItems;
import com.github.L_Ender.cataclysm.items.Ignitium_Armor;
import com.github.L_Ender.cataclysm.items.Ignitium_Elytra_ChestPlate;
import com.github.L_Ender.cataclysm.items.Monstrous_Helm;
import com.pelrelor.woc_remastered.event.engine.WOCRenderContext;
import com.pelrelor.woc_remastered.init.WocRemasteredModMobEffects;
import com.pelrelor.woc_remastered.mixins.FlameNSoulsTrailMixin;
import com.pelrelor.woc_remastered.mixins.GauntletOfBulwarkLayerMixin;
import com.pelrelor.woc_remastered.mixins.GauntletOfBulwarkMixin;
import com.pelrelor.woc_remastered.mixins.Ignitium_ArmorMixin;
import com.pelrelor.woc_remastered.mixins.Ignitium_Elytra_ChestPlateMixin;
import com.pelrelor.woc_remastered.mixins.Monstrous_HelmMixin;
import com.pelrelor.woc_remastered.mixins.The_ImmolatorMixin;
import com.pelrelor.woc_remastered.mixins.The_IncineratorMixin;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.ModLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

class MixinsTest {
    /**
     * Cataclysm texture paths the handlers match on; OTHER matches none of them and must pass
     * through unchanged.
     */
    private static final ResourceLocation IMMOLATOR = new ResourceLocation("cataclysm", "textures/item/the_immolator.png");
    private static final ResourceLocation IMMOLATOR_GHOST = new ResourceLocation("cataclysm", "textures/item/the_immolator_ghost.png");
    private static final ResourceLocation INCINERATOR = new ResourceLocation("cataclysm", "textures/item/the_incinerator.png");
    private static final ResourceLocation GOB = new ResourceLocation("cataclysm", "textures/item/new_gauntlet_of_bulwark.png");
    private static final ResourceLocation GOB_LAYER = new ResourceLocation("cataclysm", "textures/item/new_gauntlet_of_bulwark_layer.png");
    private static final ResourceLocation OTHER = new ResourceLocation("cataclysm", "textures/item/other.png");

    private ServerPlayer player;
    /**
     * The client-side player; the render, gauntlet and trail checks set effects and held items on
     * it, the armour checks on the server player.
     */
    private LocalPlayer me;

    @BeforeEach
    void start() throws Exception {
        player = ModLauncher.start().player();
        me = ModLauncher.localPlayer;
    }

    @AfterEach
    void clearRenderContext() {
        WOCRenderContext.clear();
    }

    /** Calls a mixin's private handler on a fresh instance of the class the launcher loaded from the config. */
    private static Object call(String mixin, String method, Object... args) throws Exception {
        // Takes the first loaded mixin class with this simple name and its first declared method
        // with this name, so overloads are not told apart; each call runs on a new instance made
        // through the public no-argument constructor.
        Class<?> cls = ModLauncher.MIXINS.stream().filter(c -> c.getSimpleName().equals(mixin)).findFirst().orElseThrow();
        Method m = Arrays.stream(cls.getDeclaredMethods()).filter(x -> x.getName().equals(method)).findFirst().orElseThrow();
        // Needed because the handlers are private.
        m.setAccessible(true);
        return m.invoke(cls.getConstructor().newInstance(), args);
    }

    /** The woven CMItemstackRenderer.m_108829_ for one texture: RenderType.m_110431_ (redirected) and then ItemRenderer.m_115184_ (redirected). */
    private static RenderType cutout(ItemStack stack, ResourceLocation texture) throws Exception {
        // The Incinerator handler turns the texture into a render type for this stack, which then
        // passes through the Immolator's buffer redirect, so both redirects apply as in the woven
        // render.
        return buffered((RenderType) call("The_IncineratorMixin", "handle", texture, stack));
    }

    /** The render type the woven ItemRenderer.m_115184_ call asks the buffers for. */
    private static RenderType buffered(RenderType type) throws Exception {
        RenderType[] asked = new RenderType[1];
        // The buffer source records the render type it is asked for and returns null; nothing is
        // drawn, only the request is inspected.
        call("The_ImmolatorMixin", "redirectItemBuffer", (net.minecraft.client.renderer.MultiBufferSource) t -> { asked[0] = t; return null; }, type, false, false);
        return asked[0];
    }

    private static void give(net.minecraft.world.entity.LivingEntity entity, MobEffect effect) {
        // 200 ticks, far longer than any check here takes.
        entity.m_7292_(new MobEffectInstance(effect, 200));
    }

    @Test
    void theConfigsMixinsAreLoadedAndIgnitiumArmourTurnsToSoulsWithASoulEffect() {
        // The loaded mixins must be exactly these eight classes, no more and no fewer.
        assertEquals(Set.of(Ignitium_ArmorMixin.class, Ignitium_Elytra_ChestPlateMixin.class, Monstrous_HelmMixin.class,
                FlameNSoulsTrailMixin.class, GauntletOfBulwarkLayerMixin.class, GauntletOfBulwarkMixin.class,
                The_ImmolatorMixin.class, The_IncineratorMixin.class), Set.copyOf(ModLauncher.MIXINS));
        ItemStack armour = new ItemStack(new Ignitium_Armor(new Item.Properties()));
        ItemStack elytra = new ItemStack(new Ignitium_Elytra_ChestPlate(new Item.Properties()));
        Ignitium_ArmorMixin armourMixin = new Ignitium_ArmorMixin();
        Ignitium_Elytra_ChestPlateMixin elytraMixin = new Ignitium_Elytra_ChestPlateMixin();
        // Without a soul effect the armour keeps Cataclysm's own textures, with a separate texture
        // for the legs slot.
        assertEquals("cataclysm:textures/armor/ignitium_armor.png", armourMixin.getArmorTexture(armour, player, EquipmentSlot.HEAD, null));
        assertEquals("cataclysm:textures/armor/ignitium_armor_legs.png", armourMixin.getArmorTexture(armour, player, EquipmentSlot.LEGS, null));
        assertEquals("cataclysm:textures/armor/ignitium_elytra_chestplate.png", elytraMixin.getArmorTexture(elytra, player, EquipmentSlot.CHEST, null));
        // Each of the three soul effects alone switches both armour items to their soul textures;
        // removing it at the end of each pass keeps the next effect tested alone.
        for (MobEffect soul : new MobEffect[] {WocRemasteredModMobEffects.SOULS_PHASE.get(), WocRemasteredModMobEffects.MALE_SOULS_PHASE.get(),
                WocRemasteredModMobEffects.SOULS_GUARDIAN.get()}) {
            give(player, soul);
            assertEquals("cataclysm:textures/armor/soul_ignitium_armor.png", armourMixin.getArmorTexture(armour, player, EquipmentSlot.CHEST, null));
            assertEquals("cataclysm:textures/armor/soul_ignitium_armor_legs.png", armourMixin.getArmorTexture(armour, player, EquipmentSlot.LEGS, null));
            assertEquals("cataclysm:textures/armor/soul_ignitium_elytra_chestplate.png", elytraMixin.getArmorTexture(elytra, player, EquipmentSlot.CHEST, null));
            player.m_21195_(soul);
        }
    }

    @Test
    void theMonstrousHelmChangesWithTheMonstrousEffect() {
        ItemStack helm = new ItemStack(new Monstrous_Helm(new Item.Properties()));
        Monstrous_HelmMixin mixin = new Monstrous_HelmMixin();
        assertEquals("cataclysm:textures/armor/monstrous_helm.png", mixin.getArmorTexture(helm, player, EquipmentSlot.HEAD, null));
        give(player, ModEffect.EFFECTMONSTROUS.get());
        // With the monstrous effect the helm switches to new_monstrous.png.
        assertEquals("cataclysm:textures/armor/new_monstrous.png", mixin.getArmorTexture(helm, player, EquipmentSlot.HEAD, null));
    }

    @Test
    void theIncineratorAndTheImmolatorSwapTheirTexturesAndLeaveOtherItemsAlone() throws Exception {
        ItemStack incinerator = new ItemStack(ModItems.THE_INCINERATOR.get());
        ItemStack immolator = new ItemStack(ModItems.THE_IMMOLATOR.get());
        ItemStack other = new ItemStack(new Item(new Item.Properties()));
        // Both soul effects are active from here on; the Immolator's later checks show its swap
        // depends on MALE_SOULS_PHASE.
        give(me, WocRemasteredModMobEffects.SOULS_PHASE.get());
        give(me, WocRemasteredModMobEffects.MALE_SOULS_PHASE.get());
        me.m_21008_(InteractionHand.MAIN_HAND, incinerator);
        // The held Incinerator under soul effects gets the mod's souls_incinerator texture with a
        // different render type builder, while an unrelated item keeps the render type for its own
        // texture.
        assertEquals(RenderType.m_110458_(new ResourceLocation("woc_remastered", "textures/item/souls_incinerator.png")), cutout(incinerator, INCINERATOR));
        assertEquals(RenderType.m_110431_(OTHER), cutout(other, OTHER));
        me.m_21008_(InteractionHand.MAIN_HAND, immolator);
        assertEquals(RenderType.m_110431_(new ResourceLocation("woc_remastered", "textures/item/the_immolator_alt.png")), cutout(immolator, IMMOLATOR));
        // The Immolator's ghost render type is sent to the alternate ghost texture by the buffer
        // redirect alone.
        assertEquals(CMRenderTypes.getGhost(new ResourceLocation("woc_remastered", "textures/item/the_immolator_ghost_alt.png")),
                buffered(CMRenderTypes.getGhost(IMMOLATOR_GHOST)));
        assertEquals(RenderType.m_110431_(OTHER), cutout(other, OTHER));
        me.m_21195_(WocRemasteredModMobEffects.MALE_SOULS_PHASE.get());
        // With MALE_SOULS_PHASE gone, SOULS_PHASE alone leaves the Immolator on its own texture.
        assertEquals(RenderType.m_110431_(IMMOLATOR), cutout(immolator, IMMOLATOR));
    }

    @Test
    void theGauntletOfBulwarkSwapsItsBaseAndLayerWithSoulsGuardian() throws Exception {
        me.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAUNTLET_OF_BULWARK.get()));
        // Before SOULS_GUARDIAN the held gauntlet keeps its base texture.
        assertEquals(GOB, call("GauntletOfBulwarkMixin", "replaceBaseTexture", GOB));
        give(me, WocRemasteredModMobEffects.SOULS_GUARDIAN.get());
        assertEquals(new ResourceLocation("woc_remastered", "textures/item/gauntlet_of_bulwark_soul.png"), call("GauntletOfBulwarkMixin", "replaceBaseTexture", GOB));
        assertEquals(new ResourceLocation("woc_remastered", "textures/item/gauntlet_of_bulwark_soul_layer.png"),
                call("GauntletOfBulwarkLayerMixin", "replaceTexture", GOB_LAYER));
        // Textures other than the gauntlet's pass through unchanged even with the effect active.
        assertEquals(OTHER, call("GauntletOfBulwarkMixin", "replaceBaseTexture", OTHER));
        assertEquals(OTHER, call("GauntletOfBulwarkLayerMixin", "replaceTexture", OTHER));
        me.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // With the hand emptied the swap stops although the effect remains, so the held item gates
        // it.
        assertEquals(GOB, call("GauntletOfBulwarkMixin", "replaceBaseTexture", GOB));
    }

    @Test
    void aPatchInSoulsPhaseGetsTheSoulFlameTrail() throws Exception {
        // An ordinary trail with texture, colour and timing, used to check that the soul trail
        // differs only in texture.
        TrailInfo trail = TrailInfo.builder().texture(new ResourceLocation("epicfight", "textures/particle/swing_trail.png")).r(1f).g(0.5f).b(0.2f).time(0.1f, 0.3f).create();
        RenderItemBase item = new RenderItemBase(trail);
        // Nothing in the tree sets the render context: a renderer drawing this player's item would.
        WOCRenderContext.setCurrentEntityPatch(EpicFightCapabilities.getEntityPatch(me, LivingEntityPatch.class));
        // Cancellable callback seeded with the item's trail; with no soul effect yet, the handler
        // must leave it uncancelled.
        CallbackInfoReturnable<TrailInfo> plain = new CallbackInfoReturnable<>("trailInfo", true, item.trailInfo());
        call("FlameNSoulsTrailMixin", "woc$injectSoulsTrail", plain);
        assertFalse(plain.isCancelled());
        give(me, WocRemasteredModMobEffects.SOULS_PHASE.get());
        CallbackInfoReturnable<TrailInfo> souls = new CallbackInfoReturnable<>("trailInfo", true, item.trailInfo());
        call("FlameNSoulsTrailMixin", "woc$injectSoulsTrail", souls);
        // With SOULS_PHASE the handler cancels and returns the soul flame trail.
        assertTrue(souls.isCancelled());
        TrailInfo returned = souls.getReturnValue();
        assertEquals(new ResourceLocation("woc_remastered", "textures/particle/swing_trail/soul_flame_trail.png"), returned.texturePath());
        // Rebuilding the original with only the new texture must equal the result, so colour and
        // timing are carried over.
        assertEquals(trail.unpackAsBuilder().texture(returned.texturePath()).create(), returned);
    }

    @Test
    void outsideAnEntityRenderOrWithoutATextureTheTrailIsKept() throws Exception {
        give(me, WocRemasteredModMobEffects.SOULS_PHASE.get());
        // SOULS_PHASE is active but no patch is in the render context, so the handler must do
        // nothing.
        CallbackInfoReturnable<TrailInfo> noContext = new CallbackInfoReturnable<>("trailInfo", true,
                TrailInfo.builder().texture(new ResourceLocation("epicfight", "textures/particle/swing_trail.png")).create());
        call("FlameNSoulsTrailMixin", "woc$injectSoulsTrail", noContext);
        assertFalse(noContext.isCancelled());
        WOCRenderContext.setCurrentEntityPatch(EpicFightCapabilities.getEntityPatch(me, LivingEntityPatch.class));
        // With a context set, both a null trail and one built without a texture are left alone.
        for (TrailInfo untextured : new TrailInfo[] {null, TrailInfo.builder().create()}) {
            CallbackInfoReturnable<TrailInfo> cir = new CallbackInfoReturnable<>("trailInfo", true, untextured);
            call("FlameNSoulsTrailMixin", "woc$injectSoulsTrail", cir);
            assertFalse(cir.isCancelled());
        }
    }
}
