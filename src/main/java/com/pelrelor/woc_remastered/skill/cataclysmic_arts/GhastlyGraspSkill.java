/*
 * Runs a one-shot cast skill that the player triggers with a key: on the logical client, a
 * registered action listener and every container update poll the key and send a CAST request to
 * the server. The server takes the stamina cost outside creative mode, sets a synced cooldown and
 * plays the grasp animation. Both sides then count the COOLDOWN data value down once per update.
 * On the client, the cooldown and the player's stamina drive the HUD icon, the "Stamina Low!"
 * warning, the countdown text and the tooltip values.
 */
package com.pelrelor.woc_remastered.skill.cataclysmic_arts;

import com.pelrelor.woc_remastered.client.keybinds.WOCRKeyBinds;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.init.WOCRModTab;
import com.pelrelor.woc_remastered.skill.WOCRSkillCategories;
import com.pelrelor.woc_remastered.skill.WOCRSkillDataKeys;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.skill.passive.PassiveSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

public class GhastlyGraspSkill extends PassiveSkill {

    /**
     * Fixed key for this skill's action listener, so onRemoved drops exactly the listener that
     * onInitiate added.
     */
    private static final UUID EVENT_UUID = UUID.fromString("927b1739-84ec-4d46-9a6c-6741ac3b2d1a");
    /**
     * Both values come only from setParams; cooldown is counted in updates and shown divided by 20
     * as seconds.
     */
    private float stamina_cost;
    private int cooldown;

    public GhastlyGraspSkill(SkillBuilder<? extends PassiveSkill> builder) {
        super(builder);
    }

    public static SkillBuilder createBuilder() {
        // With Resource.NONE, this class does its own bookkeeping for cost and cooldown: it checks
        // them in canExecute, charges stamina and sets COOLDOWN in executeOnServer, and counts
        // down in updateContainer.
        return PassiveSkill.createPassiveBuilder()
            .setCategory(WOCRSkillCategories.CATACLYSMIC_ARTS)
            .setActivateType(ActivateType.ONE_SHOT)
            .setResource(Resource.NONE)
            .setCreativeTab(WOCRModTab.WOC_REMASTERED.get());
    }

    @Override
    public void setParams(CompoundTag parameters) {
        super.setParams(parameters);
        this.cooldown = parameters.m_128451_("cooldown");
        this.stamina_cost = parameters.m_128457_("stamina_cost");
    }
     
