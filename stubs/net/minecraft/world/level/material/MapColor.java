// Stand-in for Minecraft's MapColor: a block's colour on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    /** No colour. */
    public static final MapColor NONE = new MapColor(0, 0);
    /** The colour the mod's spawn blocks use. */
    public static final MapColor f_283779_ = new MapColor(1, 0x000000);

    public final int id;
    public final int col;

    private MapColor(int id, int col) { this.id = id; this.col = col; }
}
