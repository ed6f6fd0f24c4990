// Stand-in for Minecraft's MultiBufferSource: hands out a vertex consumer per render type (a lambda will do in tests).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    /** getBuffer. */
    VertexConsumer m_6299_(RenderType type);
}
