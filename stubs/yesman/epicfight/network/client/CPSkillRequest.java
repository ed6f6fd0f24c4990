// Stand-in for Epic Fight's CPSkillRequest: client -> server "cast / cancel the skill in this slot"; the server container runs canExecute then executeOnServer.
package yesman.epicfight.network.client;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;
import yesman.epicfight.world.entity.eventlistener.SkillExecuteEvent;

public class CPSkillRequest {
    private final SkillSlot slot;
    private final WorkType workType;
    private final FriendlyByteBuf buffer;

    public CPSkillRequest(SkillSlot slot) {
        this(slot, WorkType.CAST);
    }

    public CPSkillRequest(SkillSlot slot, WorkType workType) {
        this(slot, workType, new FriendlyByteBuf());
    }

    public CPSkillRequest(SkillSlot slot, WorkType workType, FriendlyByteBuf buffer) {
        this.slot = slot;
        this.workType = workType;
        this.buffer = buffer;
    }

    public SkillSlot getSlot() {
        return this.slot;
    }

    /**
     * Writes only the slot and the work type, whereas Epic Fight also appends the request's own
     * argument buffer. Arguments written into that buffer on the client therefore never reach
     * handle through sendToServer.
     */
    public static void toBytes(CPSkillRequest msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.slot.universalOrdinal());
        buf.writeInt(msg.workType.ordinal());
    }

    public static CPSkillRequest fromBytes(FriendlyByteBuf buf) {
        SkillSlot slot = SkillSlot.ENUM_MANAGER.get(buf.readInt());
        WorkType type = WorkType.values()[buf.readInt()];
        return new CPSkillRequest(slot, type, buf);
    }

    /** Server side: finds the sender's container and casts (SKILL_EXECUTE_EVENT may cancel) or cancels. */
    public static void handle(CPSkillRequest msg, ServerPlayer sender) {
        ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(sender, ServerPlayerPatch.class);
        if (patch == null) return;
        SkillContainer container = patch.getSkill(msg.slot);
        if (container == null) return;
        switch (msg.workType) {
            case CAST -> {
                if (!patch.getEventListener().triggerEvents(PlayerEventListener.EventType.SKILL_EXECUTE_EVENT, new SkillExecuteEvent(patch, container))) {
                    container.requestExecute(patch, msg.buffer);
                }
            }
            case CANCEL -> container.requestCancel(patch, msg.buffer);
            case ACTIVATE -> container.activate();
            case DEACTIVATE -> container.deactivate();
        }
    }

    public enum WorkType {
        CAST, ACTIVATE, DEACTIVATE, CANCEL
    }
}
