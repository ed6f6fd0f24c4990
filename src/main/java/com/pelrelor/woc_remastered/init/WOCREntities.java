/*
 * Declares the mod's entity types on a deferred registry and, as a mod-bus subscriber, finishes
 * setting up the two bosses in two lifecycle events. Eight types are MISC entities built with one
 * shared builder chain. The two bosses are MONSTER types with extra Forge networking options and a
 * client factory. During common setup the bosses' static init methods run on the main thread, and
 * during attribute creation each boss type is paired with its attribute set. The renderer, item
 * and spawn egg code in this package reads these same RegistryObject fields.
 */
package com.pelrelor.woc_remastered.init;

import com.pelrelor.woc_remastered.entity.bosses.MechX_12_Entity;
import com.pelrelor.woc_remastered.entity.bosses.Zertar_Entity;
import com.pelrelor.woc_remastered.entity.effect.WarningLineEntity;
import com.pelrelor.woc_remastered.entity.misc.GrabAnchorEntity;
import com.pelrelor.woc_remastered.entity.misc.cm_falling.CircularWaveEntity;
import com.pelrelor.woc_remastered.entity.misc.cm_falling.LandWaveControllerEntity;
import com.pelrelor.woc_remastered.entity.projectile.Blackhole_Entity;
import com.pelrelor.woc_remastered.entity.projectile.Crystal_Slash_Entity;
import com.pelrelor.woc_remastered.entity.projectile.Crystalized_Void_Spike;
import com.pelrelor.woc_remastered.entity.skill_ctrl.sandstorm_proj.OrbitSandstormEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class WOCREntities {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "woc_remastered");
	/**
	 * Each lambda builds its type only when entity registration fires. In every entry of this
	 * class the registry path and the string handed to the final m_20712_ call are the same text,
	 * for example cmf_land_wave_controller in both places, so a rename has to change both.
	 */
	public static final RegistryObject<EntityType<LandWaveControllerEntity>> LAND_WAVE_CONTROLLER = REGISTRY.register("cmf_land_wave_controller", () -> EntityType.Builder.<LandWaveControllerEntity>m_20704_(LandWaveControllerEntity::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20702_(0).m_20717_(1).m_20719_().m_20712_("cmf_land_wave_controller"));
	public static final RegistryObject<EntityType<CircularWaveEntity>> CIRCULAR_WAVE = REGISTRY.register("cmf_circular_wave", () -> EntityType.Builder.<CircularWaveEntity>m_20704_(CircularWaveEntity::new,MobCategory.MISC).m_20699_(0.1f, 0.1f).m_20702_(0).m_20717_(1).m_20719_().m_20712_("cmf_circular_wave"));
	public static final RegistryObject<EntityType<OrbitSandstormEntity>> ORBIT_SANDSTORM = REGISTRY.register("orbit_sandstorm_projectiles", () -> EntityType.Builder.<OrbitSandstormEntity>m_20704_(OrbitSandstormEntity::new,MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20702_(0).m_20717_(1).m_20719_().m_20712_("orbit_sandstorm_projectiles"));
	public static final RegistryObject<EntityType<GrabAnchorEntity>> GRAB_ANCHOR = REGISTRY.register("grab_anchor", () -> EntityType.Builder.<GrabAnchorEntity>m_20704_(GrabAnchorEntity::new, MobCategory.MISC).m_20699_(0.6F, 0.6F).m_20702_(8).m_20717_(1).m_20719_().m_20712_("grab_anchor"));
	public static final RegistryObject<EntityType<WarningLineEntity>> WARNING_LINE = REGISTRY.register("warning_line", () -> EntityType.Builder.<WarningLineEntity>m_20704_(WarningLineEntity::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20702_(64).m_20717_(1).m_20719_().m_20712_("warning_line"));
	public static final RegistryObject<EntityType<Crystalized_Void_Spike>> CRYSTALIZED_VOID_SPIKE = REGISTRY.register("crystalized_void_spike",
	() -> EntityType.Builder.<Crystalized_Void_Spike>m_20704_(Crystalized_Void_Spike::new,MobCategory.MISC).m_20699_(0.7f, 1.2f).m_20702_(8).m_20717_(2).m_20719_().m_20712_("crystalized_void_spike"));
	public static final RegistryObject<EntityType<Crystal_Slash_Entity>> CRYSTAL_SLASH = REGISTRY.register("crystal_slash",
	() -> EntityType.Builder.<Crystal_Slash_Entity>m_20704_(Crystal_Slash_Entity::new,MobCategory.MISC).m_20699_(2f, .4f).m_20702_(30).m_20717_(2).m_20719_().m_20712_("crystal_slash"));
	public static final RegistryObject<EntityType<Blackhole_Entity>> BLACKHOLE = REGISTRY.register("blackhole",
	() -> EntityType.Builder.<Blackhole_Entity>m_20704_(Blackhole_Entity::new,MobCategory.MISC).m_20699_(2.5f, 2.5f).m_20702_(30).m_20717_(2).m_20719_().m_20712_("blackhole"));
   /**
    * Unlike the MISC entries, the bosses use Forge's builder extras: velocity updates are sent to
    * clients, tracking range is 96 here and 76 for Zertar, and updates go out every 3 ticks.
    * setCustomClientFactory reuses the constructor reference, so each boss class needs a
    * constructor that accepts Forge's spawn message and the level.
    */
   public static final RegistryObject<EntityType<MechX_12_Entity>> MECHX_12 = REGISTRY.register("mechx_12",
   () -> EntityType.Builder.<MechX_12_Entity>m_20704_(MechX_12_Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(96).setUpdateInterval(3).setCustomClientFactory(MechX_12_Entity::new)
   .m_20719_().m_20699_(0.6F, 1.8F).m_20712_("mechx_12"));
   public static final RegistryObject<EntityType<Zertar_Entity>> ZERTAR = REGISTRY.register("zertar",
   () -> EntityType.Builder.<Zertar_Entity>m_20704_(Zertar_Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(76).setUpdateInterval(3).setCustomClientFactory(Zertar_Entity::new)
   .m_20719_().m_20699_(0.7f, 1.9f).m_20712_("zertar"));

   /**
    * Runs once during common setup. enqueueWork holds the two init calls until the parallel setup
    * phase ends and then runs them on the main thread, so they do not run alongside other mods'
    * setup work.
    */
   @SubscribeEvent
   public static void init(FMLCommonSetupEvent event) {
    event.enqueueWork(() -> {
    	MechX_12_Entity.init();
        Zertar_Entity.init();
    });
   }
   
   /**
    * Attribute creation fires after entity types are registered, so get on the two RegistryObjects
    * succeeds here. Each boss type is stored with the result of calling m_22265_ on its own
    * createAttributes builder, and only the two MONSTER types receive attributes in this method.
    */
   @SubscribeEvent
   public static void registerAttributes(EntityAttributeCreationEvent event) {
      event.put((EntityType<? extends MechX_12_Entity>)MECHX_12.get(), MechX_12_Entity.createAttributes().m_22265_());
      event.put((EntityType<? extends Zertar_Entity>)ZERTAR.get(), Zertar_Entity.createAttributes().m_22265_());
   }
}
