// Stand-in for Epic Fight's Armatures: the biped armature behind an accessor.
package yesman.epicfight.gameasset;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.model.armature.HumanoidArmature;

public class Armatures {
    public static final ArmatureAccessor<HumanoidArmature> BIPED = new ArmatureAccessor<>(new ResourceLocation("epicfight", "entity/biped"), HumanoidArmature::new);

    public static class ArmatureAccessor<A extends Armature> implements AssetAccessor<A> {
        private final ResourceLocation name;
        private final Supplier<A> factory;
        private A armature;

        public ArmatureAccessor(ResourceLocation name, Supplier<A> factory) {
            this.name = name;
            this.factory = factory;
        }

        @Override
        public A get() {
            if (this.armature == null) this.armature = this.factory.get();
            return this.armature;
        }

        @Override
        public ResourceLocation registryName() {
            return this.name;
        }
    }
}
