/*
 * Implements a cataclysmic arts skill that the player casts with the EXPERIMENT_CA_SKILL-style
 * dedicated key EXECUTE_CA_SKILL. On the client, each container update polls that key and sends a
 * CAST request for this skill's slot. When the request goes through, executeOnServer charges
 * stamina, starts the cooldown and plays the attack animation. The COOLDOWN data value is the
 * shared state: a cast sets it to the configured tick count, and each update lowers it by one down
 * to 0. Client drawing reads that value and the stamina pool to show a cooldown timer or a
 * low-stamina warning.
 */
package com.pelrelor.woc_remastered.skill.cataclysmic_arts;

import com.pelrelor.woc_remastered.client.keybinds.WOCRKeyBinds;
import com.pelrelor.woc_remastered.gameasset.WOCRAnimations;
import com.pelrelor.woc_remastered.init.WOCRModTab;
import com.pelrelor.woc_remastered.skill.WOCRSkillCategories;
import com.pelrelor.woc_remastered.skill.WOCRSkillDataKeys;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Stream;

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
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

public class FlamePiercerSkill extends PassiveSkill {
    /**
     * This fixed key lets onRemoved remove exactly the listener that onInitiate added.
     */
    private static final UUID EVENT_UUID = UUID.fromString("33005835-7ed2-4edd-a2dc-b3c8004245b5");
    /**
     * Both values are filled only by setParams; cooldown is counted in ticks and shown divided by
     * 20 in tooltips and on the GUI.
     */
    private float stamina_cost;
    private int cooldown;

    public FlamePiercerSkill(SkillBuilder<? extends PassiveSkill> builder) {
        super(builder);
    }

