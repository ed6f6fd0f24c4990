// Stand-in for Minecraft's NoteBlockInstrument: the note block sounds a block can give.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument { HARP, BASEDRUM, SNARE, HAT, BASS }
