// Stand-in for Minecraft's Commands: a plain command runner. "effect give/clear" act on the entity, "invincible ..." on its combo skill; the rest are recorded.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

import com.github.L_Ender.cataclysm.init.ModEffect;
import com.p1nero.invincible.skill.ComboBasicAttack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class Commands {
    /** Every command run, in order. */
    public static final List<String> EXECUTED = new ArrayList<>();
    /** The commands that were only recorded (not acted on), in order. */
    public static final List<String> RECORDED = new ArrayList<>();

    /** Runs a command as the entity; returns 1 if it acted, 0 if it was only recorded or failed. */
    public static int run(Entity source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        EXECUTED.add(line);
        String[] args = line.trim().split("\\s+");
        boolean done = false;
        if (args.length >= 3 && args[0].equals("effect")) done = effect(source, args);
        else if (args.length >= 2 && args[0].equals("invincible")) done = invincible(source, args);
        if (!done) RECORDED.add(line);
        return done ? 1 : 0;
    }

    private static boolean effect(Entity source, String[] args) {
        // Only the @s target works here; the game resolves any entity selector.
        if (!args[2].equals("@s") || !(source instanceof LivingEntity living)) return false;
        if (args[1].equals("clear")) {
            if (args.length < 4) return living.m_21219_();
            MobEffect effect = findEffect(args[3]);
            return effect != null && living.m_21195_(effect);
        }
        if (!args[1].equals("give") || args.length < 4) return false;
        MobEffect effect = findEffect(args[3]);
        if (effect == null) return false;
        // Instant effects get seconds times 20 ticks here too; the game takes the number as ticks
        // for them, or 1 tick by default.
        int seconds = args.length > 4 ? Integer.parseInt(args[4]) : 30;
        int amplifier = args.length > 5 ? Integer.parseInt(args[5]) : 0;
        boolean hide = args.length > 6 && Boolean.parseBoolean(args[6]);
        return living.m_7292_(new MobEffectInstance(effect, seconds * 20, amplifier, false, !hide));
    }

    /** Looks the effect up in Forge's MOB_EFFECTS registry (ids without namespace are minecraft:), then in the boss mod's plain entries. */
    public static MobEffect findEffect(String id) {
        ResourceLocation key = new ResourceLocation(id.contains(":") ? id : "minecraft:" + id);
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(key);
        return effect != null ? effect : ModEffect.byId(key);
    }

    private static boolean invincible(Entity source, String[] args) {
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(source, PlayerPatch.class);
        if (patch == null) return false;
        SkillContainer container = patch.getSkill(SkillSlots.WEAPON_INNATE);
        if (container == null || !(container.getSkill() instanceof ComboBasicAttack skill)) return false;
        switch (args[1]) {
            case "consumeStack" -> skill.setStackSynchronize(container, Math.max(0, container.getStack() - Integer.parseInt(args[2])));
            case "setStack" -> skill.setStackSynchronize(container, Integer.parseInt(args[2]));
            default -> {
                return false;
            }
        }
        return true;
    }
}
