/*
 * Gives the player a key-triggered, one-shot rift skill that is cast from the client and carried
 * out on the server. On the logical client, both an action listener and each container update
 * check the skill key and, while it is held, send a CAST request for this skill's slot. The server
 * charges stamina unless the player is in creative mode, stores a synced cooldown and plays the
 * dimensional rift animation. Each side then counts its own COOLDOWN value toward zero. The client
 * HUD reads that value and the current stamina to choose between a low-stamina warning and a
 * seconds countdown.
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

public class ShatteredAbyssSkill extends PassiveSkill {

    /**
     * A UUID of its own, separate from other skills' listener keys, which the add and remove calls
     * share.
     */
    private static final UUID EVENT_UUID = UUID.fromString("e3f25fae-54d5-4618-8412-ce56f837212d");
    /**
     * stamina_cost is compared against the executor's stamina; cooldown is the tick count written
     * to COOLDOWN on each cast.
     */
    private float stamina_cost;
    private int cooldown;

    public ShatteredAbyssSkill(SkillBuilder<? extends PassiveSkill> builder) {
        super(builder);
    }

    public static SkillBuilder createBuilder() {
        // No built-in resource is set, so availability depends only on the COOLDOWN data value and
        // the stamina comparison in this class.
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
     * Needs the player on the ground, a cooldown at or below zero and stamina at or above the cost,
     * with creative mode skipping the cooldown and stamina parts.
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
        // Only the client registers the listener, since handleKeyInput reads a local key and sends
        // to the server.
        if (container.getExecutor().isLogicalClient()) {
            container.getExecutor().getEventListener().addEventListener(PlayerEventListener.EventType.ACTION_EVENT_SERVER, EVENT_UUID, (event) -> {
                handleKeyInput(container);
            });
        }
    }

    @Override
    public void onRemoved(SkillContainer container) {
        // Called on any side; it uses the same UUID as the registration so the matching listener
        // is removed.
        container.getExecutor().getEventListener().removeListener(PlayerEventListener.EventType.ACTION_EVENT_SERVER, EVENT_UUID);
    }

    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);

        if (container.getExecutor().isLogicalClient()) {
            // Polling on every client update keeps sending CAST requests for as long as the key
            // stays down, not only on the first press.
            handleKeyInput(container);
        }
        
        // This countdown runs unsynced on both sides and never goes below 0; a cooldown of 60
        // clears after 60 updates.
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

        // In creative mode no stamina is taken and regeneration is not delayed.
        if (!player.m_7500_()) {
            // With stamina 7.5 and a cost of 2.5, 5.0 remains, and the next line holds
            // regeneration off for 5 ticks.
            executor.setStamina(executor.getStamina() - stamina_cost); 
            executor.setStaminaRegenAwaitTicks(5);
        }

        // A synced write, so both sides restart from the full cooldown value before counting down
        // separately.
        container.getDataManager().setDataSync(WOCRSkillDataKeys.COOLDOWN.get(), cooldown); 
        // The animation is played through the server executor with a 0.1 transition, after cost
        // and cooldown are applied.
        container.getServerExecutor().playAnimationSynchronized(WOCRAnimations.DIMENSIONAL_RIFT, 0.1F);
    }

    @OnlyIn(Dist.CLIENT)
    public boolean shouldDraw(SkillContainer container) {
        PlayerPatch<?> exec = container.getExecutor();
        boolean hasStamina = exec.getStamina() >= this.stamina_cost;
        boolean onCooldown = container.getDataManager().getDataValue(WOCRSkillDataKeys.COOLDOWN.get()) > 0;
        // True whenever stamina is below the cost or COOLDOWN is above 0, the cases where
        // drawOnGui adds text over the icon.
        return !hasStamina || onCooldown;
    }

    @OnlyIn(Dist.CLIENT)
    public List<Object> getTooltipArgsOfScreen(List<Object> list) {
        list.add(WOCRKeyBinds.EXECUTE_CA_SKILL.m_90863_());
        list.add(this.stamina_cost);
        // Turns ticks into seconds for the tooltip: a cooldown of 100 appears as 5.0.
        list.add(this.cooldown / 20.0);
        return list;
    }

    @OnlyIn(Dist.CLIENT)
    public void drawOnGui(BattleModeGui gui, SkillContainer container, GuiGraphics gg, float x, float y, float partialTick) {
        PoseStack pose = gg.m_280168_();
        pose.m_85836_();
        // The vertical shift by the sliding progression moves the icon and text together, and it
        // is undone by the closing pose call.
        pose.m_252880_(0.0F, gui.getSlidingProgression(), 0.0F);

        gg.m_280411_(this.getSkillTexture(), (int) x, (int) y, 24, 24, 0.0F, 0.0F, 1, 1, 1, 1);
        
        PlayerPatch<?> exec = container.getExecutor();
        boolean hasStamina = exec.getStamina() >= this.stamina_cost;

        // The warning replaces the countdown, so during a cooldown with low stamina only "Stamina
        // Low!" is drawn.
        if (!hasStamina) {
            gg.drawString(gui.getFont(), "Stamina Low!", x + 3, y + 15, 0xFF5555, true);
        } else {
            int cd = container.getDataManager().getDataValue(WOCRSkillDataKeys.COOLDOWN.get());
            if (cd > 0) {
                // One decimal place: 45 remaining ticks read as "2.3" seconds.
                gg.drawString(gui.getFont(), String.format("%.1f", cd / 20.0), x + 1, y + 8, 0xFFFFFF, true);
            }
        }

        pose.m_85849_();
    }
}
