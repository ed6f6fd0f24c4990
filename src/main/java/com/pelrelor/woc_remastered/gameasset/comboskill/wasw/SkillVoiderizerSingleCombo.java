/*
 * Builds and registers a combo-attack skill named "voiderizer_single" as a tree of ComboNode
 * objects. The root branches to four key-bound groups, and each group chooses a child by condition
 * (jumping, sprinting, sidestep, key hold time, stack count, cooldown). Nearly every attack spends
 * stacks from the player's weapon-innate skill container through timed events, and the reload node
 * refills them by 20, so all branches draw on one shared stack counter. Several nodes also launch
 * Void_Howitzer rockets, apply effects through commands, or reverse nearby projectiles. The
 * finished tree is stored in the static VOIDERIZER_SINGLE once the registration event fires.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill.wasw;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Void_Howitzer_Entity;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.skill.weapon_innate.wasw.VoiderizerSingle;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.LeftCondition;
import com.p1nero.invincible.conditions.PressedTimeCondition;
import com.p1nero.invincible.conditions.RightCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.WOMSounds;
import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsEnderblaster;
import reascer.wom.gameasset.animations.weapons.AnimsMoonless;
import reascer.wom.gameasset.animations.weapons.AnimsSolar;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Subscribes on the MOD event bus, so buildSkillEvent runs during skill building rather than
 * during play, and the class only holds static members.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillVoiderizerSingleCombo {

	/**
	 * Remains null until buildSkillEvent has run, so code that reads it earlier gets no skill.
	 */
	public static Skill VOIDERIZER_SINGLE;
	
	/**
	 * Creates every node first, then links them with key1..key4 and addConditionNode, and builds
	 * the skill from the root last. The links must exist before modRegistry.build is called
	 * because build receives the finished root. Time events take the animation time as their first
	 * argument and their lambdas run with the entity patch. Each stack-spending lambda checks for
	 * ServerPlayerPatch first, so clients skip the stack and rocket logic.
	 */
	@SubscribeEvent
	public static void buildSkillEvent(SkillBuildEvent build) {
		// All nodes are registered under the "woc_remastered" namespace through this worker.
		SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");
		
		// root has no animation of its own and only routes the first key press to a branch node.
		ComboNode root = ComboNode.create();
		
		// Like root, a only routes. Its children are chosen by condition, and the key3 link added
		// further down leads into the ac chain.
		ComboNode a = ComboNode.create();
		
		// Jump attack for key group a. It needs a cooldown-free state, a jump and at least one
		// stack, and it has a 60-tick cooldown. setNotCharge(true) is applied to each
		// cooldown-gated node in this builder.
		ComboNode jumpAttack = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AIRSHOOT)
			    .addCondition(new CooldownCondition())
			    .setCooldown(60)
			    .setNotCharge(true)
			    .setCanBeInterrupt(true)
			    .addCondition(new JumpCondition())
			    .setPriority(2)
			    .addCondition(new StackCondition(1, Integer.MAX_VALUE))
			    .setPlaySpeed(1.4F)
			    .setDamageMultiplier(ValueModifier.multiplier(1))
			    .setImpactMultiplier(1f)
			    .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 1 0 true", false))
			    .addTimeEvent(new TimeStampedEvent(0.2f, entityPatch -> {
                    // Both recoil events repeat the same steps, so the caster is pushed twice
                    // during one animation and loses one stack each time.
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level

                        // The stack total is written through setStackSynchronize, so the new value
                        // is applied through the skill rather than set directly on the container.
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);

                        // Yaw and pitch are in degrees; 0.017453292 is π/180, which converts them
                        // to radians for the sine and cosine calls below.
                        float casterYRot = living.m_146908_();
                        float casterXRot = living.m_146909_();
                        // With yaw 0 and pitch 0 this gives (0, 0, 1), straight along +Z. With
                        // pitch 90 it gives (0, -1, 0), straight down.
                        float dirX = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        float dirY = -Mth.m_14031_(casterXRot * 0.017453292F);
                        float dirZ = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        Vec3 vec3 = (new Vec3(dirX, dirY, dirZ)).m_82541_();
	                    
	                    // The recoil is the look direction reversed and scaled by 1.25. Looking
	                    // along +Z gives a push of (0, 0, -1.25).
	                    Vec3 recoil = vec3.m_82490_(-1.25);
	                    // When aiming downward past a Y component of -0.2, an extra 0.15 of lift
	                    // is added. Looking straight down gives (0, 1.25, 0) + (0, 0.15, 0) = (0,
	                    // 1.4, 0).
	                    if (vec3.f_82480_ < -0.2) recoil = recoil.m_82520_(0, 0.15, 0);
	                    // When m_20096_ returns false, the push is cut to 85%. The straight-down
	                    // case then becomes (0, 1.19, 0).
	                    if (!living.m_20096_()) recoil = recoil.m_82490_(0.85);

	                    // The recoil is added to the current motion instead of replacing it, so
	                    // existing momentum is kept.
	                    living.m_20256_(living.m_20184_().m_82549_(recoil));
	                    
	                    // принудительная синхронизация движения с клиентом
	                    living.f_19864_ = true;
	                    living.f_19812_ = true;
	                    // Gives a 60-tick effect with amplifier 0. The trailing booleans are
	                    // passed as false, false, true.
	                    living.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false, true));
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.32f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level

                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);

                        float casterYRot = living.m_146908_();
                        float casterXRot = living.m_146909_();
                        float dirX = -Mth.m_14031_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        float dirY = -Mth.m_14031_(casterXRot * 0.017453292F);
                        float dirZ = Mth.m_14089_(casterYRot * 0.017453292F) * Mth.m_14089_(casterXRot * 0.017453292F);
                        Vec3 vec3 = (new Vec3(dirX, dirY, dirZ)).m_82541_();
	                    
	                    Vec3 recoil = vec3.m_82490_(-1.25);
	                    if (vec3.f_82480_ < -0.2) recoil = recoil.m_82520_(0, 0.15, 0);
	                    if (!living.m_20096_()) recoil = recoil.m_82490_(0.85);

	                    living.m_20256_(living.m_20184_().m_82549_(recoil));
	                    
	                    // принудительная синхронизация движения с клиентом
	                    living.f_19864_ = true;
	                    living.f_19812_ = true;
	                    living.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false, true));
                    }
                }));
		
		// Sprint opener for group a. It has no stack cost and chains through key1 into
		// dashAttack2, dashAttack3 and dashAttack4.
		ComboNode dashAttack = ComboNode.createNode(Animations.GREATSWORD_AUTO1)
		        .setPlaySpeed(0.95F)
		        .setImpactMultiplier(1.3f)
		        .addCondition(new SprintingCondition())
		        .setPriority(1)
		        .setCanBeInterrupt(true);
		
		ComboNode dashAttack2 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AUTO_1)
    	        .setPlaySpeed(1.4F)
    	        .setImpactMultiplier(1.1f);
		// Third step of the sprint chain. It halves damage but sets impact to 5.5 and the stun
		// type to LONG.
		ComboNode dashAttack3 = ComboNode.createNode(AnimsMoonless.MOONLESS_CRESCENT)
    	        .setDamageMultiplier(ValueModifier.multiplier(0.5f))
    	        .setPlaySpeed(0.95F)
    	        .setImpactMultiplier(5.5f)
    	        .setStunTypeModifier(StunType.LONG);
		ComboNode dashAttack4 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_AUTO_4)
    	        .setDamageMultiplier(ValueModifier.multiplier(0.8F))
    	        .setPlaySpeed(1.45F)
    	        .setImpactMultiplier(2.5f)
    	        .setStunTypeModifier(StunType.LONG);

		// Default shot for group a. It needs one stack and spends it at time 0.2. It plays at 2.5
		// times speed, the fastest in this tree.
		ComboNode auto1 = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT)
    	        .setDamageMultiplier(ValueModifier.multiplier(1))
    	        .setPlaySpeed(2.5f)
    	        .addCondition(new StackCondition(1, Integer.MAX_VALUE))
    	        .addTimeEvent(new TimeStampedEvent(0.2f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level

                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }));
		
		// Left-strafe variant of the two-shot attack. It needs two stacks and spends one at 0.3
		// and one at 0.55, so its total cost equals its gate.
		ComboNode a1_left = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_2_LEFT)
    	        .setDamageMultiplier(ValueModifier.multiplier(1))
    	        .addCondition(new LeftCondition())
    	        .setPriority(1)
    	        .setPlaySpeed(1.5f)
    	        .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .addTimeEvent(new TimeStampedEvent(0.3f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level

                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.55f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level

                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }));
		// Right-strafe mirror of a1_left, with the same two-stack gate and the same two
		// single-stack deductions at 0.3 and 0.55.
		ComboNode a1_right = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_2_RIGHT)
                .setDamageMultiplier(ValueModifier.multiplier(1))
                .addCondition(new RightCondition())
                .setPriority(1)
                .setPlaySpeed(1.5f)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .addTimeEvent(new TimeStampedEvent(0.3f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level

                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.55f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level

                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }));;
		
		// Charged shot: the key has to be held at least 15 ticks before its
		// release (PressedTimeCondition). It spends four stacks at once at 10% and fires a projectile,
		// and the melee damage is cut to 5% because the projectile carries the hit.
		ComboNode long_a = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT)
    	        .setCanBeInterrupt(true)
    	        .setPriority(1)
    	        .setDamageMultiplier(ValueModifier.multiplier(0.05f))
				.setPlaySpeed(1.4f)
    	        .addCondition(new StackCondition(4, Integer.MAX_VALUE))
    	        .addCondition(new PressedTimeCondition(15, Integer.MAX_VALUE))
    	        .setImpactMultiplier(2.5f)
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level

                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 4);

                        float base = (float) living.m_21133_(Attributes.f_22281_);

                        Void_Howitzer_Entity rocket = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, living);
                        rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 1.4F, 1.0F);
                        level.m_7967_(rocket);

                    }
                }));
		
		// Registers the conditional children of a. jumpAttack carries priority 2, and the sprint,
		// charged and strafe nodes carry priority 1.
		a.addConditionNode(jumpAttack)
		        .addConditionNode(dashAttack)
		        .addConditionNode(auto1)
		        .addConditionNode(long_a)
		        .addConditionNode(a1_left)
		        .addConditionNode(a1_right);

		// Reached by key3 from a. It needs two stacks and spends one at 0.2 and one at 0.45.
		ComboNode ac = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_1)
		        .setDamageMultiplier(ValueModifier.multiplier(1))
		        .setPlaySpeed(1.4f)
		        .addCondition(new StackCondition(2, Integer.MAX_VALUE))
				.addTimeEvent(new TimeStampedEvent(0.2f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level

                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.45f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level

                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }));
		// Follows ac on key3 with the same two-stack gate and deductions at 0.3 and 0.55. A
		// further key3 press leads to a_b.
		ComboNode acc = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_2)
                .setDamageMultiplier(ValueModifier.multiplier(1))
                .setPlaySpeed(1.4f)
                .addCondition(new StackCondition(2, Integer.MAX_VALUE))
                .addTimeEvent(new TimeStampedEvent(0.3f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level

                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }))
                .addTimeEvent(new TimeStampedEvent(0.55f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level

                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
                    }
                }));
        
		// Routing node for key2. It has no animation, and its three children are picked by
		// condition.
		ComboNode b = ComboNode.create();
		
		// Sprint attack for group b. At time 0 it uses commands to give slow falling for 4 seconds
		// and levitation (amplifier 1) for 1 second, which lifts the player during the animation.
		ComboNode dashAttack_b = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_TWOHAND_TISHNAW)
    	        .setPlaySpeed(1.4F)
    	        .setImpactMultiplier(1.3f)
    	        .addCondition(new SprintingCondition())
    	        .setPriority(2)
    	        .setCanBeInterrupt(true)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s minecraft:slow_falling 4 0 true", false))
		        .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s minecraft:levitation 1 1 true", false));
		// Jump shot for group b with the highest priority in this tree (3). It needs three stacks
		// and spends all three in one step at 0.1 when it fires the rocket.
		ComboNode jumpAttack_b = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT)
                .setDamageMultiplier(ValueModifier.multiplier(1))
                .setPlaySpeed(1.4f)
                .setPriority(3)
                .setCanBeInterrupt(true)
                .addCondition(new StackCondition(3, Integer.MAX_VALUE))
                .addCondition(new JumpCondition())
                .setPlaySpeed(1f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s minecraft:slow_falling 3 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level

                        float base = (float) living.m_21133_(Attributes.f_22281_);

                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 3);


                        Void_Howitzer_Entity rocket = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, living);
                        // Sets a boolean flag in the rocket's persistent data, so any code reading
                        // that key can tell this rocket apart from the other launches.
                        rocket.getPersistentData().m_128379_("woc_remastered:is_rocketjump_void_howitzer",true);
                        // Fires the rocket from the caster's current pitch and yaw with speed 1.4
                        // and inaccuracy 1.0. The rocket is then added to the level on the next
                        // line; without that call it would never exist in the world.
                        rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 1.4F, 1.0F);
                        level.m_7967_(rocket);
                    }
                }));
		// Default action of group b. It cuts melee damage to 5% and spends four stacks at 0.1 to
		// fire one rocket, with the same launch values as the jump shot.
		ComboNode auto1_b = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT)
    	        .setPriority(1)
    	        .setDamageMultiplier(ValueModifier.multiplier(0.05f))
    	        .addCondition(new StackCondition(4, Integer.MAX_VALUE))
    	        .setPlaySpeed(1.6F)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true", false))
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level

                        float base = (float) living.m_21133_(Attributes.f_22281_);

                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 4);

                        Void_Howitzer_Entity rocket = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, living);
                        rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 1.4F, 1.0F);
                        level.m_7967_(rocket);

                    }
                }));
		// End of the a → ac → acc chain, also reachable from root through key1_2. It spends three
		// stacks at 0.75 after granting stun immunity at the start.
		ComboNode a_b = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT_3)
    	        .setCanBeInterrupt(true)
    	        .addCondition(new StackCondition(3, Integer.MAX_VALUE))
    	        .setPlaySpeed(1.35f)
    	        .setImpactMultiplier(0.5f)
    	        .setDamageMultiplier(ValueModifier.multiplier(1f))
    	        .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.75f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();

                        // The stack deduction is skipped on any level that is not a ServerLevel,
                        // so the cost only applies server-side.
                        if (!(level instanceof ServerLevel serverLevel))
                            return;

                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 3);
                    }
                }));
		 // Registers b's conditional children. The jump shot (priority 3) outranks the sprint
		 // attack (priority 2) and the default rocket (priority 1).
		 b.addConditionNode(jumpAttack_b)
		        .addConditionNode(dashAttack_b)
		        .addConditionNode(auto1_b);
		
		// Key3 opener. Unlike a, b and d it has its own animation and also carries conditional
		// children, plus key links to ca, cb and cd.
		ComboNode c = ComboNode.createNode(Animations.EVERLASTING_ALLEGIANCE_CATCH)
    	        .setPlaySpeed(1.25F);

		// Sprint child of c. Its key1 to key4 links send the follow-up press back to a, b, c and
		// d, so the combo can restart from any group after this strike.
		ComboNode dashAttack_c = ComboNode.createNode(AnimsAgony.AGONY_CLAWSTRIKE)
    	        .setPlaySpeed(1.1F)
    	        .setImpactMultiplier(1.1f)
    	        .addCondition(new SprintingCondition())
    	        .setPriority(1)
    	        .setCanBeInterrupt(true);
		// Jump child of c and the most expensive action here. It needs twelve stacks and spends
		// all twelve at 0.55. It has a 100-tick cooldown and shares its animation and effect
		// timeline with cd.
		ComboNode jumpAttack_c = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO_OBSCURIDAD)
    	        .setCanBeInterrupt(true)
    	        .addCondition(new CooldownCondition())
    	        .addCondition(new JumpCondition())
    	        .setPriority(2)
    	        .setDamageMultiplier(ValueModifier.multiplier(0.15f))
    	        .addCondition(new StackCondition(12, Integer.MAX_VALUE))
    	        .setCooldown(100)
    	        .setNotCharge(true)
    	        .setPlaySpeed(0.9F)
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true", false))
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 2 0 true", false))
				.addTimeEvent(new TimeStampedEvent(0.55F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Entity target = entityPatch.getTarget();
                        Level level = living.m_9236_();
                        
                        // Passing null as the player makes the launch sound play for everyone
                        // nearby, including the caster.
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.ROCKET_LAUNCH.get(), SoundSource.PLAYERS, 1.4F, 0.95F);
                        
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 12);
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                    	// The three rockets spread out from the caster's feet position sampled
                    	// here.
                    	Vec3 center = living.m_20182_();
        				int count = 3; 
        				double spawnRadius = 1.2;

        				// Each pass draws its own random angle and speeds, so the three rockets
        				// scatter in different directions.
        				for (int i = 0; i < count; i++) {
        				    double angle = level.f_46441_.m_188500_() * Math.PI * 2;
        				    // Horizontal speed falls in [0.27, 0.37) and upward speed in [0.45,
        				    // 0.60), so each rocket arcs up and outward rather than flying at a
        				    // target.
        				    double horizontalSpeed = 0.27 + level.f_46441_.m_188500_() * 0.10;
        				    double upwardSpeed = 0.45 + level.f_46441_.m_188500_() * 0.15;

        				    Vec3 horizontalDir = new Vec3(Math.cos(angle), 0, Math.sin(angle)).m_82541_();
        				    // With angle 0 the direction is (1, 0, 0), so the spawn point is
        				    // center + (1.2, 0.1, 0). The next line raises it by a further 1.1, to
        				    // 1.2 above the feet.
        				    Vec3 spawnPos = center.m_82520_(horizontalDir.f_82479_ * spawnRadius, 0.1, horizontalDir.f_82481_ * spawnRadius);

        				    Void_Howitzer_Entity rocket = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, living);
        				    rocket.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_ + 1.1, spawnPos.f_82481_);
        				    // The velocity is set directly instead of using the look-based launch
        				    // the other nodes use, so these rockets ignore the caster's facing.
        				    rocket.m_20334_(horizontalDir.f_82479_ * horizontalSpeed, upwardSpeed, horizontalDir.f_82481_ * horizontalSpeed);

        				    level.m_7967_(rocket);
        				    
        					// The shake call sits inside the loop, so one cast creates three
        					// shakes at the caster's position.
        					ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 4.0F, 0.05f, 20, 25);
        				}

                        
                    }
                }));
		
		// c's conditional children: the sprint strike at priority 1 and the twelve-stack jump
		// barrage at priority 2.
		c.addConditionNode(dashAttack_c)
		        .addConditionNode(jumpAttack_c);
		// Reached by key1 from c. It needs five stacks and spends them at 0.1, with a 160-tick
		// cooldown, the longest here.
		ComboNode ca = ComboNode.createNode(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT)
                .addCondition(new CooldownCondition())
                .setCooldown(160)
                .setNotCharge(true)
                .setDamageMultiplier(ValueModifier.multiplier(0.05f))
                .setPlaySpeed(1.4F)
                .addCondition(new StackCondition(5, Integer.MAX_VALUE))
                .setImpactMultiplier(2.5f)
                .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.1f, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_(); // Minecraft level
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 5);
                        float base = (float) living.m_21133_(Attributes.f_22281_);

                        Void_Howitzer_Entity rocket = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, living);
                        // Tags the rocket with a different persistent flag than the jump shot's,
                        // so code reading these keys can tell the launch types apart.
                        rocket.getPersistentData().m_128379_("woc_remastered:is_hybrid_void_howitzer",true);
                        // Launch speed 2.8 is double the 1.4 used by every other aimed rocket in
                        // this tree.
                        rocket.m_37251_(living, living.m_146909_(), living.m_146908_(), 0.0F, 2.8F, 1.0F);
                        level.m_7967_(rocket);
                    }
                }));
		// Reached by key2 from c. It is a deflect move: one burst at 0.5, then repeated deflection
		// from 0.5 to 1.2. It needs six stacks, spends them at the burst, and has a 140-tick
		// cooldown.
		ComboNode cb = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO)
    	        .setCanBeInterrupt(true)
    	        .addCondition(new CooldownCondition())
    	        .setDamageMultiplier(ValueModifier.multiplier(0.2f))
				.setCooldown(140)
    	        .addCondition(new StackCondition(6, Integer.MAX_VALUE))
    	        .setStunTypeModifier(StunType.NEUTRALIZE)
    	        .setNotCharge(true)
    	        .setPlaySpeed(0.95F)
    	        .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 2 0 true", false))
                .addTimeEvent(new TimeStampedEvent(0.5F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();
                        
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 6);
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                        // The stacks are already spent before this check, so on a non-server level
                        // the cost still applies but the pulse and deflection are skipped.
                        if (!(level instanceof ServerLevel serverLevel)) return;
                        
                        // Spawns one particle at the caster's feet, raised by 0.1, with zero
                        // spread.
                        serverLevel.m_8767_((SimpleParticleType) ModParticle.EM_PULSE.get(),
                                living.m_20185_(), living.m_20186_() + 0.1, living.m_20189_(),
                                1,
                                0, 0, 0,
                                0.1);

                        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 7.0F, 0.05f, 20, 25);

                        // The search box is a 12-block cube centered on the caster, not a sphere,
                        // so projectiles in its corners are also caught.
                        double deflectRadius = 6.0;
                        AABB projBox = new AABB(
                                living.m_20185_() - deflectRadius, living.m_20186_() - deflectRadius, living.m_20189_() - deflectRadius,
                                living.m_20185_() + deflectRadius, living.m_20186_() + deflectRadius, living.m_20189_() + deflectRadius
                        );
                        List<Projectile> projectiles = level.m_45976_(Projectile.class, projBox);
                        for (Projectile proj : projectiles) {
                            // Projectiles the caster already owns are skipped. Because reflected
                            // ones get the caster as owner below, each projectile is reversed at
                            // most once across this burst and the later periodic scans.
                            if (proj != null && proj.m_6084_() && proj.m_19749_() != living) {
                                Entity owner = proj.m_19749_();
                                Vec3 motion = proj.m_20184_();
                                // Nearly still projectiles, with squared speed under 0.001 (speed
                                // under about 0.032), are left alone because they have no
                                // direction to reverse.
                                if (motion.m_82556_() < 0.001) continue;

                                // Новый импульс — на 1.5 раза сильнее, в обратную сторону
                                Vec3 newMotion = motion.m_82541_()
                                        .m_82490_(motion.m_82553_() * 1.5)
                                        .m_82490_(-1.0);

                                // The normalize, scale-by-length, scale-by-minus-one chain comes
                                // to -1.5 times the old motion. For example, (0.4, 0, 0) becomes
                                // (-0.6, 0, 0).
                                proj.m_20256_(newMotion);
                                // Hands ownership to the caster, which keeps the projectile out of
                                // later scans by the owner check above.
                                proj.m_5602_(living);

                                // Обновление направления
                                double dx = newMotion.f_82479_;
                                double dy = newMotion.f_82480_;
                                double dz = newMotion.f_82481_;
                                // Yaw is atan2(dz, dx) in degrees minus 90. For motion (-0.6, 0,
                                // 0), atan2(0, -0.6) = 180°, giving a yaw of 90.
                                float yaw   = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F;
                                // Pitch is the negated angle of the vertical part over the
                                // horizontal length. Level motion gives 0, and upward motion gives
                                // a negative pitch.
                                float pitch = (float) -(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * (180F / Math.PI));

                                proj.m_146922_(yaw);
                                proj.m_146926_(pitch);
                                // Writing the previous-rotation fields too prevents the projectile
                                // from rendering a turn between the old and new facing.
                                proj.f_19859_ = yaw;
                                proj.f_19860_ = pitch;
                                proj.f_19864_ = true;
                                proj.f_19812_ = true;

                                // Добавим инерцию
                                if (proj instanceof AbstractHurtingProjectile hurting) {
                                    // Fireball-style projectiles keep their own acceleration,
                                    // which would pull them back toward the old heading. Setting
                                    // it to 7% of the new motion keeps them on the reversed
                                    // course, for example -0.6 × 0.07 = -0.042 on X.
                                    hurting.f_36813_ = newMotion.f_82479_ * 0.07;
                                    hurting.f_36814_ = newMotion.f_82480_ * 0.07;
                                    hurting.f_36815_ = newMotion.f_82481_ * 0.07;
                                }


                            }
                        }
                    }
                })).addTimePeriodEvent(new TimePeriodEvent(0.5F, 1.2F, (playerPatch, target, invinciblePlayer) -> {
                    // Runs every tick from animation time 0.5 to 1.2, overlapping the one-shot
                    // burst at 0.5. The work done here mirrors that burst with a smaller radius.
                    if (playerPatch.getOriginal() instanceof ServerPlayer serverPlayer) {
                        LivingEntity living = playerPatch.getOriginal();
                        Level level = living.m_9236_();
                        if (!(level instanceof ServerLevel serverLevel))
                            return;

                        // Only ticks where the player's tick counter is even continue, so the
                        // particle and scan run every other tick.
                        if (serverPlayer.f_19797_ % 2 != 0) return;

                        // Places a white roar particle 0.5 ahead of and 0.2 to the side of the
                        // player at a height of 1.1. Duration is 10, alpha 0.4, and the size runs
                        // from 1 through a step of 0.8 to 3.5.
                        RoarParticle(serverLevel, living, 0.5f, 0.2f, 1.1f, 10, 255,255,255,0.4f, 1f, 0.8f, 3.5f);


                        // The periodic scan uses a 5.5 half-width cube, slightly smaller than the
                        // 6.0 burst.
                        double deflectRadius = 5.5;
                        AABB projBox = new AABB(
                                living.m_20185_() - deflectRadius, living.m_20186_() - deflectRadius, living.m_20189_() - deflectRadius,
                                living.m_20185_() + deflectRadius, living.m_20186_() + deflectRadius, living.m_20189_() + deflectRadius
                        );
                        List<Projectile> projectiles = level.m_45976_(Projectile.class, projBox);
                        for (Projectile proj : projectiles) {
                            if (proj != null && proj.m_6084_() && proj.m_19749_() != living) {
                                Entity owner = proj.m_19749_();
                                Vec3 motion = proj.m_20184_();
                                if (motion.m_82556_() < 0.001) continue;

                                // Новый импульс — на 1.5 раза сильнее, в обратную сторону
                                Vec3 newMotion = motion.m_82541_()
                                        .m_82490_(motion.m_82553_() * 1.5)
                                        .m_82490_(-1.0);

                                proj.m_20256_(newMotion);
                                proj.m_5602_(living);

                                // Обновление направления
                                double dx = newMotion.f_82479_;
                                double dy = newMotion.f_82480_;
                                double dz = newMotion.f_82481_;
                                float yaw   = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F;
                                float pitch = (float) -(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * (180F / Math.PI));

                                proj.m_146922_(yaw);
                                proj.m_146926_(pitch);
                                proj.f_19859_ = yaw;
                                proj.f_19860_ = pitch;
                                proj.f_19864_ = true;
                                proj.f_19812_ = true;

                                // Добавим инерцию
                                if (proj instanceof AbstractHurtingProjectile hurting) {
                                    hurting.f_36813_ = newMotion.f_82479_ * 0.07;
                                    hurting.f_36814_ = newMotion.f_82480_ * 0.07;
                                    hurting.f_36815_ = newMotion.f_82481_ * 0.07;
                                }
                            }
                        }
                    }
                }));;

		// Reached by key4 from c. It uses the same twelve-stack rocket barrage as jumpAttack_c but
		// without the jump condition or priority.
		ComboNode cd = ComboNode.createNode(AnimsSolar.SOLAR_BRASERO_OBSCURIDAD)
    	        .setCanBeInterrupt(true)
    	        .addCondition(new CooldownCondition())
    	        .setDamageMultiplier(ValueModifier.multiplier(0.15f))
    	        .addCondition(new StackCondition(12, Integer.MAX_VALUE))
    	        .setCooldown(100)
    	        .setNotCharge(true)
    	        .setPlaySpeed(0.9F)
    	        .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s woc_remastered:true_resistance 2 8 true", false))
				.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0f, "effect give @s epicfight:stun_immunity 2 0 true", false))
				.addTimeEvent(new TimeStampedEvent(0.55F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Entity target = entityPatch.getTarget();
                        Level level = living.m_9236_();
                        
                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), ModSounds.ROCKET_LAUNCH.get(), SoundSource.PLAYERS, 1.4F, 0.95F);
                        
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        container.getSkill().setStackSynchronize(container, container.getStack() - 12);
                        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
                    	Vec3 center = living.m_20182_();
        				int count = 3; 
        				double spawnRadius = 1.2;

        				// Same scatter as jumpAttack_c: three rockets, a random angle each, a 1.2
        				// ring, and a shake per rocket.
        				for (int i = 0; i < count; i++) {
        				    double angle = level.f_46441_.m_188500_() * Math.PI * 2;
        				    double horizontalSpeed = 0.27 + level.f_46441_.m_188500_() * 0.10;
        				    double upwardSpeed = 0.45 + level.f_46441_.m_188500_() * 0.15;

        				    Vec3 horizontalDir = new Vec3(Math.cos(angle), 0, Math.sin(angle)).m_82541_();
        				    Vec3 spawnPos = center.m_82520_(horizontalDir.f_82479_ * spawnRadius, 0.1, horizontalDir.f_82481_ * spawnRadius);

        				    Void_Howitzer_Entity rocket = new Void_Howitzer_Entity(ModEntities.VOID_HOWITZER.get(), level, living);
        				    rocket.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_ + 1.1, spawnPos.f_82481_);
        				    rocket.m_20334_(horizontalDir.f_82479_ * horizontalSpeed, upwardSpeed, horizontalDir.f_82481_ * horizontalSpeed);

        				    level.m_7967_(rocket);
        				    
        					ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 4.0F, 0.05f, 20, 25);
        				}
                    }
                }));
		// Routing node for key4. Its only child is the reload.
		ComboNode d = ComboNode.create();
		// Reload node. It has no condition and is the only node that adds stacks.
		ComboNode d_auto1 = ComboNode.createNode(WOCRAnimations.ENDERBLASTER_ONEHAND_RELOAD_FIXED)
    	        .setPlaySpeed(0.9F)
    	        .addTimeEvent(new TimeStampedEvent(0.7F, entityPatch -> {
                    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
                        LivingEntity living = entityPatch.getOriginal();
                        Level level = living.m_9236_();

                        level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(),
                                WOMSounds.ENDERBLASTER_RELOAD.get(), SoundSource.PLAYERS, 1.1F, 0.95F);
                        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
                        // Adds 20 stacks at time 0.7 together with the reload sound, refilling
                        // what the rocket and shot nodes spend.
                        container.getSkill().setStackSynchronize(container, container.getStack() + 20);
                    }
                }));
		
		// d_auto1 has no conditions, so it is the only candidate whenever d is reached.
		d.addConditionNode(d_auto1);
        // Three key3 presses in a row walk a → ac → acc → a_b, and each step needs its own stack
        // gate.
        a.key3(ac);
        ac.key3(acc);
        acc.key3(a_b);
		
        // Repeated key1 presses after the sprint opener advance through the four sprint steps in
        // order.
        dashAttack.key1(dashAttack2);
        dashAttack2.key1(dashAttack3);
        dashAttack3.key1(dashAttack4);
        
        // From c, key1 fires the hybrid rocket, key2 the deflect and key4 the barrage. No key3
        // link is set on c.
        c.key2(cb);
        c.key1(ca);
        c.key4(cd);
		
		// These four links let the sprint strike chain straight into any group, like a fresh start
		// from root.
		dashAttack_c.key1(a);
		dashAttack_c.key2(b);
		dashAttack_c.key3(c);
		dashAttack_c.key4(d);
		
		
		// Each of the four keys opens its group. An input that none of the nodes' conditions
		// accept has no effect.
		root.key1(a);
		root.key2(b);
		root.key3(c);
		root.key4(d);
		// The combined key1_2 input jumps straight to a_b, skipping the a → ac → acc chain.
		root.key1_2(a_b);

		// The basic-attack template from VoiderizerSingle receives the finished root and GUI
		// drawing turned on, and the built skill is kept in VOIDERIZER_SINGLE.
		VOIDERIZER_SINGLE = modRegistry.build("voiderizer_single", VoiderizerSingle::new,
			VoiderizerSingle.createComboBasicAttack()
				.setCombo(root).setShouldDrawGui(true));


	}

	/**
	 * Spawns one roar particle around the entity. vec sets the distance along the facing
	 * direction, math the sideways offset, yOffset the height, and the remaining arguments go
	 * unchanged into RoarParticleOptions.
	 */
	private static void RoarParticle(
			ServerLevel serverLevel,
			LivingEntity entity,
			float vec,
			float math,
			float yOffset,
			int duration,
			int r, int g, int b, float a,
			float start,
			float inc,
			float end
	) {
		// Uses f_20883_ for the yaw rather than the head rotation used by the recoil code.
		float yaw = entity.f_20883_;
		// Adding 90° turns the yaw into the forward direction. cos(theta) equals -sin(yaw) and
		// sin(theta) equals cos(yaw), matching the dirX and dirZ formula in the recoil code.
		double theta = Math.toRadians(yaw) + Math.PI / 2;

		double vecX = Math.cos(theta);
		double vecZ = Math.sin(theta);
		float cosYaw = Mth.m_14089_(yaw * 0.017453292F);
		float sinYaw = Mth.m_14031_(yaw * 0.017453292F);
		// With yaw 0, forward is (0, 1) and the side term is (1, 0). vec 0.5 and math 0.2 then
		// place the particle at x + 0.2, z + 0.5.
		double x = entity.m_20185_() + vec * vecX + cosYaw * math;
		double y = entity.m_20186_() + yOffset;
		double z = entity.m_20189_() + vec * vecZ + sinYaw * math;

		// Sends one particle with a 0.02 spread on each axis and speed 0.01.
		serverLevel.m_8767_(
				new RoarParticleOptions(duration, r, g, b, a, start, inc, end),
				x, y, z,
				1,
				0.02, 0.02, 0.02,
				0.01
		);
	}
	
	 /**
	  * Rotates a vector about the Y axis by yawDeg, then about the X axis by pitchDeg. The order
	  * matters because the pitch step uses the already-rotated z1.
	  */
	 private static Vec3 rotateVector(Vec3 vec, float yawDeg, float pitchDeg) {
	        double yaw = Math.toRadians(yawDeg);
	        double pitch = Math.toRadians(pitchDeg);

	        // Поворот вокруг оси Y (yaw)
	        double cosYaw = Math.cos(yaw);
	        double sinYaw = Math.sin(yaw);
	        // With yaw 90 and pitch 0, (1, 0, 0) becomes x1 = 0 and z1 = 1, so the result is (0,
	        // 0, 1).
	        double x1 = vec.f_82479_ * cosYaw - vec.f_82481_ * sinYaw;
	        double z1 = vec.f_82479_ * sinYaw + vec.f_82481_ * cosYaw;
	        double y1 = vec.f_82480_;

	        // Поворот вокруг оси X (pitch)
	        double cosPitch = Math.cos(pitch);
	        double sinPitch = Math.sin(pitch);
	        // The pitch step mixes only Y and Z, so the X from the yaw step passes through
	        // unchanged.
	        double y2 = y1 * cosPitch - z1 * sinPitch;
	        double z2 = y1 * sinPitch + z1 * cosPitch;

	        return new Vec3(x1, y2, z2);
	    }
	 
	/**
	 * The private constructor keeps this static-only holder from being instantiated.
	 */
	private SkillVoiderizerSingleCombo() {}
	
}
