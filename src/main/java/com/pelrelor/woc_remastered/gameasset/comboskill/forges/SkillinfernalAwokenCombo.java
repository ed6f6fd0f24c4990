/*
 * Registers the weapon-innate combo skill "infernal_awoken" when Epic Fight fires SkillBuildEvent
 * on the mod bus, by building one tree of ComboNodes and passing its root to InfernalAwoken. Each
 * node pairs an animation with stun, impact and damage modifiers, plus time events that run
 * commands or lambdas at set points in the animation. The lambdas act on the world. They raise
 * grids and rings of flame jets, throw flare and lava bombs, push and affect enemies hit by the
 * attack, and turn nearby lava source blocks into skill resource. The static helpers at the bottom
 * place particles and jets and are called from those lambdas. INFERNAL_AWOKEN is only set once the
 * event handler has run.
 */
package com.pelrelor.woc_remastered.gameasset.comboskill.forges;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Flame_Jet_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Flare_Bomb_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Lava_Bomb_Entity;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.pelrelor.woc_remastered.skill.weapon_innate.forges.InfernalAwoken;
import com.p1nero.invincible.api.events.TimePeriodEvent;
import com.p1nero.invincible.api.events.TimeStampedEvent;
import com.p1nero.invincible.api.skill.ComboNode;
import com.p1nero.invincible.conditions.CooldownCondition;
import com.p1nero.invincible.conditions.JumpCondition;
import com.p1nero.invincible.conditions.SprintingCondition;
import com.p1nero.invincible.conditions.StackCondition;

import java.util.List;
import java.util.Random;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import reascer.wom.gameasset.WOMAnimations;
import reascer.wom.gameasset.animations.weapons.AnimsRuine;
import reascer.wom.gameasset.animations.weapons.AnimsSolar;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.damagesource.StunType;

/**
 * The MOD bus is where SkillBuildEvent arrives, so the static handler below runs once during skill
 * registration and not per game tick.
 */
