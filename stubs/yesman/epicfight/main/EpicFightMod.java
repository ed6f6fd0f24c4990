// Stand-in for Epic Fight's mod class: the launcher constructs it before the mod; it registers the Forge-bus handlers that attach and tick patches and turn Forge's living events into player-listener events.
package yesman.epicfight.main;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.core.Direction;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.forgeevent.SkillLootTableRegistryEvent;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillCategory;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCategory;
import yesman.epicfight.world.entity.eventlistener.DealDamageEvent;
import yesman.epicfight.world.entity.eventlistener.DeathEvent;
import yesman.epicfight.world.entity.eventlistener.FallEvent;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;
import yesman.epicfight.world.entity.eventlistener.TakeDamageEvent;

public class EpicFightMod {
    public static final String MODID = "epicfight";
    public static final ResourceLocation PATCH_KEY = new ResourceLocation(MODID, "entity_cap");

    public EpicFightMod() {
        SkillCategory.ENUM_MANAGER.registerEnumCls(MODID, SkillCategories.class);
        SkillSlot.ENUM_MANAGER.registerEnumCls(MODID, SkillSlots.class);
        WeaponCategory.ENUM_MANAGER.registerEnumCls(MODID, CapabilityItem.WeaponCategories.class);
        Animations.EMPTY_ANIMATION.get();
        net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.register(identifier("stun_immunity"), yesman.epicfight.world.effect.EpicFightMobEffects.STUN_IMMUNITY.get());
        MinecraftForge.EVENT_BUS.register(this);
    }

    public static ResourceLocation identifier(String path) {
        return new ResourceLocation(MODID, path);
    }

    /** Posts Epic Fight's build events on the mod bus, in order: animations, skills, skill-book loot. */
    public static void fireBuildEvents(IEventBus modBus) {
        modBus.post(new AnimationManager.AnimationRegistryEvent());
        modBus.post(new SkillBuildEvent());
        modBus.post(new SkillLootTableRegistryEvent());
    }

    /** ServerPlayerPatch for a ServerPlayer, LocalPlayerPatch for a LocalPlayer, a plain LivingEntityPatch for other living entities. */
    public static EntityPatch<?> createPatch(LivingEntity entity) {
        if (entity instanceof ServerPlayer sp) return new ServerPlayerPatch(sp);
        if (entity instanceof LocalPlayer lp) return new LocalPlayerPatch(lp);
        // Any other living entity gets a bare LivingEntityPatch in this stub, whereas in Epic
        // Fight LivingEntityPatch is abstract and patches come from per-entity-type providers, so
        // an entity type with no provider gets no patch there.
        return new LivingEntityPatch<>(entity);
    }

    @SubscribeEvent
    public void attachPatch(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof LivingEntity living)) return;
        EntityPatch<?> patch = createPatch(living);
        EpicFightCapabilities.putPatch(living, patch);
        LazyOptional<EntityPatch<?>> optional = LazyOptional.of(() -> patch);
        event.addCapability(PATCH_KEY, new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                return cap == EpicFightCapabilities.CAPABILITY_ENTITY ? optional.cast() : LazyOptional.empty();
            }
        });
    }

    @SubscribeEvent
    public void tickPatch(LivingEvent.LivingTickEvent event) {
        EntityPatch<?> patch = EpicFightCapabilities.getPatch(event.getEntity());
        if (patch != null) patch.tick();
    }

    private static ServerPlayerPatch serverPatch(Entity entity) {
        return entity instanceof ServerPlayer ? EpicFightCapabilities.getEntityPatch(entity, ServerPlayerPatch.class) : null;
    }

    @SubscribeEvent
    public void onAttack(LivingAttackEvent event) {
        ServerPlayerPatch victim = serverPatch(event.getEntity());
        if (victim != null && victim.getEventListener().triggerEvents(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK, new TakeDamageEvent.Attack(victim, event.getSource(), event.getAmount()))) {
            event.setCanceled(true);
            return;
        }
        ServerPlayerPatch attacker = serverPatch(event.getSource().m_7639_());
        if (attacker != null && attacker.getEventListener().triggerEvents(PlayerEventListener.EventType.DEAL_DAMAGE_EVENT_ATTACK, new DealDamageEvent.Attack(attacker, event.getEntity(), event.getSource(), event.getAmount()))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onHurt(LivingHurtEvent event) {
        ServerPlayerPatch victim = serverPatch(event.getEntity());
        if (victim != null) {
            TakeDamageEvent.Hurt e = new TakeDamageEvent.Hurt(victim, event.getSource(), event.getAmount());
            if (victim.getEventListener().triggerEvents(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, e)) {
                event.setCanceled(true);
                return;
            }
            event.setAmount(e.getDamage());
        }
        ServerPlayerPatch attacker = serverPatch(event.getSource().m_7639_());
        if (attacker != null) {
            DealDamageEvent.Hurt e = new DealDamageEvent.Hurt(attacker, event.getEntity(), event.getSource(), event.getAmount());
            if (attacker.getEventListener().triggerEvents(PlayerEventListener.EventType.DEAL_DAMAGE_EVENT_HURT, e)) {
                event.setCanceled(true);
                return;
            }
            event.setAmount(e.getAttackDamage());
        }
    }

    @SubscribeEvent
    public void onDamage(LivingDamageEvent event) {
        ServerPlayerPatch victim = serverPatch(event.getEntity());
        if (victim != null) {
            TakeDamageEvent.Damage e = new TakeDamageEvent.Damage(victim, event.getSource(), event.getAmount());
            if (victim.getEventListener().triggerEvents(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_DAMAGE, e)) {
                event.setCanceled(true);
                return;
            }
            event.setAmount(e.getDamage());
        }
        ServerPlayerPatch attacker = serverPatch(event.getSource().m_7639_());
        if (attacker != null) {
            DealDamageEvent.Damage e = new DealDamageEvent.Damage(attacker, event.getEntity(), event.getSource(), event.getAmount());
            attacker.getEventListener().triggerEvents(PlayerEventListener.EventType.DEAL_DAMAGE_EVENT_DAMAGE, e);
            event.setAmount(e.getAttackDamage());
        }
    }

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof Player player) {
            PlayerPatch<?> patch = EpicFightCapabilities.getPlayerPatch(player);
            if (patch != null && patch.getEventListener().triggerEvents(PlayerEventListener.EventType.DEATH_EVENT, new DeathEvent(patch, event.getSource()))) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onFall(LivingFallEvent event) {
        if (event.getEntity() instanceof Player player) {
            PlayerPatch<?> patch = EpicFightCapabilities.getPlayerPatch(player);
            if (patch != null && patch.getEventListener().triggerEvents(PlayerEventListener.EventType.FALL_EVENT, new FallEvent(patch, event.getDistance()))) {
                event.setCanceled(true);
            }
        }
    }
}
