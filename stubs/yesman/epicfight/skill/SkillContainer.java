// Stand-in for Epic Fight's SkillContainer: one slot of a player: skill, stack, resource, duration, activation and data keys. Deliberate changes on the server player's containers are mirrored to ModLauncher.localPlayer's patch (as Epic Fight's sync would).
package yesman.epicfight.skill;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.fml.loading.ModLauncher;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class SkillContainer {
    protected final PlayerPatch<?> executor;
    protected final SkillSlot slot;
    protected final SkillDataManager dataManager = new SkillDataManager(this);
    protected Skill containingSkill;
    protected int stack;
    protected float resource;
    protected float maxResource;
    protected int duration;
    protected int maxDuration;
    protected boolean activated;
    protected boolean disabled;

    public SkillContainer(PlayerPatch<?> executor, SkillSlot slot) {
        this.executor = executor;
        this.slot = slot;
    }

    /** The matching container of the local player's patch, when this one belongs to the launcher's server player. */
    public SkillContainer getMirror() {
        if (!(this.executor instanceof ServerPlayerPatch) || ModLauncher.localPlayer == null || this.executor.getOriginal() != ModLauncher.serverPlayer) return null;
        PlayerPatch<?> local = EpicFightCapabilities.getEntityPatch(ModLauncher.localPlayer, PlayerPatch.class);
        return local == null || local == this.executor ? null : local.getSkill(this.slot);
    }

    public boolean setSkill(Skill skill) {
        return this.setSkill(skill, false);
    }

    /** Removes the old skill (onRemoved), puts the new one with its data keys, and initiates it (onInitiate, and onInitiateClient on the client). */
    public boolean setSkill(Skill skill, boolean initialize) {
        if (this.containingSkill == skill && !initialize) return false;
        if (this.containingSkill != null) {
            this.containingSkill.onRemoved(this);
            if (this.executor.isLogicalClient()) this.containingSkill.onRemoveClient(this);
        }
        this.containingSkill = skill;
        this.dataManager.clear();
        this.stack = 0;
        this.resource = 0.0F;
        this.duration = 0;
        this.activated = false;
        if (skill != null) {
            for (SkillDataKey<?> key : SkillDataKey.ALL) {
                if (key.appliesTo(skill)) this.dataManager.registerData(key);
            }
            this.maxResource = skill.getConsumption();
            this.maxDuration = skill.getMaxDuration();
            skill.onInitiate(this);
            if (this.executor.isLogicalClient()) skill.onInitiateClient(this);
        }
        SkillContainer mirror = this.getMirror();
        if (mirror != null) mirror.setSkill(skill, initialize);
        return true;
    }

    /** Server side of a skill request: canExecute, then executeOnServer. */
    public boolean requestExecute(ServerPlayerPatch executor, FriendlyByteBuf buf) {
        if (this.containingSkill != null && !this.disabled && this.containingSkill.isExecutableState(executor) && this.containingSkill.canExecute(this)) {
            this.containingSkill.executeOnServer(this, buf);
            return true;
        }
        return false;
    }

    public boolean requestCancel(ServerPlayerPatch executor, FriendlyByteBuf buf) {
        if (this.containingSkill != null) {
            this.containingSkill.cancelOnServer(this, buf);
            return true;
        }
        return false;
    }

    /** Called every tick on both sides by the patch. */
    public void update() {
        if (this.containingSkill != null) this.containingSkill.updateContainer(this);
    }

    public PlayerPatch<?> getExecutor() {
        return this.executor;
    }

    public ServerPlayerPatch getServerExecutor() {
        return (ServerPlayerPatch) this.executor;
    }

    public Skill getSkill() {
        return this.containingSkill;
    }

    public boolean isEmpty() {
        return this.containingSkill == null;
    }

    public SkillSlot getSlot() {
        return this.slot;
    }

    public SkillDataManager getDataManager() {
        return this.dataManager;
    }

    public int getStack() {
        return this.stack;
    }

    public void setStack(int stack) {
        this.setStackRaw(stack);
        SkillContainer mirror = this.getMirror();
        if (mirror != null) mirror.setStackRaw(this.stack);
    }

    public void setStackRaw(int stack) {
        int max = this.containingSkill == null ? Integer.MAX_VALUE : Math.max(this.containingSkill.getMaxStack(), 0);
        this.stack = Math.max(0, Math.min(stack, max));
    }

    public float getResource() {
        return this.resource;
    }

    public void setResource(float resource) {
        this.setResourceRaw(resource);
        SkillContainer mirror = this.getMirror();
        if (mirror != null) mirror.setResourceRaw(resource);
    }

    public void setResourceRaw(float resource) {
        this.resource = resource;
    }

    public void setMaxResource(float maxResource) {
        this.maxResource = maxResource;
        SkillContainer mirror = this.getMirror();
        if (mirror != null) mirror.maxResource = maxResource;
    }

    public int getRemainDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.setDurationRaw(duration);
        SkillContainer mirror = this.getMirror();
        if (mirror != null) mirror.setDurationRaw(duration);
    }

    public void setDurationRaw(int duration) {
        this.duration = duration;
    }

    public int getMaxDuration() {
        return this.maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        SkillContainer mirror = this.getMirror();
        if (mirror != null) mirror.maxDuration = maxDuration;
    }

    public boolean isActivated() {
        return this.activated;
    }

    public void activate() {
        this.activated = true;
        SkillContainer mirror = this.getMirror();
        if (mirror != null) mirror.activated = true;
    }

    public void deactivate() {
        this.deactivateRaw();
        SkillContainer mirror = this.getMirror();
        if (mirror != null) mirror.deactivateRaw();
    }

    public void deactivateRaw() {
        this.activated = false;
    }

    @Override
    public String toString() {
        return "SkillContainer[" + this.slot + ": " + this.containingSkill + ", stack " + this.stack + ", resource " + this.resource + "]";
    }
}