    /**
     * Casting needs the player on the ground and, unless in creative mode, a cooldown at zero or
     * below and stamina at or above the cost.
     */
    public boolean canExecute(SkillContainer container) {
        PlayerPatch<?> executor = container.getExecutor();
        Player player = (Player) executor.getOriginal();
        boolean isOnGround = player.m_20096_();
        boolean isCreative = player.m_7500_();
        return isOnGround && (isCreative || (container.getDataManager().getDataValue(WOCRSkillDataKeys.COOLDOWN.get()) <= 0
            && executor.getStamina() >= this.stamina_cost));
    }

    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        // The listener is added only on the logical client because it reads the local key binding
        // and sends a packet to the server.
        if (container.getExecutor().isLogicalClient()) {
            container.getExecutor().getEventListener().addEventListener(PlayerEventListener.EventType.ACTION_EVENT_SERVER, EVENT_UUID, (event) -> {
                handleKeyInput(container);
            });
        }
    }

    @Override
    public void onRemoved(SkillContainer container) {
        // Removal runs without the client check that guards registration.
        container.getExecutor().getEventListener().removeListener(PlayerEventListener.EventType.ACTION_EVENT_SERVER, EVENT_UUID);
    }

    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);

        // Polling here as well as in the listener means a held key sends a new CAST request on
        // every client update.
        if (container.getExecutor().isLogicalClient()) {
            handleKeyInput(container);
        }
        
        // Each side counts down its own copy with the unsynced setData, and the count stops at 0;
        // with a cooldown of 100, a cast is ready again after 100 updates.
        int cd = container.getDataManager().getDataValue(WOCRSkillDataKeys.COOLDOWN.get());
        if (cd > 0) container.getDataManager().setData(WOCRSkillDataKeys.COOLDOWN.get(), cd - 1);
    }

    // Asks the server to cast this skill while the skill key is held
    private void handleKeyInput(SkillContainer container){
        if (WOCRKeyBinds.EXECUTE_CA_SKILL.m_90857_()) {
            CPSkillRequest packet = new CPSkillRequest(SkillSlot.ENUM_MANAGER.get(container.getSlot().universalOrdinal()), CPSkillRequest.WorkType.CAST);
            EpicFightNetworkManager.sendToServer(packet);
        }
    }

    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        super.executeOnServer(container, args);

        PlayerPatch<?> executor = container.getExecutor();
        Player player = (Player) executor.getOriginal();

        // Creative players pay no stamina, which matches canExecute letting them skip the stamina
        // check.
        if (!player.m_7500_()) {
            // With stamina 10 and a cost of 4, the player is left at 6, and stamina regeneration
            // then waits 5 ticks.
            executor.setStamina(executor.getStamina() - stamina_cost); 
            executor.setStaminaRegenAwaitTicks(5);
        }

        // The synced set makes the client's copy start from the same full cooldown before its own
        // countdown drives the HUD.
        container.getDataManager().setDataSync(WOCRSkillDataKeys.COOLDOWN.get(), cooldown); 
        container.getServerExecutor().playAnimationSynchronized(WOCRAnimations.GHASTLY_GRASP_1, 0.1F);
    }

    @OnlyIn(Dist.CLIENT)
    public boolean shouldDraw(SkillContainer container) {
        PlayerPatch<?> exec = container.getExecutor();
        boolean hasStamina = exec.getStamina() >= this.stamina_cost;
        boolean onCooldown = container.getDataManager().getDataValue(WOCRSkillDataKeys.COOLDOWN.get()) > 0;
        // Returns true only in the two states that drawOnGui has text for; a ready skill with
        // enough stamina returns false.
        return !hasStamina || onCooldown;
    }

    @OnlyIn(Dist.CLIENT)
    public List<Object> getTooltipArgsOfScreen(List<Object> list) {
        list.add(WOCRKeyBinds.EXECUTE_CA_SKILL.m_90863_());
        list.add(this.stamina_cost);
        list.add(this.cooldown / 20.0);
        return list;
    }

    @OnlyIn(Dist.CLIENT)
    public void drawOnGui(BattleModeGui gui, SkillContainer container, GuiGraphics gg, float x, float y, float partialTick) {
        PoseStack pose = gg.m_280168_();
        pose.m_85836_();
        // The sliding progression offset applies to everything drawn until the closing pose call
        // at the end.
        pose.m_252880_(0.0F, gui.getSlidingProgression(), 0.0F);

        gg.m_280411_(this.getSkillTexture(), (int) x, (int) y, 24, 24, 0.0F, 0.0F, 1, 1, 1, 1);
        
        PlayerPatch<?> exec = container.getExecutor();
        boolean hasStamina = exec.getStamina() >= this.stamina_cost;

        // Low stamina takes priority, so the cooldown number stays hidden while stamina is short,
        // even during a cooldown.
        if (!hasStamina) {
            gg.drawString(gui.getFont(), "Stamina Low!", x + 3, y + 15, 0xFF5555, true);
        } else {
            int cd = container.getDataManager().getDataValue(WOCRSkillDataKeys.COOLDOWN.get());
            if (cd > 0) {
                // A remaining count of 30 shows as "1.5".
                gg.drawString(gui.getFont(), String.format("%.1f", cd / 20.0), x + 1, y + 8, 0xFFFFFF, true);
            }
        }

        pose.m_85849_();
    }
}
