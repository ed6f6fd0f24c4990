// Stand-in helper (not in Minecraft): a VertexConsumer that counts what is drawn, for tests and the launcher.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3f;

public class CountingVertexConsumer implements VertexConsumer {
    /** Finished vertices (endVertex calls). */
    public int vertices;
    /** Positions of the finished vertices, in order. */
    public final List<Vector3f> positions = new ArrayList<>();
    /** Last colour (0-255 ints), uv, light and normal seen. */
    public int r, g, b, a;
    public float u, v;
    public int lightU, lightV;
    public final Vector3f normal = new Vector3f();
    private final Vector3f pending = new Vector3f();

    public VertexConsumer m_5483_(double x, double y, double z) {
        pending.set((float) x, (float) y, (float) z);
        return this;
    }

    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        this.r = r; this.g = g; this.b = b; this.a = a;
        return this;
    }

    public VertexConsumer m_7421_(float u, float v) {
        this.u = u; this.v = v;
        return this;
    }

    /**
     * Overlay coordinates are ignored here, unlike the game's buffer builders, which store them.
     */
    public VertexConsumer m_7122_(int u, int v) {
        return this;
    }

    public VertexConsumer m_7120_(int u, int v) {
        this.lightU = u; this.lightV = v;
        return this;
    }

    public VertexConsumer m_5601_(float x, float y, float z) {
        normal.set(x, y, z);
        return this;
    }

    public void m_5752_() {
        vertices++;
        positions.add(new Vector3f(pending));
    }
}
