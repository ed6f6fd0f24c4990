// Stand-in for Minecraft's BlockState: a block with property values; shape and solidity follow the block's flags.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();

    public BlockState(Block block) { this.block = block; }

    /** Plumbing: sets a property value in place (used while a block builds its default state). */
    public <T extends Comparable<T>> BlockState with(Property<T> p, T value) { values.put(p, value); return this; }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_60795_() { return block.properties().isAir; }
    public boolean m_280555_() { return block.properties().liquid; }
    public boolean m_280296_() { return block.properties().hasCollision; }
    /**
     * Every face counts as sturdy here whenever the block has collision, whatever the face or
     * position; the game checks the block's shape against the face.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return block.properties().hasCollision; }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.properties().hasCollision ? Shapes.m_83144_() : Shapes.m_83040_(); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.properties().destroyTime; }
    public RenderShape m_60799_() { return m_60795_() || m_280555_() ? RenderShape.INVISIBLE : RenderShape.MODEL; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Object v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p.m_61708_() + " as it does not exist in " + block);
        return (T) v;
    }

    @Override public String toString() { return "BlockState{" + block + values + "}"; }
}