    public static SkillBuilder createBuilder() {
        // With Resource NONE, stamina is handled by hand instead: canExecute checks it and
        // executeOnServer subtracts it.
        return createPassiveBuilder()
                .setCategory(WOCRSkillCategories.CATACLYSMIC_ARTS)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.NONE)
                .setCreativeTab(WOCRModTab.WOC_REMASTERED.get());
    }

    /**
     * Returns true when either stack from m_21205_ or m_21206_ has an item capability whose weapon
     * category is LONGSWORD or GREATSWORD. Stacks without a capability are dropped by the null
     * filter, and a null player gives false.
     */
    public static boolean isHoldRightWeaponCategory(Player player) {
        if (player == null) return false;
        return Stream.of(player.m_21205_(), player.m_21206_()).map(EpicFightCapabilities::getItemStackCapability)
                .filter(Objects::nonNull).anyMatch(cap -> cap.getWeaponCategory() == CapabilityItem.WeaponCategories.LONGSWORD || cap.getWeaponCategory() == CapabilityItem.WeaponCategories.GREATSWORD);
    }

    @Override
    public void setParams(CompoundTag parameters) {
        super.setParams(parameters);
        this.cooldown = parameters.m_128451_("cooldown");
        this.stamina_cost = parameters.m_128457_("stamina_cost");
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        // Example: with stamina_cost 4 and 3.5 stamina left, a survival player fails even at zero
        // cooldown, while a grounded creative player holding a longsword passes.
        PlayerPatch<?> executor = container.getExecutor();
        Player player = (Player) executor.getOriginal();
        boolean holdingWeapons = isHoldRightWeaponCategory(player);
        boolean isOnGround = player.m_20096_();
        boolean isCreative = player.m_7500_();

        // The player must stand on the ground with a suitable weapon. Creative players skip the
        // cooldown and stamina checks, but the ground and weapon checks still apply.
        return holdingWeapons && isOnGround && (isCreative || (container.getDataManager().getDataValue(WOCRSkillDataKeys.COOLDOWN.get()) <= 0
            && executor.getStamina() >= this.stamina_cost));
    }

    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        // The listener is registered only on the logical client, and it calls handleKeyInput for
        // each action event it receives.
        if (container.getExecutor().isLogicalClient()) {
            // Listen for the cataclysmic arts key press
            container.getExecutor().getEventListener().addEventListener(PlayerEventListener.EventType.ACTION_EVENT_SERVER, EVENT_UUID, (event) -> {
                // Detect if the execute skill key is pressed
                this.handleKeyInput(container);
            });
        }
    }

    @Override
    public void onRemoved(SkillContainer container) {
        container.getExecutor().getEventListener().removeListener(PlayerEventListener.EventType.ACTION_EVENT_SERVER, EVENT_UUID);
    }

    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);
        // Polling runs on every update, so a CAST request goes out on each update where the key
        // check returns true.
        if (container.getExecutor().isLogicalClient()) {
            this.handleKeyInput(container);  // Handle the key input on the client side
        }
        // This decrement uses setData, not setDataSync, and never goes below 0; for example, a
        // cooldown of 100 reaches 0 after 100 updates.
        int cd = container.getDataManager().getDataValue(WOCRSkillDataKeys.COOLDOWN.get());
        if (cd > 0) {
            container.getDataManager().setData(WOCRSkillDataKeys.COOLDOWN.get(), cd - 1);
        }
    }

    /**
     * Sends a CAST request for this container's own slot, found through ENUM_MANAGER by the slot's
     * universal ordinal, whenever m_90857_ on EXECUTE_CA_SKILL returns true; it does no cooldown
     * or stamina check of its own.
     */
    private void handleKeyInput(SkillContainer container) {
        // Check if the cataclysmic arts skill key is pressed
        if (WOCRKeyBinds.EXECUTE_CA_SKILL.m_90857_()) {
            // Send a request to the server to cast the skill
            CPSkillRequest packet = new CPSkillRequest(SkillSlot.ENUM_MANAGER.get(container.getSlot().universalOrdinal()), CPSkillRequest.WorkType.CAST);
            EpicFightNetworkManager.sendToServer(packet);
        }
    }

    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        super.executeOnServer(container, args);
        PlayerPatch<?> executor = container.getExecutor();
        Player player = (Player) executor.getOriginal();

        // Perform the skill logic
        if (!player.m_7500_()) {
            // Stamina is taken without any floor here; canExecute has checked that enough is left.
            executor.setStamina(executor.getStamina() - this.stamina_cost);
            executor.setStaminaRegenAwaitTicks(5); // Mengatur tunggu regenerasi
        }
        // The full cooldown is written with setDataSync so the client's GUI sees it. Creative
        // casts set it too, although canExecute ignores the cooldown for them.
        container.getDataManager().setDataSync(WOCRSkillDataKeys.COOLDOWN.get(), cooldown);
        // Play animation for skill effect
        container.getServerExecutor().playAnimationSynchronized(WOCRAnimations.FLAME_PIERCER_1, 0.1F);
    }

    @OnlyIn(Dist.CLIENT)
    public boolean shouldDraw(SkillContainer container) {
        PlayerPatch<?> exec = container.getExecutor();
        boolean hasStamina = exec.getStamina() >= this.stamina_cost;
        boolean onCooldown = container.getDataManager().getDataValue(WOCRSkillDataKeys.COOLDOWN.get()) > 0;
        // Returns true when stamina is below stamina_cost or the cooldown is still running, which
        // are the same two states that drawOnGui reports.
        return !hasStamina || onCooldown;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public List<Object> getTooltipArgsOfScreen(List<Object> list) {
        // The argument order is key name, stamina cost, then cooldown in seconds; for example, a
        // cooldown of 60 gives 3.0.
        list.add(WOCRKeyBinds.EXECUTE_CA_SKILL.m_90863_());
        list.add(this.stamina_cost);
        list.add(this.cooldown / 20.0D);
        return list;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void drawOnGui(BattleModeGui gui, SkillContainer container, GuiGraphics gg, float x, float y, float partialTick) {
        PoseStack pose = gg.m_280168_();
        pose.m_85836_();

        // Transform untuk slide animation
        pose.m_252880_(0.0F, gui.getSlidingProgression(), 0.0F);

        // Draw skill texture
        gg.m_280411_(this.getSkillTexture(), (int) x, (int) y, 24, 24, 0.0F, 0.0F, 1, 1, 1, 1);

        // Draw cooldown atau stamina warning
        PlayerPatch<?> exec = container.getExecutor();
        // Low stamina takes priority, so the cooldown number is drawn only when stamina covers
        // stamina_cost.
        boolean hasStamina = exec.getStamina() >= this.stamina_cost;

        if (!hasStamina) {
            gg.drawString(gui.getFont(), "Stamina Low!", x + 3, y + 15, 0xFF5555, true);
        } else {
            int cd = container.getDataManager().getDataValue(WOCRSkillDataKeys.COOLDOWN.get());
            if (cd > 0) {
                // Shows the remaining ticks as seconds to one decimal: 30 ticks prints 1.5, and
                // nothing is drawn once the cooldown reaches 0.
                gg.drawString(gui.getFont(), String.format("%.1f", cd / 20.0D), x + 1, y + 8, 0xFFFFFF, true);
            }
        }

        pose.m_85849_();
    }
}
