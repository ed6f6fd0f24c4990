// Stand-in for Forge's loader and the game's start: constructs the mod, fires its registration and setup, and ticks one world.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLauncher {
    public static ServerLevel serverLevel;
    public static ServerPlayer serverPlayer;
    public static ClientLevel clientLevel;
    public static LocalPlayer localPlayer;
    /** The constructed @Mod instance. */
    public static Object mod;
    /** The classes the mixin config lists, loaded as Mixin would find them. */
    public static final List<Class<?>> MIXINS = new ArrayList<>();

    public record World(ServerLevel level, ServerPlayer player) {}

    public static void main(String[] args) throws Exception {
        World world = start();
        for (String line : net.minecraftforge.registries.ForgeRegistries.describe()) {
            System.out.println(line);
        }
        for (int i = 0; i < 20; i++) {
            tick();
        }
        System.out.println("Ran 20 ticks; player " + world.player().m_20148_() + " at tick " + world.player().f_19797_);
    }

    /** Steps 1-3 run once per JVM (registries can be filled once); step 4 builds a fresh world each call. */
    public static synchronized World start() throws Exception {
        if (mod == null) {
            load();
        }
        serverLevel = new ServerLevel();
        clientLevel = new ClientLevel();
        serverPlayer = new ServerPlayer(serverLevel);
        localPlayer = new LocalPlayer(clientLevel);
        Minecraft.m_91087_().f_91074_ = localPlayer;
        Minecraft.m_91087_().f_91073_ = clientLevel;
        serverLevel.m_7967_(serverPlayer);
        clientLevel.m_7967_(localPlayer);
        return new World(serverLevel, serverPlayer);
    }

    /** One game tick: the server side, then the client side. */
    public static void tick() {
        // Both sides tick in turn on this one thread, the server first; in the game an integrated
        // server ticks on a thread of its own.
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.ServerTickEvent(net.minecraftforge.event.TickEvent.Phase.START));
        serverLevel.tick();
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.ServerTickEvent(net.minecraftforge.event.TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.ClientTickEvent(net.minecraftforge.event.TickEvent.Phase.START));
        clientLevel.tick();
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.ClientTickEvent(net.minecraftforge.event.TickEvent.Phase.END));
    }

    private static void load() throws Exception {
        String modId = readModId();
        Set<Class<?>> classes = scanClasses();
        net.minecraft.world.effect.MobEffects.bootstrap();
        new yesman.epicfight.main.EpicFightMod();
        // The boss mod's item that MechX-12 looks up by id.
        net.minecraftforge.registries.ForgeRegistries.ITEMS.register(com.github.L_Ender.cataclysm.init.ModItems.LASER_GATLING.getId(), com.github.L_Ender.cataclysm.init.ModItems.LASER_GATLING.get());
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // 1. The @Mod class with the id of mods.toml.
        for (Class<?> c : classes) {
            Mod annotation = c.getAnnotation(Mod.class);
            if (annotation != null && annotation.value().equals(modId)) {
                mod = c.getConstructor().newInstance();
            }
        }
        if (mod == null) {
            throw new IllegalStateException("No @Mod class for " + modId);
        }
        // 2. Every @Mod.EventBusSubscriber of the mod, on its bus; client ones too.
        String modPackage = mod.getClass().getPackageName();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Subscribers are chosen by package prefix, and their dist list and modid are ignored,
            // so client-only subscribers are registered as well; Forge picks them by mod id and
            // skips those whose dist list lacks the running side.
            if (sub != null && c.getPackageName().startsWith(modPackage) && !Modifier.isAbstract(c.getModifiers())) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        for (String name : readMixinClasses()) {
            // The listed mixin classes are only loaded into MIXINS, and nothing is woven into
            // their target classes as Mixin would do.
            MIXINS.add(Class.forName(name));
        }
        // 3. The mod bus, in Forge's order.
        net.minecraftforge.registries.ForgeRegistries.fireRegistration(modBus);
        post(modBus, new net.minecraftforge.event.entity.EntityAttributeCreationEvent());
        net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent common = new net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent();
        post(modBus, common);
        common.runQueued();
        // Common and client setup both run here in one process, and each one's queued work runs
        // right after its post on this thread; Forge posts client setup only on a physical client.
        net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent client = new net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent();
        post(modBus, client);
        client.runQueued();
        post(modBus, new net.minecraftforge.client.event.RegisterKeyMappingsEvent());
        post(modBus, new net.minecraftforge.client.event.EntityRenderersEvent.RegisterLayerDefinitions());
        post(modBus, new net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers());
        yesman.epicfight.main.EpicFightMod.fireBuildEvents(modBus);
    }

    private static void post(IEventBus bus, Event event) {
        bus.post(event);
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = ModLauncher.class.getResourceAsStream("/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String readModId() throws IOException {
        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(resource("META-INF/mods.toml"));
        m.find();
        return m.group(1);
    }

    /** The classes named by the mixin config that mods.toml points at, common and client. */
    private static List<String> readMixinClasses() throws IOException {
        List<String> names = new ArrayList<>();
        Matcher config = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"").matcher(resource("META-INF/mods.toml"));
        if (!config.find()) {
            return names;
        }
        String json = resource(config.group(1));
        Matcher pkg = Pattern.compile("\"package\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
        pkg.find();
        Matcher lists = Pattern.compile("\"(mixins|client|server)\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(json);
        while (lists.find()) {
            Matcher entry = Pattern.compile("\"([^\"]+)\"").matcher(lists.group(2));
            while (entry.find()) {
                names.add(pkg.group(1) + "." + entry.group(1));
            }
        }
        return names;
    }

    /** Every class on the class path's directories, each once, loaded without running their static code. */
    private static Set<Class<?>> scanClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        Set<Class<?>> classes = new LinkedHashSet<>();
        URL root = ModLauncher.class.getResource("/META-INF/mods.toml");
        Path base = Path.of(root.toURI()).getParent().getParent().toAbsolutePath().normalize();
        List<Path> dirs = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            Path p = Path.of(entry).toAbsolutePath().normalize();
            if (!entry.isEmpty() && Files.isDirectory(p) && !dirs.contains(p)) {
                dirs.add(p);
            }
        }
        if (!dirs.contains(base)) {
            dirs.add(base);
        }
        for (Path dir : dirs) {
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    String name = dir.relativize(f).toString().replace(java.io.File.separatorChar, '.');
                    name = name.substring(0, name.length() - ".class".length());
                    classes.add(Class.forName(name, false, ModLauncher.class.getClassLoader()));
                }
            }
        }
        return classes;
    }
}
