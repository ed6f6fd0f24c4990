// Stand-in for Minecraft's BlockBehaviour: what every block shares, with its Properties.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    /** How a block is made: the game's setters, plus plain flags (air, liquid, collision) for the stand-in's own blocks. */
    public static class Properties {
        public NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
        public MapColor mapColor = MapColor.NONE;
        public SoundType soundType = SoundType.f_56739_;
        public float destroyTime;
        public float explosionResistance;
        public PushReaction pushReaction = PushReaction.NORMAL;
        public boolean isAir;
        public boolean liquid;
        public boolean hasCollision = true;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_280658_(NoteBlockInstrument i) { instrument = i; return this; }
        public Properties m_284180_(MapColor c) { mapColor = c; return this; }
        public Properties m_60918_(SoundType s) { soundType = s; return this; }
        public Properties m_60913_(float destroy, float resistance) { destroyTime = destroy; explosionResistance = resistance; return this; }
        public Properties m_278166_(PushReaction p) { pushReaction = p; return this; }

        /**
         * Here air() and liquid() also clear collision; in the game they only set their flag, and
         * collision is cleared by a separate noCollission call.
         */
        public Properties air() { isAir = true; hasCollision = false; return this; }
        public Properties liquid() { liquid = true; hasCollision = false; return this; }
        public Properties noCollision() { hasCollision = false; return this; }
    }
}
