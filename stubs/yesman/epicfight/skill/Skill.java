// Stand-in for Epic Fight's Skill: a named skill with category, resource and hooks a SkillContainer calls (initiate, remove, update, execute).
package yesman.epicfight.skill;

import java.util.List;

import com.google.common.collect.Lists;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public abstract class Skill {
    protected final ResourceLocation registryName;
    protected final SkillCategory category;
    protected final ActivateType activateType;
    protected final Resource resource;
    protected float consumption;
    protected int maxDuration;
    protected int maxStackSize = 1;

    public Skill(SkillBuilder<? extends Skill> builder) {
        this.registryName = builder.registryName;
        this.category = builder.category;
        this.activateType = builder.activateType;
        this.resource = builder.resource;
        if (builder.params != null) this.setParams(builder.params);
    }

    public static SkillBuilder<Skill> createBuilder() {
        return new SkillBuilder<>();
    }

    /** Reads consumption / max_duration / max_stacks when present. */
    public void setParams(CompoundTag parameters) {
        if (parameters.m_128441_("consumption")) this.consumption = parameters.m_128457_("consumption");
        if (parameters.m_128441_("max_duration")) this.maxDuration = parameters.m_128451_("max_duration");
        if (parameters.m_128441_("max_stacks")) this.maxStackSize = parameters.m_128451_("max_stacks");
    }

    public boolean canExecute(SkillContainer container) {
        return this.checkExecuteCondition(container);
    }

    public boolean checkExecuteCondition(SkillContainer container) {
        return true;
    }

    /**
     * Always true in this stub, whereas Epic Fight checks the executor's state here, such as
     * whether it may use a skill at that moment.
     */
    public boolean isExecutableState(PlayerPatch<?> executor) {
        return true;
    }

    /**
     * Spends no stack or resource in this stub, unlike Epic Fight, which consumes the skill's
     * resource when it runs on the server. Here only a DURATION skill with a positive max duration
     * is activated and given its timer.
     */
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        if (this.activateType == ActivateType.DURATION && this.maxDuration > 0) {
            container.activate();
            container.setDuration(this.maxDuration);
        }
    }

    public void cancelOnServer(SkillContainer container, FriendlyByteBuf args) {
        container.deactivate();
    }

    public void onInitiate(SkillContainer container) {
    }

    public void onRemoved(SkillContainer container) {
    }

    public void onInitiateClient(SkillContainer container) {
    }

    public void onRemoveClient(SkillContainer container) {
    }

    /** Runs every tick on both sides: duration countdown and cooldown regeneration. */
    public void updateContainer(SkillContainer container) {
        if (container.isActivated() && this.activateType == ActivateType.DURATION) {
            container.setDurationRaw(container.getRemainDuration() - 1);
            if (container.getRemainDuration() <= 0) container.deactivateRaw();
        }
        if (this.resource == Resource.COOLDOWN && container.getStack() < this.maxStackSize && this.consumption > 0) {
            float next = container.getResource() + 1.0F;
            if (next >= this.consumption) {
                container.setStackRaw(container.getStack() + 1);
                next = 0.0F;
            }
            container.setResourceRaw(next);
        }
    }

    public void setStackSynchronize(SkillContainer container, int value) {
        container.setStack(value);
    }

    public void setConsumptionSynchronize(SkillContainer container, float value) {
        container.setResource(value);
    }

    public List<Component> getTooltipOnItem(ItemStack itemstack, CapabilityItem cap, PlayerPatch<?> playerCap) {
        return Lists.newArrayList();
    }

    public List<Object> getTooltipArgsOfScreen(List<Object> list) {
        return list;
    }

    public void drawOnGui(BattleModeGui gui, SkillContainer container, GuiGraphics guiGraphics, float x, float y, float partialTick) {
    }

    public ResourceLocation getSkillTexture() {
        return this.registryName == null ? null : new ResourceLocation(this.registryName.m_135827_(), "textures/gui/skills/" + this.registryName.m_135815_() + ".png");
    }

    public String getTranslationKey() {
        return this.registryName == null ? "skill.unknown" : "skill." + this.registryName.m_135827_() + "." + this.registryName.m_135815_();
    }

    public ResourceLocation getRegistryName() {
        return this.registryName;
    }

    public SkillCategory getCategory() {
        return this.category;
    }

    public float getConsumption() {
        return this.consumption;
    }

    public int getMaxStack() {
        return this.maxStackSize;
    }

    public int getMaxDuration() {
        return this.maxDuration;
    }

    @Override
    public String toString() {
        return String.valueOf(this.registryName);
    }

    public enum ActivateType {
        ONE_SHOT, DURATION, DURATION_INFINITE, TOGGLE, CHARGING, HELD
    }

    public enum Resource {
        NONE, WEAPON_CHARGE, COOLDOWN, STAMINA, HEALTH
    }
}
