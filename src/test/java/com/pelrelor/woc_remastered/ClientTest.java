/*
 * Client-side tests that start a game world through ModLauncher, build a renderer for each entity
 * type from a new EntityModelSet, and then check what the mod's renderers, key bindings and skill
 * slot textures produce. The draw helper passes an entity through its renderer into a
 * CountingVertexConsumer, and the tests assert on the vertex count, colour and positions it
 * recorded. tick advances the game between draws so that age-driven spinning, rising and fading
 * can be seen. start runs before each test and replaces both the world handle and the renderer
 * map.
 */
package com.pelrelor.woc_remastered;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.CountingVertexConsumer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.p1nero.invincible.client.InputManager;
import com.pelrelor.woc_remastered.client.WOCRCategorySlotTextures;
import com.pelrelor.woc_remastered.client.models.armor.WitheriteLight_ArmorModel;
import com.pelrelor.woc_remastered.client.models.armor.Zertar_ArmorModel;
import com.pelrelor.woc_remastered.client.models.projectile.Blackhole_Model;
import com.pelrelor.woc_remastered.client.models.projectile.Crystal_Slash_Model;
import com.pelrelor.woc_remastered.client.models.projectile.Crystalized_VoidSpike_Model;
import com.pelrelor.woc_remastered.client.renderer.bosses.MechX12_Renderer;
import com.pelrelor.woc_remastered.client.renderer.bosses.Zertar_Renderer;
import com.pelrelor.woc_remastered.client.renderer.effect.WarningLineRenderer;
import com.pelrelor.woc_remastered.client.renderer.projectile.Blackhole_Renderer;
import com.pelrelor.woc_remastered.client.renderer.projectile.Crystal_Slash_Renderer;
import com.pelrelor.woc_remastered.client.renderer.projectile.Crystalized_VoidSpike_Renderer;
import com.pelrelor.woc_remastered.entity.effect.WarningLineEntity;
import com.pelrelor.woc_remastered.entity.projectile.Blackhole_Entity;
import com.pelrelor.woc_remastered.entity.projectile.Crystal_Slash_Entity;
import com.pelrelor.woc_remastered.entity.projectile.Crystalized_Void_Spike;
import com.pelrelor.woc_remastered.gameasset.WOCRComboTypes;
import com.pelrelor.woc_remastered.init.WOCREntities;
import com.pelrelor.woc_remastered.skill.WOCRSkillCategories;
import com.yesman.epicskills.client.gui.screen.CategorySlotTexture;

