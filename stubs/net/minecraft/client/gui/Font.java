// Stand-in for Minecraft's Font: no glyphs; every character is 6 pixels wide.
package net.minecraft.client.gui;

public class Font {
    /** width. */
    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * 6;
    }
}
