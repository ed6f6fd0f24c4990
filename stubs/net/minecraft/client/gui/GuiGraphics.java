// Stand-in for Minecraft's GuiGraphics: a real pose stack; blits and strings are recorded, not drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    /** Textures blitted, in order. */
    public final List<ResourceLocation> blits = new ArrayList<>();
    /** Strings drawn, in order. */
    public final List<String> strings = new ArrayList<>();

    /** pose. */
    public PoseStack m_280168_() {
        return pose;
    }

    /** blit (texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight). */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
        blits.add(texture);
    }

    /** Forge's drawString with float position: returns the x after the text. */
    public int drawString(Font font, String text, float x, float y, int color, boolean shadow) {
        strings.add(text);
        return (int) x + font.m_92895_(text);
    }
}
