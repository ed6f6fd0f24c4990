// Stand-in for the Invincible combo library's InputManager: combo keys reach the server player's combo skill, from a test's press() or from registered key mappings.
package com.p1nero.invincible.client;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.p1nero.invincible.api.skill.ComboType;
import com.p1nero.invincible.skill.ComboBasicAttack;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.fml.loading.ModLauncher;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class InputManager {
    private static final Map<ComboType, KeyMapping> KEYS = new LinkedHashMap<>();
    private static final Set<ComboType> DOWN = new HashSet<>();

    public static void register(ComboType type, KeyMapping keyMapping) {
        KEYS.put(type, keyMapping);
    }

    public static Map<ComboType, KeyMapping> getKeys() {
        return KEYS;
    }

    /** A tap of the combo key: the server player's weapon innate combo skill takes it. */
    public static boolean press(ComboType type) {
        return press(type, 0);
    }

    /** A press held heldTicks ticks, delivered on release (for the pressed-time conditions). */
    public static boolean press(ComboType type, int heldTicks) {
        ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(ModLauncher.serverPlayer, ServerPlayerPatch.class);
        if (patch == null) return false;
        SkillContainer container = patch.getSkill(SkillSlots.WEAPON_INNATE);
        if (container == null || !(container.getSkill() instanceof ComboBasicAttack skill)) return false;
        return skill.executeInput(container, type, heldTicks);
    }

    /** Client tick: a registered key mapping going down is a press. */
    public static void tick() {
        for (Map.Entry<ComboType, KeyMapping> entry : KEYS.entrySet()) {
            boolean down = entry.getValue().m_90857_();
            if (down && DOWN.add(entry.getKey())) press(entry.getKey());
            else if (!down) DOWN.remove(entry.getKey());
        }
    }
}
