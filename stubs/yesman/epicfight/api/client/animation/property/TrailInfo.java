// Stand-in for Epic Fight's TrailInfo: a weapon trail's texture and color, rebuilt through its Builder.
package yesman.epicfight.api.client.animation.property;

import net.minecraft.resources.ResourceLocation;

public record TrailInfo(ResourceLocation texturePath, float r, float g, float b, float startTime, float endTime) {
    public Builder unpackAsBuilder() {
        return new Builder().texture(this.texturePath).r(this.r).g(this.g).b(this.b).time(this.startTime, this.endTime);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private ResourceLocation texture;
        private float r = 1.0F;
        private float g = 1.0F;
        private float b = 1.0F;
        private float startTime;
        private float endTime;

        public Builder texture(ResourceLocation texture) {
            this.texture = texture;
            return this;
        }

        public Builder r(float r) {
            this.r = r;
            return this;
        }

        public Builder g(float g) {
            this.g = g;
            return this;
        }

        public Builder b(float b) {
            this.b = b;
            return this;
        }

        public Builder time(float startTime, float endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
            return this;
        }

        public TrailInfo create() {
            return new TrailInfo(this.texture, this.r, this.g, this.b, this.startTime, this.endTime);
        }
    }
}
