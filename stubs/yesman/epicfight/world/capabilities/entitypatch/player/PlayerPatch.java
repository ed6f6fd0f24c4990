// Stand-in for Epic Fight's PlayerPatch: a player's skill containers, event listener and stamina; each tick runs the animator and every container's updateContainer.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.skill.CapabilitySkill;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;
import yesman.epicfight.world.entity.eventlistener.ActionEvent;
import yesman.epicfight.world.entity.eventlistener.AnimationEndEvent;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

public abstract class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    public static final float DEFAULT_MAX_STAMINA = 15.0F;

    protected final CapabilitySkill skillCapability = new CapabilitySkill(this);
    protected final PlayerEventListener eventListener = new PlayerEventListener(this);
    protected float stamina = DEFAULT_MAX_STAMINA;
    protected int staminaRegenAwaitTicks;

    protected PlayerPatch(T original) {
        super(original);
    }

    @Override
    public void tick() {
        super.tick();
        for (SkillContainer container : this.skillCapability.listSkillContainers()) container.update();
        // Only counts the regeneration wait down, so stamina never refills in this stub, unlike
        // Epic Fight, which regenerates stamina once the wait is over.
        if (this.staminaRegenAwaitTicks > 0) this.staminaRegenAwaitTicks--;
    }

    public SkillContainer getSkill(SkillSlot slot) {
        return this.skillCapability.getSkillContainerFor(slot);
    }

    public SkillContainer getSkill(Skill skill) {
        return this.skillCapability.getSkillContainer(skill);
    }

    public SkillContainer getSkill(int slotId) {
        return this.skillCapability.getSkillContainerFor(slotId);
    }

    public CapabilitySkill getSkillCapability() {
        return this.skillCapability;
    }

    public PlayerEventListener getEventListener() {
        return this.eventListener;
    }

    public float getStamina() {
        return this.stamina;
    }

    public void setStamina(float value) {
        this.stamina = Math.max(0.0F, Math.min(value, this.getMaxStamina()));
    }

    /** The MAX_STAMINA attribute value (15 unless modifiers change it). */
    public float getMaxStamina() {
        return (float) this.original.m_21133_(EpicFightAttributes.MAX_STAMINA.get());
    }

    public void setStaminaRegenAwaitTicks(int ticks) {
        this.staminaRegenAwaitTicks = ticks;
    }

    /** An action (or attack) animation starting fires ACTION_EVENT_SERVER / ACTION_EVENT_CLIENT. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onAnimationBegin(AssetAccessor<? extends StaticAnimation> animation) {
        if (animation.get() instanceof ActionAnimation) {
            PlayerEventListener.EventType type = this.isLogicalClient() ? PlayerEventListener.EventType.ACTION_EVENT_CLIENT : PlayerEventListener.EventType.ACTION_EVENT_SERVER;
            this.eventListener.triggerEvents(type, new ActionEvent(this, animation));
        }
    }

    /** Fires ANIMATION_END_EVENT, and ATTACK_ANIMATION_END_EVENT for attacks on the server. */
    @Override
    public void onAnimationEnd(AssetAccessor<? extends StaticAnimation> animation, boolean isEnd) {
        this.eventListener.triggerEvents(PlayerEventListener.EventType.ANIMATION_END_EVENT, new AnimationEndEvent(this, animation, isEnd));
        if (animation.get() instanceof AttackAnimation && this instanceof ServerPlayerPatch spp) {
            this.eventListener.triggerEvents(PlayerEventListener.EventType.ATTACK_ANIMATION_END_EVENT, new yesman.epicfight.world.entity.eventlistener.AttackEndEvent(spp, animation));
        }
    }
}
