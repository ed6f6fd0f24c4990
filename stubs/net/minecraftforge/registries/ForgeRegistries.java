// Stand-in for Forge's ForgeRegistries: the game's registries, plus any made on demand by name; all() lists them in registration order.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;

public class ForgeRegistries {
    private static final Map<String, ForgeRegistry<?>> BY_NAME = new LinkedHashMap<>();
    /** Vanilla registries come first, in this order; others (modded) follow sorted by name. */
    private static final List<String> VANILLA_ORDER = List.of("minecraft:sound_event", "minecraft:fluid",
            "minecraft:mob_effect", "minecraft:block", "minecraft:enchantment", "minecraft:entity_type",
            "minecraft:item", "minecraft:potion", "minecraft:particle_type", "minecraft:block_entity_type",
            "minecraft:attribute", "minecraft:creative_mode_tab");

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = get(Keys.SOUND_EVENTS);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = get(Keys.MOB_EFFECTS);
    public static final IForgeRegistry<Block> BLOCKS = get(Keys.BLOCKS);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = get(Keys.ENTITY_TYPES);
    public static final IForgeRegistry<Item> ITEMS = get(Keys.ITEMS);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = get(Keys.ATTRIBUTES);

    public static final class Keys {
        public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENTS = key("sound_event");
        public static final ResourceKey<Registry<MobEffect>> MOB_EFFECTS = key("mob_effect");
        public static final ResourceKey<Registry<Block>> BLOCKS = key("block");
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = key("entity_type");
        public static final ResourceKey<Registry<Item>> ITEMS = key("item");
        public static final ResourceKey<Registry<Attribute>> ATTRIBUTES = key("attribute");

        private static <T> ResourceKey<Registry<T>> key(String name) {
            return ResourceKey.m_135788_(new ResourceLocation("minecraft", name));
        }
    }

    /** The registry for this key, made empty on first ask. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ForgeRegistry<T> get(ResourceKey<? extends Registry<T>> key) {
        return (ForgeRegistry<T>) BY_NAME.computeIfAbsent(key.m_135782_().toString(),
                n -> new ForgeRegistry<>((ResourceKey<Registry<T>>) key));
    }

    /** The registry with this name, made empty on first ask. */
    public static <T> ForgeRegistry<T> get(ResourceLocation registryName) {
        ForgeRegistry<T> r = find(registryName);
        return r != null ? r : get(ResourceKey.<T>m_135788_(registryName));
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ForgeRegistry<T> find(ResourceLocation registryName) {
        return (ForgeRegistry<T>) BY_NAME.get(registryName.toString());
    }

    /** Posts one RegisterEvent per registry on the bus, in all()'s order (what Forge does before common setup). */
    public static void fireRegistration(IEventBus bus) {
        // Only registries asked for before this call get an event; one first asked for later never
        // gets one.
        for (IForgeRegistry<?> r : all()) {
            bus.post(new RegisterEvent(r.getRegistryKey()));
        }
    }

    /** One line per registry: its name, entry count and ids. */
    public static List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (IForgeRegistry<?> r : all()) {
            lines.add(r.getRegistryName() + " (" + r.getKeys().size() + "): " + r.getKeys());
        }
        return lines;
    }

    /** Every registry known so far, in the order Forge posts RegisterEvent (vanilla order, then the rest by name). */
    public static synchronized List<IForgeRegistry<?>> all() {
        List<IForgeRegistry<?>> out = new ArrayList<>(BY_NAME.values());
        out.sort(Comparator.comparingInt((IForgeRegistry<?> r) -> {
            int i = VANILLA_ORDER.indexOf(r.getRegistryName().toString());
            // A vanilla registry that is not in VANILLA_ORDER sorts by name among the modded ones
            // rather than with vanilla.
            return i < 0 ? VANILLA_ORDER.size() : i;
        }).thenComparing(r -> r.getRegistryName().toString()));
        return out;
    }
}
