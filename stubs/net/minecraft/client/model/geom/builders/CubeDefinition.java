// Stand-in for Minecraft's CubeDefinition: one box of a part before baking.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public final class CubeDefinition {
    private final int texU, texV;
    private final float x, y, z, w, h, d;
    private final CubeDeformation grow;

    CubeDefinition(int texU, int texV, float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        this.texU = texU; this.texV = texV;
        this.x = x; this.y = y; this.z = z;
        this.w = w; this.h = h; this.d = d;
        this.grow = grow;
    }

    /** Bakes into a cube; the uv rectangle is the box's unfolded size from its texture offset. */
    public ModelPart.Cube bake(int texWidth, int texHeight) {
        return new ModelPart.Cube(
            x - grow.growX, y - grow.growY, z - grow.growZ,
            x + w + grow.growX, y + h + grow.growY, z + d + grow.growZ,
            texU / (float) texWidth, texV / (float) texHeight,
            (texU + 2 * (d + w)) / (float) texWidth, (texV + d + h) / (float) texHeight);
    }
}
