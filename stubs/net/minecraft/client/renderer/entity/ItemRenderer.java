// Stand-in for Minecraft's ItemRenderer: only the static buffer lookups (no glint here).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public class ItemRenderer {
    /** getFoilBuffer. */
    public static VertexConsumer m_115184_(MultiBufferSource buffers, RenderType type, boolean isItem, boolean foil) {
        // Ignores foil; the game layers a glint buffer.
        return buffers.m_6299_(type);
    }

    /** getFoilBufferDirect. */
    public static VertexConsumer m_115222_(MultiBufferSource buffers, RenderType type, boolean noEntity, boolean foil) {
        return buffers.m_6299_(type);
    }
}