import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.ModLauncher;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientTest {
    /**
     * Server-side world handle; only the void spike test uses it, for the server copy of an
     * entity, while the other tests spawn into ModLauncher.clientLevel.
     */
    private ModLauncher.World world;
    /**
     * Renderers keyed by entity type, rebuilt by start and read by draw and by the renderer-class
     * test.
     */
    private Map<EntityType<?>, EntityRenderer<?>> renderers;

    @BeforeEach
    void start() throws Exception {
        world = ModLauncher.start();
        // Built from an empty EntityModelSet, so each renderer bakes its own model layers here.
        renderers = EntityRenderers.createRenderers(new EntityRendererProvider.Context(new EntityModelSet()));
    }

    /**
     * Advances the game n times; zero or a negative n does nothing.
     */
    private static void tick(int n) {
        for (int i = 0; i < n; i++) ModLauncher.tick();
    }

    /** Draws the entity as the game's dispatcher would (entity-local coordinates) and checks the pose stack is left balanced. */
    @SuppressWarnings("unchecked")
    private <T extends Entity> CountingVertexConsumer draw(T entity) {
        // The map holds wildcard renderers, so the cast is unchecked; a type with no renderer
        // gives null here and the render call below then throws.
        EntityRenderer<T> renderer = (EntityRenderer<T>) renderers.get(entity.m_6095_());
        CountingVertexConsumer counter = new CountingVertexConsumer();
        PoseStack pose = new PoseStack();
        // Partial tick 0, and the buffer source hands back the same counter for every render type,
        // so vertices of all types are counted together.
        renderer.m_7392_(entity, entity.m_146908_(), 0f, pose, type -> counter, 0xF000F0);
        // A fresh PoseStack holds one entry, so a depth of 1 afterwards means every push the
        // renderer made was popped again.
        assertEquals(1, pose.depth());
        return counter;
    }

    /**
     * Highest Y among the recorded vertices, or NaN when none were drawn; NaN fails both < 0 and >
     * 1, so an empty draw cannot pass either void spike check.
     */
    private static float maxY(CountingVertexConsumer counter) {
        return (float) counter.positions.stream().mapToDouble(Vector3f::y).max().orElse(Double.NaN);
    }

    @Test
    void everyEntityTypeHasItsRendererAndEveryLayerBakes() {
        // Each mod entity type must map to its own renderer class; the grab anchor gets
        // NoopRenderer and so draws nothing.
        assertInstanceOf(MechX12_Renderer.class, renderers.get(WOCREntities.MECHX_12.get()));
        assertInstanceOf(Zertar_Renderer.class, renderers.get(WOCREntities.ZERTAR.get()));
        assertInstanceOf(Crystalized_VoidSpike_Renderer.class, renderers.get(WOCREntities.CRYSTALIZED_VOID_SPIKE.get()));
        assertInstanceOf(Crystal_Slash_Renderer.class, renderers.get(WOCREntities.CRYSTAL_SLASH.get()));
        assertInstanceOf(Blackhole_Renderer.class, renderers.get(WOCREntities.BLACKHOLE.get()));
        assertInstanceOf(WarningLineRenderer.class, renderers.get(WOCREntities.WARNING_LINE.get()));
        assertInstanceOf(NoopRenderer.class, renderers.get(WOCREntities.GRAB_ANCHOR.get()));
        // A separate model set bakes each armour and projectile layer; a root with no children
        // fails with the layer's name as the message.
        EntityModelSet models = new EntityModelSet();
        for (ModelLayerLocation layer : List.of(WitheriteLight_ArmorModel.LAYER_LOCATION, Zertar_ArmorModel.LAYER_LOCATION,
                Crystalized_VoidSpike_Model.LAYER_LOCATION, Crystal_Slash_Model.LAYER_LOCATION, Blackhole_Model.LAYER_LOCATION)) {
            assertFalse(models.m_171103_(layer).children().isEmpty(), layer.toString());
        }
    }

    @Test
    void aWarningLineDrawsItsTwoSidedStripInItsColourAndNothingOnceFadedOut() {
        // Nothing in the tree spawns warning lines yet: a caster would, on the client too (age counts on both sides).
        WarningLineEntity line = new WarningLineEntity(ModLauncher.clientLevel, ModLauncher.localPlayer, 1f, 0.2f, 0.6f, 8f, 2f, 20);
        line.m_146922_(90f); // facing -x
        ModLauncher.clientLevel.m_7967_(line);
        tick(10);
        CountingVertexConsumer counter = draw(line);
        // Eight vertices: two quads of four, one per face.
        assertEquals(8, counter.vertices);
        assertEquals(List.of(255, 51, 153, 255), List.of(counter.r, counter.g, counter.b, counter.a));
        // Vertex i of the first face equals vertex 7 - i, so the second face is the first in
        // reverse order with its winding flipped.
        for (int i = 0; i < 4; i++) assertTrue(counter.positions.get(i).equals(counter.positions.get(7 - i), 1e-5f), "second face mirrors the first");
        assertTrue(counter.positions.get(2).equals(new Vector3f(-8f, 0.02f, -1f), 1e-4f), counter.positions.get(2).toString());
        // At 18 of its 20 ticks the line has faded below half alpha.
        tick(8);
        assertTrue(line.getAlpha() < 0.5f, "fading out");
        // The drawn alpha is getAlpha scaled to 0–255 and truncated.
        assertEquals((int) (line.getAlpha() * 255f), draw(line).a);
        tick(2);
        assertFalse(ModLauncher.clientLevel.allEntities().contains(line), "faded out: the client level no longer holds it, so nothing is drawn");
    }

    @Test
    void theBlackHoleDrawsItsSpinningModel() {
        Blackhole_Entity hole = new Blackhole_Entity(ModLauncher.clientLevel, null, 0, 0, 0, 8f, 0.1f, 160);
        ModLauncher.clientLevel.m_7967_(hole);
        // The first vertex, drawn before any tick, is the baseline for the turn.
        Vector3f before = draw(hole).positions.get(0);
        tick(10); // half a second: the bone has turned 45 degrees about the vertical axis
        CountingVertexConsumer counter = draw(hole);
        Vector3f after = counter.positions.get(0);
        assertTrue(counter.vertices > 0);
        // The Y stays put because the turn is about the vertical axis.
        assertEquals(before.y, after.y, 1e-4f);
        // Angle swept in the XZ plane; the min folds wraparound, e.g. from 170 to -145 degrees the
        // raw 315 becomes 45.
        double turned = Math.toDegrees(Math.abs(Math.atan2(after.z, after.x) - Math.atan2(before.z, before.x)));
        assertEquals(45.0, Math.min(turned, 360 - turned), 0.01);
    }

    @Test
    void theCrystalSlashFacesItsFlightDirection() {
        Crystal_Slash_Entity slash = new Crystal_Slash_Entity(ModLauncher.clientLevel, ModLauncher.localPlayer, 5f, 3);
        Vec3 velocity = new Vec3(0.3, 0.5, -0.8);
        // The velocity is set without ticking, so the renderer must take its facing straight from
        // it.
        slash.m_20256_(velocity);
        CountingVertexConsumer counter = draw(slash);
        assertTrue(counter.vertices > 0);
        // The flat sheet lies across the flight direction: every vertex is as far along it as every other.
        Vector3f dir = new Vector3f((float) velocity.f_82479_, (float) velocity.f_82480_, (float) velocity.f_82481_).normalize();
        // Each vertex must project to the same distance along the flight direction, which puts the
        // whole sheet in a plane perpendicular to it.
        float along = counter.positions.get(0).dot(dir);
        float spread = 0f;
        for (Vector3f p : counter.positions) {
            assertEquals(along, p.dot(dir), 1e-4f);
            // Largest distance from the first vertex; above 1 rules out a sheet collapsed to a
            // point or a line.
            spread = Math.max(spread, p.distance(counter.positions.get(0)));
        }
        assertTrue(spread > 1f, "the sheet has its size");
    }

    @Test
    void theVoidSpikeWaitsUndergroundThenRisesAfterItsWarmUp() {
        // The server copy, with the player as owner; its entity events are what the assertions
        // read.
        Crystalized_Void_Spike spike = new Crystalized_Void_Spike(world.level(), 10, 0, 10, 0f, 5, 4f, world.player());
        world.level().m_7967_(spike);
        // The client's copy, as the spawn packet and the synced state would make it.
        Crystalized_Void_Spike seen = new Crystalized_Void_Spike(ModLauncher.clientLevel, 10, 0, 10, 0f, 5, 4f, null);
        ModLauncher.clientLevel.m_7967_(seen);
        tick(5);
        // Each recorded event is read as an entity id and an event byte; none for this spike after
        // 5 ticks, then event 4 after the 6th.
        assertTrue(world.level().entityEvents.stream().noneMatch(e -> e[0] == spike.m_19879_()), "still warming up");
        assertTrue(maxY(draw(seen)) < 0f, "waiting underground");
        tick(1);
        assertTrue(world.level().entityEvents.stream().anyMatch(e -> e[0] == spike.m_19879_() && e[1] == 4));
        seen.m_7822_((byte) 4); // the game hands the server's entity event to the client's copy
        tick(10); // half a second into rise: the spikes stand at rest
        assertTrue(maxY(draw(seen)) > 1f, "risen above the ground");
    }

    @Test
    void theFourKeysAreRegisteredAndTheArtsKeyGoesToTheInputManager() {
        // Key mappings are looked up in the running client's options by translation key.
        Options options = Minecraft.m_91087_().f_91066_;
        KeyMapping arts = options.find("key.woc_remastered.execute_cataclysmics_skill");
        assertEquals(GLFW.GLFW_KEY_C, arts.defaultKey());
        assertEquals(GLFW.GLFW_KEY_LEFT_CONTROL, options.find("key.woc_remastered.slide_key").defaultKey());
        assertEquals(GLFW.GLFW_KEY_SPACE, options.find("key.woc_remastered.walljump_key").defaultKey());
        assertEquals(GLFW.GLFW_KEY_TAB, options.find("key.woc_remastered.groundslam_key").defaultKey());
        // The same KeyMapping instance, not an equal copy, must be held by the input manager for
        // the arts combo key.
        assertSame(arts, InputManager.getKeys().get(WOCRComboTypes.KEY_CATACLYSM_ARTS));
    }

    @Test
    void withEpicSkillsTheStartRegistersTheSlotTextures() {
        // Textures are found by namespaced name in the epic skills enum manager.
        CategorySlotTexture trail = CategorySlotTexture.ENUM_MANAGER.get("woc_remastered:wocr_trail_modifier");
        CategorySlotTexture arts = CategorySlotTexture.ENUM_MANAGER.get("woc_remastered:cataclysmic_arts");
        assertSame(WOCRCategorySlotTextures.WOCR_TRAIL_MODIFIER, trail);
        assertSame(WOCRSkillCategories.CATACLYSMIC_ARTS, arts.category());
        assertEquals(new ResourceLocation("woc_remastered", "textures/gui/skills/category/cataclysmic_arts.png"), arts.texture());
        // Looking the texture up by its universal ordinal must return the same instance as looking
        // it up by name.
        assertSame(arts, CategorySlotTexture.ENUM_MANAGER.get(arts.universalOrdinal()));
    }
}
