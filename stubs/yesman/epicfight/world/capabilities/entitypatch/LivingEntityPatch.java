// Stand-in for Epic Fight's LivingEntityPatch: a living entity's animator, target, attack bookkeeping and decorations; attacks hit by plain reach.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class LivingEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
    /** How far in front of the attacker an attack animation reaches (blocks). */
    public static double ATTACK_REACH = 3.0D;

    protected final Animator animator = new Animator(this);
    protected final EntityDecorations entityDecorations = new EntityDecorations();
    protected final List<LivingEntity> currentlyActuallyHitEntities = new ArrayList<>();
    protected LivingEntity target;
    protected boolean lastAttackSuccess;
    protected boolean airborne;
    /** Sounds played through playSound (tests read it). */
    public final List<SoundEvent> playedSounds = new ArrayList<>();

    public LivingEntityPatch(T original) {
        super(original);
    }

    @Override
    public void tick() {
        this.animator.tick();
    }

    public Animator getAnimator() {
        return this.animator;
    }

    /**
     * Always the biped armature here, whichever entity this patch wraps, unlike Epic Fight, where
     * each kind of entity patch supplies its own armature.
     */
    public Armature getArmature() {
        return Armatures.BIPED.get();
    }

    /**
     * Always a new identity matrix here, whatever partialTicks is, unlike Epic Fight, which builds
     * the model matrix from the entity's rotation.
     */
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        return new OpenMatrix4f();
    }

    public EntityDecorations getEntityDecorations() {
        return this.entityDecorations;
    }

    public LivingEntity getTarget() {
        return this.target;
    }

    public void setAttackTarget(LivingEntity target) {
        this.target = target;
    }

    public boolean isLastAttackSuccess() {
        return this.lastAttackSuccess;
    }

    public void setLastAttackSuccess(boolean success) {
        this.lastAttackSuccess = success;
    }

    public void setAirborneState(boolean airborne) {
        this.airborne = airborne;
    }

    public List<LivingEntity> getCurrentlyActuallyHitEntities() {
        return this.currentlyActuallyHitEntities;
    }

    /**
     * Only records the sound in playedSounds: nothing is played and the pitch arguments are
     * ignored, unlike Epic Fight, which plays the sound at the entity.
     */
    public void playSound(SoundEvent sound, float pitchMin, float pitchMax) {
        this.playedSounds.add(sound);
    }

    /**
     * Likewise only records the sound, ignoring volume and pitch.
     */
    public void playSound(SoundEvent sound, float volume, float pitchMin, float pitchMax) {
        this.playedSounds.add(sound);
    }

    public CapabilityItem getHoldingItemCapability(InteractionHand hand) {
        return EpicFightCapabilities.getItemStackCapability(this.original.m_21120_(hand));
    }

    /** Makes the animation current (same on both sides here: nothing is sent). */
    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        this.animator.playAnimation(animation, transitionTime);
    }

    /** Plays it with a base play speed (the animation's PLAY_SPEED_MODIFIER still applies on top). */
    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTime, float playSpeed) {
        this.animator.playAnimation(animation, transitionTime);
        if (this.animator.getPlayer().getAnimation() == animation) this.animator.getPlayer().setPlaySpeed(playSpeed);
    }

    public void playAnimationInstantly(AssetAccessor<? extends StaticAnimation> animation) {
        this.animator.playAnimationInstantly(animation);
    }

    public void reserveAnimation(AssetAccessor<? extends StaticAnimation> animation) {
        this.animator.reserveAnimation(animation);
    }

    public void onAnimationBegin(AssetAccessor<? extends StaticAnimation> animation) {
    }

    public void onAnimationEnd(AssetAccessor<? extends StaticAnimation> animation, boolean isEnd) {
    }

    /** The attack's base damage: the ATTACK_DAMAGE attribute (1 if it is missing). */
    public float getBaseAttackDamage() {
        try {
            return (float) this.original.m_21133_(Attributes.f_22281_);
        } catch (RuntimeException e) {
            return 1.0F;
        }
    }

    public DamageSource getDamageSource() {
        return this.original instanceof Player player ? this.original.m_269291_().m_269075_(player) : this.original.m_269291_().m_269333_(this.original);
    }

    /** Hurts every living entity within ATTACK_REACH in front of the attacker (the phase's DAMAGE_MODIFIER applies). */
    public void attackInFront(AttackAnimation animation, AttackAnimation.Phase phase) {
        LivingEntity self = this.original;
        Vec3 pos = self.m_20182_();
        Vec3 look = self.m_20252_(1.0F);
        List<LivingEntity> targets = self.m_9236_().m_6443_(LivingEntity.class, self.m_20191_().m_82400_(ATTACK_REACH), e -> {
            if (e == self || !e.m_6084_()) return false;
            Vec3 to = e.m_20182_().m_82546_(pos);
            double horizontal = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
            return horizontal <= ATTACK_REACH && (horizontal < 1.0E-4D || (to.f_82479_ * look.f_82479_ + to.f_82481_ * look.f_82481_) > 0.0D);
        });
        float damage = this.getBaseAttackDamage();
        ValueModifier modifier = phase.getProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER).orElse(null);
        if (modifier != null) damage = modifier.getTotalValue(damage);
        for (LivingEntity target : targets) {
            if (target.m_6469_(this.getDamageSource(), damage)) {
                this.currentlyActuallyHitEntities.add(target);
                this.lastAttackSuccess = true;
            }
        }
    }
}