@Mod.EventBusSubscriber(modid = "woc_remastered", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SkillinfernalAwokenCombo {
	
	/**
	 * Stays null until buildSkillEvent assigns it, so any reader that runs before skill
	 * registration sees no skill.
	 */
	public static Skill INFERNAL_AWOKEN;
	
	/**
	 * Builds every node first and links the branches afterwards, because key bindings need the
	 * target nodes to exist already. The finished root goes to the registry worker last.
	 */
	@SubscribeEvent
	public static void buildSkillEvent(SkillBuildEvent build) {
		// The worker is bound to the "woc_remastered" namespace, so the build call at the end
		// registers the skill under that mod id.
		SkillBuildEvent.ModRegistryWorker modRegistry = build.createRegistryWorker("woc_remastered");
		
		
		  	// root has no animation of its own. It only fans out to the three branch heads a, c
		  	// and d through key1, key3 and key4 near the end of this method.
		  	ComboNode root = ComboNode.create();
		  		// a is also animation-less. It gathers the three opening moves as condition nodes,
		  		// and the combo picks among them from the jump and sprint checks.
		  		ComboNode a  = ComboNode.create();
		  			// Jump opener: it needs JumpCondition and carries the higher priority, 2,
		  			// against dashAttack's 1. It deals 0.4 times damage and can be interrupted.
		  			ComboNode jumpAttack = ComboNode.createNode(AnimsRuine.RUINE_COMET)
		  			.setCanBeInterrupt(true)
		  				 .addCondition(new JumpCondition())
		  				 .setPriority(2)
		  				 .setPlaySpeed(1)                  
		  				 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
		  				 .setDamageMultiplier(ValueModifier.multiplier(0.4F));
		  	
		  			// Sprint opener with priority 1. It has no damage multiplier, so its damage
		  			// stays unchanged.
		  			ComboNode dashAttack = ComboNode.createNode(Animations.GREATSWORD_DASH)
		  				 .addCondition(new SprintingCondition())
		  				 .setPriority(1)
		  				 .setCanBeInterrupt(true)
		  				 .setPlaySpeed(1);
		  	
		  			// Follow-up to the jump opener, linked through jumpAttack.key1. HOLD stun, 0.8
		  			// times damage and 1.2 times impact.
		  			ComboNode jumpatk_a = ComboNode.createNode(WOMAnimations.TORMENT_CHARGED_ATTACK_2)
		  				 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
		  				 .setDamageMultiplier(ValueModifier.multiplier(0.8F))
		  				 .setPlaySpeed(1)      
		  				 .setStunTypeModifier(StunType.HOLD)
		  			     .setImpactMultiplier(1.2F);	  			
		  				
		  			// First follow-up to the dash opener. Its FALL stun and low 0.5 impact lead
		  			// into dashatk_aa, which has LONG stun and 2 times impact.
		  			ComboNode dashatk_a = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2)
		  				 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
		  				 .setPlaySpeed(1)    
		  				 .setStunTypeModifier(StunType.FALL)
		  			     .setImpactMultiplier(0.5F);	
		  			
		  			ComboNode dashatk_aa = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_3)
		  				 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
		  				 .setPlaySpeed(1)     
		  				 .setStunTypeModifier(StunType.LONG)
		  			     .setImpactMultiplier(2F);	

		  			// Fallback opener inside a. It has no condition or priority, unlike the jump
		  			// and sprint nodes. Like nearly every node here, it grants one second of stun
		  			// immunity at amplifier 255 at 10% of the animation.
		  			ComboNode auto1 = ComboNode.createNode(WOMAnimations.TORMENT_AUTO_2)
		  				 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
		  				 .setPlaySpeed(1)				  		   
		  				 .setStunTypeModifier(StunType.LONG);				 
		  		 		
		  			// The order of the condition nodes is jump, then dash, then plain auto. Only
		  			// this plain path continues into the aa chain, through a.key1.
		  			a.addConditionNode(jumpAttack).addConditionNode(dashAttack).addConditionNode(auto1);
		  			
		  			
		  	// Second hit of the basic chain: 1.3 times damage, 1.25 times impact and HOLD stun.
		  	ComboNode aa	 = ComboNode.createNode(WOMAnimations.TORMENT_AUTO_3)
		  		.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
		  				 .setPlaySpeed(1)
		  				 .setStunTypeModifier(StunType.HOLD)
	  					 .setDamageMultiplier(ValueModifier.multiplier(1.3F))
	  					 .setImpactMultiplier(1.25F);
		  				
		  				  			
		  	// Reuses the SOLAR_AUTO_2 animation that dashatk_a also plays. The modifiers are the
		  	// same except the stun is LONG instead of FALL.
		  	ComboNode aaa	 = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2)
	  				 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
	  				 .setPlaySpeed(1)
	  				 .setStunTypeModifier(StunType.LONG)
	  				 .setImpactMultiplier(0.5F);

		  	// Fourth basic hit. It sets no stun type and no play speed, so both keep the node
		  	// defaults.
		  	ComboNode aaaa	 = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_4)
	  				 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
	  				 .setImpactMultiplier(0.5F);
		  	
		  	// Finisher reached from aaaa by key3. At 20% of the animation it fans flame jets along
		  	// the caster's facing axis and its perpendicular, and at 10% it plays a growl through
		  	// a command.
		  	ComboNode aaaac	 = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_4_POLVORA)
	  				 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
	  	  			 .setStunTypeModifier(StunType.LONG)
	  			     .setImpactMultiplier(0.65F) 				 
	  				 .setPlaySpeed(0.9F)
	  	  			 .addTimeEvent(new TimeStampedEvent(0.2F, entityPatch -> {
	  	  				    // Every lambda here checks for ServerPlayerPatch first, so the world
	  	  				    // changes run only for server-side players. Other patches do nothing.
	  	  				    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
	  	  				        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
	  	  				        Level level = living.m_9236_();

	  	  				        // base is read once from the caster's f_22281_ attribute. Every
	  	  				        // jet below then uses 0.6 times it as the damage value.
	  	  				        float base = (float) living.m_21133_(Attributes.f_22281_);

	  	  				        // === Calculate directions based on rotation ===
	  	  				        Vec3 forward = living.m_20156_().m_82542_(1, 0, 1).m_82541_();
	  	  				        // forward was flattened to the XZ plane and normalized. Swapping
	  	  				        // its components and negating one gives a horizontal vector at
	  	  				        // right angles, for example forward (0,0,1) gives right (1,0,0).
	  	  				        Vec3 right = new Vec3(forward.f_82481_, 0, -forward.f_82479_).m_82541_();

	  	  				        Vec3 center = living.m_20182_();
	  	  				        // With range 9, each axis loop visits offsets -9 to 9 except 0.
	  	  				        // That gives 18 positions per axis and at most 36 jets in all.
	  	  				        int range = 9;

	  	  				        // === GROUND CHECKER: scan downward first, find solid ground ===
	  	  				        Function<Vec3, Vec3> findSolidGround = (pos) -> {
	  	  				            // The column of the candidate point is taken from pos, but the
	  	  				            // scan heights come from the caster's own Y and not from pos.
	  	  				            BlockPos base2 = BlockPos.m_274446_(pos);

	  	  				            // For a caster at Y 64.7, the floor is 64, so y runs from 66
	  	  				            // down to 61: six levels, highest first. The first level whose
	  	  				            // block below passes both checks wins, so a jet snaps to the
	  	  				            // top surface nearest above.
	  	  				            for (int y = Mth.m_14107_(living.m_20186_()) + 2; y >= Mth.m_14107_(living.m_20186_()) - 3; y--) {
	  	  				                BlockPos check = new BlockPos(base2.m_123341_(), y, base2.m_123343_());
	  	  				                BlockPos below = check.m_7495_();

	  	  				                BlockState belowState = level.m_8055_(below);
	  	  				                // Both checks apply to the block under the candidate. The
	  	  				                // second asks whether that block's upward face is sturdy,
	  	  				                // so a jet stands on a real floor.
	  	  				                if (belowState.m_280296_() &&
	  	  				                    belowState.m_60783_(level, below, Direction.UP)) {
	  	  				                    return new Vec3(pos.f_82479_, y, pos.f_82481_);
	  	  				                }
	  	  				            }
	  	  				            // null means no floor in the six-level window, as over a deep
	  	  				            // drop or a tall wall. The caller then skips that position and
	  	  				            // spawns no jet there.
	  	  				            return null;
	  	  				        };

	  	  				        // === Spawn forward jets ===
	  	  				        for (int i = -range; i <= range; i++) {
	  	  				            // Offset 0 is the caster's own spot. It is skipped so no jet
	  	  				            // erupts under the caster.
	  	  				            if (i == 0) continue;
	  	  				            // Negative i walks behind the caster, so this line runs
	  	  				            // through the caster front to back.
	  	  				            Vec3 spawn = center.m_82549_(forward.m_82490_(i));
	  	  				            Vec3 adjusted = findSolidGround.apply(spawn);
	  	  				            if (adjusted != null) {
	  	  				                // The delay grows with distance: offsets ±1 get 2 and
	  	  				                // offsets ±9 get 18. Jets near the caster fire first and
	  	  				                // the wave rolls outward.
	  	  				                int increaseWarmUp = Math.abs(i) * 2;
	  	  				                // Every jet shares one rotation, derived from the caster's
	  	  				                // yaw minus 90 and converted to radians. Only the position
	  	  				                // and delay differ between jets.
	  	  				                Flame_Jet_Entity jet = new Flame_Jet_Entity(level,
	  	  				                        adjusted.f_82479_, adjusted.f_82480_, adjusted.f_82481_,
	  	  				                        (living.m_146908_() - 90) * ((float)Math.PI / 180F), increaseWarmUp,
	  	  				                        0.6F * base, living);
	  	  				                level.m_7967_(jet);
	  	  				            }
	  	  				        }

	  	  				        // === Spawn sideways jets ===
	  	  				        for (int i = -range; i <= range; i++) {
	  	  				            if (i == 0) continue;
	  	  				            Vec3 spawn = center.m_82549_(right.m_82490_(i));
	  	  				            Vec3 adjusted = findSolidGround.apply(spawn);
	  	  				            if (adjusted != null) {
	  	  				                int increaseWarmUp = Math.abs(i) * 2;
	  	  				                Flame_Jet_Entity jet = new Flame_Jet_Entity(level,
	  	  				                        adjusted.f_82479_, adjusted.f_82480_, adjusted.f_82481_,
	  	  				                        (living.m_146908_() - 90) * ((float)Math.PI / 180F), increaseWarmUp,
	  	  				                        0.6F * base, living);
	  	  				                level.m_7967_(jet);
	  	  				            }
	  	  				        }

	  	  				        // The shake is centered on the caster with the same parameters as
	  	  				        // aaac's shake.
	  	  				        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 20, 20);
	  	  				    }
	  	  				}))
	  	  			 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "playsound cataclysm:monstrositygrowl master @s", false));

		  	
		  	// Branch from aaa by key3. At 32% of the animation it throws every enemy the attack
		  	// has hit so far away from the caster, then sends flame, lava and flare-explosion
		  	// particles around the caster.
		  	ComboNode aaac	 = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2_POLVORA)
	  				 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
	  				 .setCanBeInterrupt(true)
	  			 .setStunTypeModifier(StunType.LONG)
	  			     .setImpactMultiplier(2F)
	  			     .addTimeEvent(new TimeStampedEvent(0.32F, (entityPatch) -> {
	  			    	    // Once the ServerPlayerPatch check has passed, the cast to
	  			    	    // LivingEntity below is always valid for the patch's original entity.
	  			    	    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
	  			    	        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
	  			    	        Level level = living.m_9236_();
	  			    	    	float base = (float) living.m_21133_(Attributes.f_22281_);

	  			    	        

	  			    	        // The ServerLevel check comes before any change to enemies,
	  			    	        // because the particle calls below need serverLevel. On a client
	  			    	        // level nothing happens.
	  			    	        if (!(level instanceof ServerLevel serverLevel)) return;
	  			    	        
	  			    	    // The Epic Fight capability patch is fetched again from the entity to
	  			    	    // read the list of entities this attack has actually hit. If nothing
	  			    	    // was hit yet the list is empty and only the effects run.
	  			    	    LivingEntityPatch<?> current_player = (LivingEntityPatch<?>)EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
	  			    	   	List<LivingEntity> hitEnemies = current_player.getCurrentlyActuallyHitEntities();
	  			    	    	
	  			    	    	 for (LivingEntity e : hitEnemies) {
	  									        // Entities that fail m_6084_ are skipped, so they
	  									        // get no motion change and none of the field changes
	  									        // below.
	  									        if (!e.m_6084_()) continue;
	  									   
	  									        // dir points from the caster to the enemy. For an
	  									        // enemy 3 blocks along +X it is (1,0,0), so 1.4 is
	  									        // added to the enemy's X motion.
	  									        Vec3 dir = e.m_20182_().m_82546_(living.m_20182_()).m_82541_();

	  									        Vec3 motion = e.m_20184_();
	  									        // Horizontal motion is added to the current
	  									        // velocity, but vertical motion is replaced by a
	  									        // flat 0.12. An enemy that is falling or rising gets
	  									        // the same small lift.
	  									        e.m_20334_(
	  									            motion.f_82479_ + dir.f_82479_ * 1.4,
	  									            0.12,
	  									            motion.f_82481_ + dir.f_82481_ * 1.4
	  									        );

	  									        e.f_19864_ = true;     // Send the new motion to clients
	  									        e.f_19812_ = true;
	  									        e.m_20254_(8);
	  									        e.f_19802_ = 0;
	  									    }
	  			    	    	 

	  			    	        // Screen shake
	  			    	     ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 2.0F, 0.05F, 20, 20);

	  			    	        // Flames
	  			    	        SkillinfernalAwokenCombo.MassEffectParticle(serverLevel, living, 3f, ParticleTypes.f_123744_);

	  			    	        // Lava burst and flare explosion
	  			    	        serverLevel.m_8767_(
	  			    	                ParticleTypes.f_123756_,
	  			    	                living.m_20185_(), living.m_20186_() + 0.1, living.m_20189_(),
	  			    	                15, 0.15, 0.55, 0.15, 0.2
	  			    	        );
	  			    	        // A single flare-explosion particle at the caster's feet, raised
	  			    	        // by 0.1 like the lava burst above.
	  			    	        serverLevel.m_8767_(
	  			    	        		ModParticle.FLARE_EXPLODE.get(),
	  			    	                living.m_20185_(), living.m_20186_() + 0.1, living.m_20189_(),
	  			    	                1, 0, 0, 0, 0.1
	  			    	        );
	  			    	        
	  			    	       
	  			    	    }
	  			    	}));
	  			     
	  					
		  			 
		  			 // Head of the key4 branch. It holds two chains: key4 leads to dd and then
		  			 // ddd, and key3 leads to the lava-absorbing dc.
		  			 ComboNode d = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_4)
			  	  			 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
			  	  			 .setStunTypeModifier(StunType.LONG)
		  			     .setImpactMultiplier(0.8F);
		  	 
		  	 	// Plays at 0.8 speed. It reuses the animation of the aaaac finisher but has no jet
		  	 	// event.
		  	 	ComboNode dd = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_4_POLVORA)
			  	  			 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
	  					 .setPlaySpeed(0.8F) 		 
		  	  			 .setStunTypeModifier(StunType.LONG)
	  			     .setImpactMultiplier(0.9F);
		  	 	
		  	 	// The end of the key4 chain, and the only node here with KNOCKDOWN stun. It also
		  	 	// has a high impact of 1.75.
		  	 	ComboNode ddd = ComboNode.createNode(AnimsSolar.SOLAR_OBSCURIDAD_AUTO_4)
			  	  			 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
		  	  			 .setStunTypeModifier(StunType.KNOCKDOWN)
	  			     .setImpactMultiplier(1.75F);
		  	 	
		  	 	
		  	 	
		  	 	// Branch from d by key3. It deals only 0.1 times damage but 4 times impact. At 30%
		  	 	// of the animation it clears lava source blocks around the player and turns each
		  	 	// one into skill resource.
		  	 	ComboNode dc	 = ComboNode.createNode(AnimsSolar.SOLAR_AUTO_2_POLVORA)
	  				 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
	  				 .setPlaySpeed(1F)
	  				 .setDamageMultiplier(ValueModifier.multiplier(0.1F))
	  			 .setStunTypeModifier(StunType.LONG)
	  			     .setImpactMultiplier(4F)
	  			     .addTimeEvent(new TimeStampedEvent(0.3F, (entityPatch) -> {
	  						    // The casts to ServerPlayer and ServerLevel below rely on this
	  						    // check, because a server player patch belongs to a server-side
	  						    // player.
	  						    if (entityPatch instanceof ServerPlayerPatch spp) {
	  						        ServerPlayer player = (ServerPlayer) spp.getOriginal();
	  						        // The level cast has no instanceof guard, unlike aaac, and
	  						        // depends only on the patch check above.
	  						        ServerLevel level = (ServerLevel) player.m_9236_();

	  						        BlockPos center = player.m_20183_();
	  						        int radius = 4; // area of effect
	  						        int absorbed = 0;

	  						        // The scan covers a 9 by 9 square and three layers, from one
	  						        // block below the player's block to one above: 243 positions
	  						        // per trigger.
	  						        for (int dx = -radius; dx <= radius; dx++) {
	  						            for (int dz = -radius; dz <= radius; dz++) {
	  						                for (int dy = -1; dy <= 1; dy++) {
	  						                    BlockPos pos = center.m_7918_(dx, dy, dz);
	  						                    BlockState state = level.m_8055_(pos);

	  						                    // Check for full lava source block
	  						                    if (state.m_60734_() == Blocks.f_49991_ &&
	  						                        state.m_61143_(LiquidBlock.f_54688_) == 0) {
	  						                        // Each matching block is replaced at once, so
	  						                        // absorbed counts distinct blocks and the same block
	  						                        // cannot be counted twice.
	  						                        level.m_46597_(pos, Blocks.f_50016_.m_49966_());
	  						                        absorbed++;
	  						                    }
	  						                }
	  						            }
	  						        }

	  						        // Both the resource gain and the sound are skipped when
	  						        // nothing was absorbed. A swing with no lava around is silent
	  						        // here.
	  						        if (absorbed > 0) {
	  						            SkillContainer container = spp.getSkill(SkillSlots.WEAPON_INNATE);
	  						          
	  						            // The skill container is null-checked here, unlike in ca
	  						            // and cd, so a player without a weapon-innate skill still
	  						            // loses the lava but gains nothing. With 3 blocks
	  						            // absorbed, the resource grows by 150.
	  						            if (container != null && container.getSkill() != null) {
	  						                // Increase resource by absorbed units
	  						            	container.getSkill().setConsumptionSynchronize(container, container.getResource() + (float)absorbed * 50f);
	  						            
	  						                
	  						            }

	  						            // Feedback
	  						            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12031_, SoundSource.PLAYERS, 1.0F, 1.2F);
	  						           
	  						        }
	  						    }
	  						}));
	  			     
	  						
		  			 
		  			
		  			 // Head of the key3 branch. Its four keys lead to the stack-spending skills
		  			 // ca, cb, cc and cd, each guarded by StackCondition(1, Integer.MAX_VALUE) and
		  			 // a cooldown.
		  			 ComboNode c = ComboNode.createNode(Animations.EVERLASTING_ALLEGIANCE_CATCH);
		  	  			// The largest jet attack, with a 200 cooldown. At 10% it takes one stack
		  	  			// and gives resistance. At 85% it places jets along four axes plus two
		  	  			// near the front, each dealing 0.8 times base damage.
		  	  			ComboNode ca = ComboNode.createNode(WOMAnimations.TORMENT_CHARGED_ATTACK_3)
		  	  			.addCondition(new StackCondition(1, Integer.MAX_VALUE))
		  	  		.addCondition(new CooldownCondition())
		  	  			 .setNotCharge(true)
		  	  		 .setCooldown(200)
		  	  				 .setDamageMultiplier(ValueModifier.multiplier(0.55f))
		  	  				 .setStunTypeModifier(StunType.NEUTRALIZE)
		  	  			     .setImpactMultiplier(2.5F) 
		  	  			 .addTimeEvent(new TimeStampedEvent(0.1F, (entityPatch) -> {
		  	  			    // The stack is lowered by writing stack minus 1 through
		  	  			    // setStackSynchronize, so the change is sent to the client.
		  	  			    // StackCondition required at least 1 stack on entry.
		  	  			    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
		  	  			        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
		  	  			        // getSkill(WEAPON_INNATE) and its skill are used here without a
		  	  			        // null check, unlike dc.
		  	  			        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
		  	  			    }
		  	  			}))
		  	  			.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
		  	  			.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s minecraft:resistance 5 3 true", false))
		  	  			.addTimeEvent(new TimeStampedEvent(0.85F, (entityPatch) -> {
	  	  				    // This event repeats the jet-grid setup from aaaac but with range 11
	  	  				    // and damage 0.8 times base.
	  	  				    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
	  	  				        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
	  	  				        Level level = living.m_9236_();
	  	  				        float base = (float) living.m_21133_(Attributes.f_22281_);

	  	  				        // === Calculate directions based on rotation ===
	  	  				        Vec3 forward = living.m_20156_().m_82542_(1, 0, 1).m_82541_();
	  	  				        // right is built the same way as in aaaac: a horizontal vector at
	  	  				        // right angles to forward.
	  	  				        Vec3 right = new Vec3(forward.f_82481_, 0, -forward.f_82479_).m_82541_();

	  	  				        Vec3 center = living.m_20182_();
	  	  				        // Range 11 gives up to 22 jets per axis, 44 along the four
	  	  				        // diagonals and 2 extra in front, so at most 90 jets.
	  	  				        int range = 11;

	  	  				        // === Precompute diagonals ===
	  	  				        Vec3 diagFR = forward.m_82549_(right).m_82541_();         // Forward-Right
	  	  				        // With forward (0,0,1) and right (1,0,0), forward minus right
	  	  				        // normalizes to about (-0.707, 0, 0.707). It lies halfway between
	  	  				        // forward and the opposite of right.
	  	  				        Vec3 diagFL = forward.m_82546_(right).m_82541_();    // Forward-Left
	  	  				        // right minus forward is the exact opposite of diagFL, and diagBL
	  	  				        // is the exact opposite of diagFR. The four diagonals are two
	  	  				        // lines through the caster.
	  	  				        Vec3 diagBR = right.m_82546_(forward).m_82541_();    // Backward-Right (invert forward)
	  	  				        // Because every diagonal is normalized, step i lands i blocks from
	  	  				        // the caster. The diagonal arms then reach as far as the axis
	  	  				        // arms.
	  	  				        Vec3 diagBL = forward.m_82490_(-1).m_82546_(right).m_82541_(); // Backward-Left

	  	  				        // === GROUND CHECKER: scan downward first, find solid ground ===
	  	  				        Function<Vec3, Vec3> findSolidGround = (pos) -> {
	  	  				            BlockPos base2 = BlockPos.m_274446_(pos);

	  	  				            // The window is the same six levels as in aaaac, based on the
	  	  				            // caster's Y.
	  	  				            for (int y = Mth.m_14107_(living.m_20186_()) + 2; y >= Mth.m_14107_(living.m_20186_()) - 3; y--) {
	  	  				                BlockPos check = new BlockPos(base2.m_123341_(), y, base2.m_123343_());
	  	  				                BlockPos below = check.m_7495_();

	  	  				                BlockState belowState = level.m_8055_(below);
	  	  				                if (belowState.m_280296_() &&
	  	  				                    belowState.m_60783_(level, below, Direction.UP)) {
	  	  				                    return new Vec3(pos.f_82479_, y, pos.f_82481_);
	  	  				                }
	  	  				            }
	  	  				            return null;
	  	  				        };

	  	  				        // === Spawn forward jets ===
	  	  				        for (int i = -range; i <= range; i++) {
	  	  				            if (i == 0) continue;
	  	  				            Vec3 spawn = center.m_82549_(forward.m_82490_(i));
	  	  				            Vec3 adjusted = findSolidGround.apply(spawn);
	  	  				            if (adjusted != null) {
	  	  				                int warmup = Math.abs(i) * 2;
	  	  				                Flame_Jet_Entity jet = new Flame_Jet_Entity(level,
	  	  				                        adjusted.f_82479_, adjusted.f_82480_, adjusted.f_82481_,
	  	  				                        (living.m_146908_() - 90) * ((float)Math.PI / 180F), warmup,
	  	  				                        0.8F * base, living);
	  	  				                level.m_7967_(jet);
	  	  				            }
	  	  				        }

	  	  				        // === Spawn sideways jets ===
	  	  				        for (int i = -range; i <= range; i++) {
	  	  				            if (i == 0) continue;
	  	  				            Vec3 spawn = center.m_82549_(right.m_82490_(i));
	  	  				            Vec3 adjusted = findSolidGround.apply(spawn);
	  	  				            if (adjusted != null) {
	  	  				                int warmup = Math.abs(i) * 2;
	  	  				                Flame_Jet_Entity jet = new Flame_Jet_Entity(level,
	  	  				                        adjusted.f_82479_, adjusted.f_82480_, adjusted.f_82481_,
	  	  				                        (living.m_146908_() - 90) * ((float)Math.PI / 180F), warmup,
	  	  				                        0.8F * base, living);
	  	  				                level.m_7967_(jet);
	  	  				            }
	  	  				        }

	  	  				        // === Spawn diagonal jets ===
	  	  				        Vec3[] diagonals = {diagFR, diagFL, diagBR, diagBL};
	  	  				        // The diagonal loops start at 1, not -range, because each line
	  	  				        // already has its own opposite direction. Running negative i would
	  	  				        // place jets twice.
	  	  				        for (Vec3 dir : diagonals) {
	  	  				            for (int i = 1; i <= range; i++) {
	  	  				                Vec3 spawn = center.m_82549_(dir.m_82490_(i));
	  	  				                Vec3 adjusted = findSolidGround.apply(spawn);
	  	  				                if (adjusted != null) {
	  	  				                    // Delays match the axis loops, so jets the same number
	  	  				                    // of blocks out along an axis and along a diagonal
	  	  				                    // share a delay. For example, both get 10 at 5 blocks.
	  	  				                    int warmup = i * 2; // same closer/farther delay effect
	  	  				                    Flame_Jet_Entity jet = new Flame_Jet_Entity(level,
	  	  				                            adjusted.f_82479_, adjusted.f_82480_, adjusted.f_82481_,
	  	  				                            (living.m_146908_() - 90) * ((float)Math.PI / 180F), warmup,
	  	  				                            0.8F * base, living);
	  	  				                    level.m_7967_(jet);
	  	  				                }
	  	  				            }
	  	  				        }

	  	  				        // === Add 2 jets just ahead ===
	  	  				        for (int dist = 1; dist <= 2; dist++) {
	  	  				            // Offsets 1 and 2 were already used by the forward loop with
	  	  				            // delays 2 and 4. This loop adds a second jet at each with
	  	  				            // delays 1 and 2, so the front fires a little sooner.
	  	  				            Vec3 spawn = center.m_82549_(forward.m_82490_(dist));
	  	  				            Vec3 adjusted = findSolidGround.apply(spawn);
	  	  				            if (adjusted != null) {
	  	  				                Flame_Jet_Entity jet = new Flame_Jet_Entity(level,
	  	  				                        adjusted.f_82479_, adjusted.f_82480_, adjusted.f_82481_,
	  	  				                        (living.m_146908_() - 90) * ((float)Math.PI / 180F), dist, 
	  	  				                        0.8F * base, living);
	  	  				                level.m_7967_(jet);
	  	  				            }
	  	  				        }

	  	  				        // Screen shake effect
	  	  				        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 3.0F, 0.05F, 20, 25);
	  	  				    }
	  	  				}));


		  	  			
		  			 // Berserk skill with a 140 cooldown, playing at 0.75 speed. At 0.0 it uses a
		  			 // stack through the "invincible consumeStack 1" command. At 10% it gives
		  			 // effects, a growl and a screen shake. At 30% it raises a ring of flame jets.
		  			 // Between 50% and 85% it sends roar particles, and at 61% it stops the
		  			 // enderman scream sound for all players.
		  			 ComboNode cb = ComboNode.createNode(WOMAnimations.TORMENT_BERSERK_CONVERT)
			  	  			   .addCondition(new StackCondition(1, Integer.MAX_VALUE))
			  	  		.addCondition(new CooldownCondition())
		  	  			 .setNotCharge(true)
		  	  			 .setCooldown(140)
			  	  			 .setPlaySpeed(0.75F)
		  	  			 .setStunTypeModifier(StunType.NEUTRALIZE)
		  	  			     .setImpactMultiplier(2F) 
		  	  			 .addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.0F, "invincible consumeStack 1", false))
				  	  		.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
		  	  			.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s minecraft:fire_resistance 10 1 true", false))
		  	  			.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s cataclysm:monstrous 10 1 true", false))
		  	  			.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.61F, "stopsound @a player minecraft:entity.enderman.scream", false))
		  	  			    .addTimeEvent(new TimeStampedEvent(0.1F, (entityPatch) -> {
		  	  				    // The growl is played at the caster's position with volume 1.8.
		  	  				    // The shake strength of 6.5 is the strongest in this file.
		  	  				    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
		  	  				        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
		  	  				        Level level = living.m_9236_();
		  	  				        level.m_6263_(null,living.m_20185_(),living.m_20186_(),living.m_20189_(), ModSounds.MONSTROSITYGROWL.get(),SoundSource.PLAYERS,1.8f, 1f);
		  	  				        ScreenShake_Entity.ScreenShake(level, living.m_20182_(), 6.5F, 0.05F, 25, 25);
		  	  				    }
		  	  				}))
		  	  			.addTimePeriodEvent(new TimePeriodEvent(0.5F, 0.85F, (playerPatch, target, invinciblePlayer) -> {
		  	  			    // This period event takes the player patch, a target and the
		  	  			    // invincible player. Only the patch's original entity is used.
		  	  			    Entity original = playerPatch.getOriginal();
		  	  			    if (original instanceof ServerPlayer serverPlayer) {
		  	  			    	LivingEntity living = (LivingEntity) playerPatch.getOriginal();
		  					    Level level = living.m_9236_();
		  					    if (!(level instanceof ServerLevel serverLevel)) return;
		  			    	     // Calls where serverPlayer.f_19797_ is odd return early, so roar
		  			    	     // particles are sent on every other call and not on each one.
		  			    	     if (serverPlayer.f_19797_ % 2 != 0) return;
		  			    	     
		  			    		// Sends one white roar particle 1.6 above the caster's feet,
		  			    		// offset by 0.5 and 0.2 through RoarParticle's two direction
		  			    		// vectors.
		  			    		RoarParticle(serverLevel, living, 0.5F, 0.2F, 1.6F, 10, 255, 255, 255, 0.4F, 1.0F, 0.8F, 3.5F);
		  	  			    }
		  	  			})) 
		  	  			 .addTimeEvent(new TimeStampedEvent(0.3F, (entityPatch) -> {
	  	  				    // Ring of jets at 30% of the animation, dealing 0.6 times base damage.
	  	  				    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
	  	  				        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
	  	  				        Level level = living.m_9236_();
	  	  				        float base = (float) living.m_21133_(Attributes.f_22281_);
	  	  				        // Six spokes of seven jets each, starting from the caster's
	  	  				        // position because the vec and math offsets are 0. The time factor
	  	  				        // 2.0 gives delays from 2 to 14, so the ring spreads outward.
	  	  				        circleFlameJet(living, level, 0.0F, 0.0F, base * 0.6F, 6, 7, 2.0);
	  	  				    }
	  	  				}));

		  	  	
		  	  			 // Throws three flare bombs in a horizontal fan at 30% of the animation,
		  	  			 // with a 150 cooldown. It gives four seconds of fire resistance.
		  	  			 ComboNode cc = ComboNode.createNode(AnimsRuine.RUINE_AUTO_1)
			  	  			      .addCondition(new StackCondition(1, Integer.MAX_VALUE))
			  	  		.addCondition(new CooldownCondition())
		  	  			 .setNotCharge(true)
		  	  		 	 .setCooldown(150)
		  	  				 .setDamageMultiplier(ValueModifier.multiplier(0.5F))
		  	  			 .setStunTypeModifier(StunType.LONG)
		  	  			     .setImpactMultiplier(1.35F) 
			  	  		.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s minecraft:fire_resistance 4 1 true", false))
			  	  		.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
		  	  			   .addTimeEvent(new TimeStampedEvent(0.3F, (entityPatch) -> {
		  	  				    // base is read here through a cast to Player, which holds because
		  	  				    // the patch is a ServerPlayerPatch, but the throw below never uses
		  	  				    // it.
		  	  				    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
		  	  				        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
		  	  				        Level level = living.m_9236_();
		  	  				        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
		  	  				        
		  	  				        living.m_20252_(1.0F);
		  	  				        // A new Random is made on each trigger, so the fan spread
		  	  				        // differs on every use.
		  	  				        Random random = new Random();
		  	  				       int bombs = 3;
		  	  			 	      float spreadAngle = 30;
		  		  				    for (int i = 0; i < bombs; i++) {
		  		  				        // Base direction (looking direction + small random spread)
		  		  				        double yaw = Math.toRadians(living.m_146908_() + (random.nextFloat() - 0.5f) * 2 * spreadAngle);
		  		  	  			        
		  	  				            // The pitch spread is multiplied by 0, so every bomb keeps
		  	  				            // the caster's exact pitch. Only the yaw varies, by up to
		  	  				            // 30 degrees either side.
		  	  				            double pitch = Math.toRadians(living.m_146909_() + (random.nextFloat() - 0.5f) * 2 * 0);
		  		  				        // These formulas turn yaw and pitch into a unit look
		  		  				        // vector. With yaw 0 and pitch 0 they give (0, 0, 1).
		  		  				        double x = -Math.sin(yaw) * Math.cos(pitch);
		  		  				        double y = -Math.sin(pitch);
		  		  				        double z = Math.cos(yaw) * Math.cos(pitch);

		  		  				        Vec3 direction = new Vec3(x, y, z);

		  		  				        // Each bomb is given the caster as its owner and starts
		  		  				        // 0.25 below eye level, so it does not spawn inside the
		  		  				        // head.
		  		  				        Flare_Bomb_Entity lavaBomb = new Flare_Bomb_Entity(ModEntities.FLARE_BOMB.get(), level, living);
		  		  				        lavaBomb.m_6034_(
		  		  				            living.m_20185_(),                   // X
		  		  				            living.m_20186_() + living.m_20192_() - 0.25, // Y = eye height
		  		  				            living.m_20189_()                    // Z
		  		  				        );
		  		  				        // The bomb is launched along the computed direction with
		  		  				        // the fixed factors 0.9 and 1.0 for every bomb.
		  		  				        lavaBomb.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_,  0.9f, 1.0f);
		  		  				      level.m_7967_(lavaBomb);
		  		  				    }
		  	  				    }
		  	  				}));
		  	  			
		  	  			 // Same fan as cc, but with three lava bombs and a 100 cooldown. At 10% it
		  	  			 // lowers the stack and gives fire resistance, stun immunity and
		  	  			 // resistance.
		  	  			 ComboNode cd = ComboNode.createNode(AnimsRuine.RUINE_AUTO_1)
			  	  			     .addCondition(new StackCondition(1, Integer.MAX_VALUE))
			  	  		.addCondition(new CooldownCondition())
		  	  			 .setNotCharge(true)
		  	  		 	 .setCooldown(100)
		  	  				 .setDamageMultiplier(ValueModifier.multiplier(0.55F))
		  	  			 .setStunTypeModifier(StunType.NEUTRALIZE)
		  	  			     .setImpactMultiplier(2.5F) 
		  	  			   .addTimeEvent(new TimeStampedEvent(0.1F, (entityPatch) -> {
		  	  			    // Stack spending works as in ca: stack minus 1, written through
		  	  			    // setStackSynchronize.
		  	  			    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
		  	  			        SkillContainer container = serverPlayerPatch.getSkill(SkillSlots.WEAPON_INNATE);
		  	  			        container.getSkill().setStackSynchronize(container, container.getStack() - 1);
		  	  			    }
		  	  			}))
			  	  			.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s fire_resistance 8 255 true", false))
			  	  			.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s epicfight:stun_immunity 1 255 true", false))
			  	  			.addTimeEvent(TimeStampedEvent.createTimeCommandEvent(0.1F, "effect give @s minecraft:resistance 5 3 true", false))
		  	  			   .addTimeEvent(new TimeStampedEvent(0.3F, (entityPatch) -> {
		  	  				    if (entityPatch instanceof ServerPlayerPatch serverPlayerPatch) {
		  	  				        LivingEntity living = (LivingEntity) entityPatch.getOriginal();
		  	  				        Level level = living.m_9236_();
		  	  				        float base = (float) ((Player) entityPatch.getOriginal()).m_21133_(Attributes.f_22281_);
		  	  				        
		  	  				        living.m_20252_(1.0F);
		  	  				         Random random = new Random();
		  	  				       int bombs = 3;
		  	  				       float spreadAngle = 30;
		  		  				    for (int i = 0; i < bombs; i++) {
		  		  				        // Base direction (looking direction + small random spread)
		  		  				        double yaw = Math.toRadians(living.m_146908_() + (random.nextFloat() - 0.5f) * 2 * spreadAngle);
		  		  	  			        
		  	  				            double pitch = Math.toRadians(living.m_146909_() + (random.nextFloat() - 0.5f) * 2 * 0);
		  		  				        double x = -Math.sin(yaw) * Math.cos(pitch);
		  		  				        double y = -Math.sin(pitch);
		  		  				        double z = Math.cos(yaw) * Math.cos(pitch);

		  		  				        Vec3 direction = new Vec3(x, y, z);

		  		  				        // Only the entity type and setMaxLavaTime separate this
		  		  				        // throw from cc. The spawn height and launch are the same.
		  		  				        Lava_Bomb_Entity lavaBomb = new Lava_Bomb_Entity(ModEntities.LAVA_BOMB.get(), level, living);
		  		  				        lavaBomb.m_6034_(
		  		  				            living.m_20185_(),                   // X
		  		  				            living.m_20186_() + living.m_20192_() - 0.25, // Y = eye height
		  		  				            living.m_20189_()                    // Z
		  		  				        );
		  		  				        lavaBomb.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_,  0.9f, 1.0f);
		  		  				      // Each lava bomb gets a lava time of 300, set before it is
		  		  				      // added to the level.
		  		  				      lavaBomb.setMaxLavaTime(300);
		  		  				      level.m_7967_(lavaBomb);
		  		  				    }
		  	  				    }
		  	  				}));

		  	
		  	
        	// Basic chain by key1: a, then aa, aaa and aaaa. Two key3 exits lead to the finishers:
        	// aaac from aaa and aaaac from aaaa.
        	a.key1(aa);
        	aa.key1(aaa);	
        	aaa.key1(aaaa);
        	aaa.key3(aaac);
        	aaaa.key3(aaaac);
        	
        	
        	// Only the conditional openers chain further, each by key1. The jump path ends after
        	// jumpatk_a, and the dash path continues to dashatk_aa.
        	jumpAttack.key1(jumpatk_a);
        	dashAttack.key1(dashatk_a);
        	dashatk_a.key1(dashatk_aa);
        	
        	 
		  		// Key4 chain from d to dd to ddd, with a key3 exit from d to the lava-absorbing
		  		// dc.
		  		d.key4(dd);
		  		dd.key4(ddd);
		  		d.key3(dc);
		  		
		  			// One key for each stack skill, so the c branch offers four separate
		  			// finishers.
		  			c.key1(ca);
		  	  		c.key2(cb);
		  	  		c.key3(cc);
		  	  	c.key4(cd);
		  	  	
        // The three top-level entries. key2 is left unbound on root, so that input starts none of
        // these branches.
        root.key1(a);
        root.key3(c);
        root.key4(d);
        
        // Registers the skill under "infernal_awoken" with InfernalAwoken as its factory, sets
        // root as its combo and turns on its GUI drawing. The built Skill is kept in the static
        // field.
        INFERNAL_AWOKEN = modRegistry.build("infernal_awoken", InfernalAwoken::new, InfernalAwoken.
      		  createComboBasicAttack()
      		 
      		  .setCombo(root)
      		  .setShouldDrawGui(true)
      		  );	
	  }

	/**
	 * The private constructor keeps this holder of static event code from being created as an
	 * object.
	 */
	private SkillinfernalAwokenCombo() {}

	/**
	 * Places one roar particle near the entity. vec offsets it along the direction theta, which
	 * adds a fixed angle to the body yaw read from f_20883_, and math offsets it along the cosine
	 * and sine of the yaw scaled by Mth.f_14135_. For a yaw of 0, cosYaw is 1 and sinYaw is 0, so
	 * math moves only X.
	 */
	private static void RoarParticle(ServerLevel serverLevel, LivingEntity entity, float vec, float math, float yOffset,int duration, int r, int g, int b, float a, float start, float inc, float end) {
		float yaw = entity.f_20883_;
	    // theta and the scaled yaw give two different directions, which lets vec and math be tuned
	    // separately.
	    double theta = Math.toRadians(yaw) + Math.PI / 2;

	    double vecX = Math.cos(theta);
	    double vecZ = Math.sin(theta);

	    // cosYaw and sinYaw depend only on yaw. Both are computed once, before the position is
	    // built.
	    float cosYaw = Mth.m_14089_((float)(yaw * Mth.f_14135_));
	    float sinYaw = Mth.m_14031_((float)(yaw * Mth.f_14135_));

	    // The final point sums the entity position, vec along (vecX, vecZ) and math along (cosYaw,
	    // sinYaw). The height is the entity's Y plus yOffset, with no horizontal influence.
	    double x = entity.m_20185_() + vec * vecX + cosYaw * math;
	    double y = entity.m_20186_() + yOffset;
	    double z = entity.m_20189_() + vec * vecZ + sinYaw * math;

	    serverLevel.m_8767_(new RoarParticleOptions(duration, r, g, b, a, start, inc, end), x, y, z, 1, 0.02, 0.02, 0.02, 0.01);
	}
	
	  /**
	   * Spreads 80 particles of the given type over a flat disc of the given radius around the
	   * entity, 0.3 above its Y. Each particle is sent separately with a random direction and
	   * distance.
	   */
	  private static void MassEffectParticle(ServerLevel serverLevel, LivingEntity entity, float radius, ParticleOptions value) {
		    // The count is fixed, so a larger radius spreads the same 80 particles more thinly and
		    // does not add more.
		    final int numParticles = 80; 
		    for (int j = 0; j < numParticles; j++) {
		        // Random direction angle
		        float angle = (float) (Math.random() * 2 * Math.PI);

		        // Random distance from center (uniform disc)
		        double distance = Math.sqrt(Math.random()) * radius; 

		        // X/Z offset
		        double extraX = entity.m_20185_() + distance * Mth.m_14089_(angle);
		        // The sine of the angle sets Z and the cosine sets X. The distance from the center
		        // never goes past radius because Math.random() stays below 1.
		        double extraZ = entity.m_20189_() + distance * Mth.m_14031_(angle);
		        double extraY = entity.m_20186_() + 0.3f;

		        serverLevel.m_8767_(value, 
		            extraX,
		            extraY,
		            extraZ, 
		            1, 
		            0.0, 
		            serverLevel.f_46441_.m_188583_() * 0.04, 
		            0.0, 
		            0.01);
		    }
		}
	  
	  /**
	   * Places a ring of flame jets in vertexrune spokes with rune jets each. The ring center can
	   * be moved by vec and math with the same construction as RoarParticle. Each jet's height
	   * comes from spawnJet, which searches from 3 above to 2 below the entity's Y.
	   */
	  public static void circleFlameJet(LivingEntity living, Level level, 
              float vec, float math, 
              float damage, 
              int vertexrune, int rune, 
              double time) {
		float cosYaw = Mth.m_14089_(living.f_20883_ * 0.017453292F);        
		       float sinYaw = Mth.m_14031_(living.f_20883_ * 0.017453292F);
		       double theta = living.f_20883_ * 0.017453292519943295D;
		       theta += 1.5707963267948966D;
		       double vecX = Math.cos(theta);
		           double vecZ = Math.sin(theta);
		       
		       // Each pass of this loop makes one spoke. The inner loop walks outward along that
		       // spoke's angle.
		       for (int i = 0; i < vertexrune; i++) {
		           // vertexrune / 2 is integer division. With 6 it gives a step of π/3, which is
		           // six evenly spaced spokes. An odd count such as 5 uses a step of π/2, so the
		           // fifth spoke falls back onto the first.
		           float throwAngle = i * 3.1415927F / (vertexrune / 2);
		           for (int k = 0; k < rune; k++) {
		               // With rune 7, k runs from 0 to 6. Together with the 1.25 factor below,
		               // jets sit about 1.375 to 9.625 blocks from the center.
		               double distance = 1.1D * (k + 1); 
		               // The delay is truncated to an int. With time 2.0 the delays run 2, 4 and
		               // so on up to 14, and with time 0.4 the first two jets would both get delay
		               // 0.
		               int delay = (int)(time * (k + 1)); 
		               // throwAngle sets the jet's place on the ring and is also passed as the
		               // jet's rotation. Each spoke's jets face along that spoke.
		               double spawnX = living.m_20185_() + vec * vecX + cosYaw * math + Mth.m_14089_(throwAngle) * 1.25D * distance;
		               double spawnZ = living.m_20189_() + vec * vecZ + sinYaw * math + Mth.m_14031_(throwAngle) * 1.25D * distance;
		               spawnJet(living, level, spawnX, spawnZ, living.m_20186_() - 2.0D, living.m_20186_() + 3.0D, damage, throwAngle, delay);
		           } 
		       } 
		   }
	  
	  /**
	   * Spawns one flame jet at (x, z), resting on the first floor found while stepping down from
	   * maxY. No jet is made if no floor is found by one block below floor(minY).
	   */
	  public static void spawnJet(LivingEntity living, Level level, double x, double z, double minY, double maxY, float damage, float rotation, int delay) {
		    // The search starts at the block that holds (x, maxY, z). Each step moves down one
		    // block.
		    BlockPos pos = BlockPos.m_274561_(x, maxY, z);
		    boolean foundGround = false;
		    double shapeTop = 0;
		    // A do-while runs the check at least once, even when maxY is already below the limit.
		    do {
		      BlockPos below = pos.m_7495_();
		      BlockState belowState = level.m_8055_(below);
		      // A floor means the block below has a sturdy upward face. The position is then
		      // accepted even if the block there is not empty.
		      if (belowState.m_60783_(level, below, Direction.UP)) {
		        // If the position holds a block with a collision shape, the jet is raised by that
		        // shape's top. For a bottom slab it goes up by 0.5 and does not sink into the
		        // slab.
		        if (!level.m_46859_(pos)) {
		          BlockState state = level.m_8055_(pos);
		          VoxelShape shape = state.m_60812_(level, pos);
		          if (!shape.m_83281_()) {
		            shapeTop = shape.m_83297_(Direction.Axis.Y);
		          }
		        } 
		        foundGround = true;
		        break;
		      } 
		      // Only reached when no floor was found at this level. For an entity at Y 64.0 the
		      // search covers blocks 67 down to 61.
		      pos = pos.m_7495_();
		    } while (pos.m_123342_() >= Mth.m_14107_(minY) - 1);
		    
		    // If the loop ran out, pos has gone one block below the limit. That is why the spawn
		    // is guarded by foundGround and not by pos.
		    if (foundGround) {
		      Flame_Jet_Entity flameJet = new Flame_Jet_Entity(level, x, pos.m_123342_() + shapeTop, z, rotation, delay, damage, living);
		      level.m_7967_(flameJet);
		    }
		  }
}
