// Stand-in for Epic Fight's AnimationEvent: time-stamped callbacks an animation fires on its patch as ticks pass.
package yesman.epicfight.api.animation.property;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class AnimationEvent {
    protected final E0 event;
    protected final Side side;
    protected Object[] params = new Object[0];

    protected AnimationEvent(E0 event, Side side) {
        this.event = event;
        this.side = side;
    }

    /** The callback: (entitypatch, animation, params). */
    @FunctionalInterface
    public interface E0 {
        void fire(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> animation, Object[] params);
    }

    public enum Side {
        CLIENT, SERVER, BOTH, LOCAL_CLIENT;

        public boolean predicate(LivingEntityPatch<?> patch) {
            return switch (this) {
                case BOTH -> true;
                case SERVER -> !patch.isLogicalClient();
                // LOCAL_CLIENT matches any client-side patch here, while Epic Fight limits it to
                // the local player's own patch.
                case CLIENT, LOCAL_CLIENT -> patch.isLogicalClient();
            };
        }
    }

    /** Runs the callback if the patch is on this event's side. */
    public void execute(LivingEntityPatch<?> patch, AssetAccessor<? extends StaticAnimation> animation) {
        if (this.side.predicate(patch)) {
            this.event.fire(patch, animation, this.params);
        }
    }

    /** Fires once when the elapsed time passes its time stamp. */
    public static class InTimeEvent extends AnimationEvent implements Comparable<InTimeEvent> {
        final float time;

        protected InTimeEvent(float time, E0 event, Side side) {
            super(event, side);
            this.time = time;
        }

        public static InTimeEvent create(float time, E0 event, Side side) {
            return new InTimeEvent(time, event, side);
        }

        public InTimeEvent params(Object... params) {
            this.params = params;
            return this;
        }

        public float getTime() {
            return this.time;
        }

        /** True when this event's time lies in (prev, now], or at 0 on the first tick. */
        public boolean isReached(float prevElapsed, float elapsed) {
            return (this.time > prevElapsed || (prevElapsed == 0.0F && this.time == 0.0F)) && this.time <= elapsed;
        }

        @Override
        public int compareTo(InTimeEvent o) {
            return Float.compare(this.time, o.time);
        }
    }

    /** Fires on every tick whose elapsed time lies within [start, end]. */
    public static class InPeriodEvent extends AnimationEvent {
        final float start;
        final float end;

        protected InPeriodEvent(float start, float end, E0 event, Side side) {
            super(event, side);
            this.start = start;
            this.end = end;
        }

        public static InPeriodEvent create(float start, float end, E0 event, Side side) {
            return new InPeriodEvent(start, end, event, side);
        }

        public InPeriodEvent params(Object... params) {
            this.params = params;
            return this;
        }

        public float getStart() {
            return this.start;
        }

        public float getEnd() {
            return this.end;
        }

        public boolean isInPeriod(float elapsed) {
            return this.start <= elapsed && elapsed <= this.end;
        }
    }

    /** Fires on begin, end or every tick, depending on the property it is added under. */
    public static class SimpleEvent extends AnimationEvent {
        protected SimpleEvent(E0 event, Side side) {
            super(event, side);
        }

        public static SimpleEvent create(E0 event, Side side) {
            return new SimpleEvent(event, side);
        }

        public SimpleEvent params(Object... params) {
            this.params = params;
            return this;
        }
    }
}
