// Stand-in for Epic Fight's RenderItemBase: an item renderer's trail (the mixin FlameNSoulsTrailMixin targets trailInfo()).
package yesman.epicfight.client.renderer.patched.item;

import yesman.epicfight.api.client.animation.property.TrailInfo;

public class RenderItemBase {
    protected TrailInfo trailInfo;

    public RenderItemBase() {
    }

    public RenderItemBase(TrailInfo trailInfo) {
        this.trailInfo = trailInfo;
    }

    public TrailInfo trailInfo() {
        return this.trailInfo;
    }
}
