// Stand-in for Minecraft's MobEffects: the game's effects the mod uses, as plain effects.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19591_ = new MobEffect(MobEffectCategory.BENEFICIAL, 16773073);
    public static final MobEffect f_19615_ = new MobEffect(MobEffectCategory.HARMFUL, 7561558);
    public static final MobEffect f_19618_ = new MobEffect(MobEffectCategory.BENEFICIAL, 16262179);
    public static final MobEffect f_19620_ = new MobEffect(MobEffectCategory.HARMFUL, 13565951);
    public static final MobEffect f_216964_ = new MobEffect(MobEffectCategory.HARMFUL, 2696993);

    /** The game's own effects that commands name by id, put in the effect registry as the game's bootstrap does (called by the launcher); the fields above stand under their own ids. */
    public static void bootstrap() {
        for (String id : new String[] {"fire_resistance", "invisibility", "jump_boost", "levitation", "resistance", "slow_falling", "speed"}) {
            // Others get colour 0, no modifiers; the game's speed raises movement speed.
            MobEffect effect = id.equals("slow_falling") ? f_19591_ : id.equals("levitation") ? f_19620_ : new MobEffect(MobEffectCategory.BENEFICIAL, 0);
            net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.register(new net.minecraft.resources.ResourceLocation(id), effect);
        }
    }
}
