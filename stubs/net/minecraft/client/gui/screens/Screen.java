// Stand-in for Minecraft's Screen: only the type is needed (no GUI here).
package net.minecraft.client.gui.screens;

public class Screen {
}
