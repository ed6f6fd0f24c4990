// Stand-in for Forge's ModList: which mods are present (the ones with stand-ins here, plus this mod).
package net.minecraftforge.fml;

import java.util.Set;
import java.util.TreeSet;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * A fixed list of ids, unlike Forge, which lists the mods actually loaded.
     */
    private final Set<String> ids = new TreeSet<>(Set.of(
            "minecraft", "forge", "epicfight", "invincible", "cataclysm", "wom", "curios", "epicskills", "woc_remastered"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return ids.contains(modId);
    }
}
