// Stand-in for Epic Fight's AnimationManager: a plain id -> animation registry filled by AnimationRegistryEvent builders and Animations' constants.
package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationManager {
    private static final Map<ResourceLocation, AnimationAccessor<?>> BY_NAME = new LinkedHashMap<>();
    private static final List<AnimationAccessor<?>> BY_ID = new ArrayList<>();

    /** Creates an accessor with the next id, builds its animation at once and registers both. */
    public static <A extends StaticAnimation> AnimationAccessor<A> register(ResourceLocation name, Function<AnimationAccessor<A>, A> factory) {
        Accessor<A> accessor = new Accessor<>(name, BY_ID.size());
        BY_ID.add(accessor);
        BY_NAME.put(name, accessor);
        accessor.animation = factory.apply(accessor);
        return accessor;
    }

    public static AnimationAccessor<? extends StaticAnimation> byKey(ResourceLocation name) {
        return BY_NAME.get(name);
    }

    public static AnimationAccessor<? extends StaticAnimation> byKey(String name) {
        return BY_NAME.get(new ResourceLocation(name));
    }

    public static Collection<AnimationAccessor<?>> all() {
        return BY_NAME.values();
    }

    public interface AnimationAccessor<A extends StaticAnimation> extends AssetAccessor<A> {
        int id();

    }

    /** The plain accessor: a name, a numeric id and the built animation. */
    public static class Accessor<A extends StaticAnimation> implements AnimationAccessor<A> {
        private final ResourceLocation name;
        private final int id;
        A animation;

        Accessor(ResourceLocation name, int id) {
            this.name = name;
            this.id = id;
        }

        @Override
        public A get() {
            return this.animation;
        }

        @Override
        public ResourceLocation registryName() {
            return this.name;
        }

        @Override
        public int id() {
            return this.id;
        }

        @Override
        public String toString() {
            return this.name.toString();
        }
    }

    public static class AnimationBuilder {
        private final String namespace;

        public AnimationBuilder(String namespace) {
            this.namespace = namespace;
        }

        public <A extends StaticAnimation> AnimationAccessor<A> nextAccessor(String path, Function<AnimationAccessor<A>, A> factory) {
            return AnimationManager.register(new ResourceLocation(this.namespace, path), factory);
        }
    }

    /** Posted on the mod bus by the launcher (see EpicFightMod.fireBuildEvents); each newBuilder runs its consumer at once. */
    public static class AnimationRegistryEvent extends Event {
        public void newBuilder(String namespace, Consumer<AnimationBuilder> task) {
            task.accept(new AnimationBuilder(namespace));
        }
    }
}
