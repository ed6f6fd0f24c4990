// Stand-in for Epic Fight's PlayerEventListener: per-player listeners keyed by event type and UUID; the stand-in's Forge handlers trigger them.
package yesman.epicfight.world.entity.eventlistener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class PlayerEventListener {
    private final PlayerPatch<?> playerpatch;
    private final Map<EventType<?>, Map<UUID, Consumer<?>>> listeners = new HashMap<>();

    public PlayerEventListener(PlayerPatch<?> playerpatch) {
        this.playerpatch = playerpatch;
    }

    public <T extends PlayerEvent<?>> void addEventListener(EventType<T> type, UUID uuid, Consumer<T> listener) {
        this.listeners.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(uuid, listener);
    }

    /**
     * In this stub the priority argument is ignored and the call forwards to the three-argument
     * overload, so listeners of a type run in the order they were first added, unlike Epic Fight,
     * which orders listeners by their priority.
     */
    public <T extends PlayerEvent<?>> void addEventListener(EventType<T> type, UUID uuid, Consumer<T> listener, int priority) {
        this.addEventListener(type, uuid, listener);
    }

    public void removeListener(EventType<?> type, UUID uuid) {
        Map<UUID, Consumer<?>> map = this.listeners.get(type);
        if (map != null) map.remove(uuid);
    }

    /** Calls every listener of the type on the matching side; returns true if the event was canceled. */
    @SuppressWarnings("unchecked")
    public <T extends PlayerEvent<?>> boolean triggerEvents(EventType<T> type, T event) {
        if (!type.shouldActive(this.playerpatch.isLogicalClient())) return false;
        Map<UUID, Consumer<?>> map = this.listeners.get(type);
        if (map == null) return false;
        List<Consumer<?>> snapshot = new ArrayList<>(map.values());
        for (Consumer<?> c : snapshot) ((Consumer<T>) c).accept(event);
        return event.isCanceled();
    }

    public static class EventType<T extends PlayerEvent<?>> {
        public static final EventType<ActionEvent<ServerPlayerPatch>> ACTION_EVENT_SERVER = new EventType<>("action_event_server", Side.SERVER);
        public static final EventType<ActionEvent<?>> ACTION_EVENT_CLIENT = new EventType<>("action_event_client", Side.CLIENT);
        public static final EventType<AnimationEndEvent> ANIMATION_END_EVENT = new EventType<>("animation_end_event", Side.BOTH);
        public static final EventType<AttackEndEvent> ATTACK_ANIMATION_END_EVENT = new EventType<>("attack_animation_end_event", Side.SERVER);
        public static final EventType<TakeDamageEvent.Attack> TAKE_DAMAGE_EVENT_ATTACK = new EventType<>("take_damage_event_attack", Side.SERVER);
        public static final EventType<TakeDamageEvent.Hurt> TAKE_DAMAGE_EVENT_HURT = new EventType<>("take_damage_event_hurt", Side.SERVER);
        public static final EventType<TakeDamageEvent.Damage> TAKE_DAMAGE_EVENT_DAMAGE = new EventType<>("take_damage_event_damage", Side.SERVER);
        public static final EventType<DealDamageEvent.Attack> DEAL_DAMAGE_EVENT_ATTACK = new EventType<>("deal_damage_event_attack", Side.SERVER);
        public static final EventType<DealDamageEvent.Hurt> DEAL_DAMAGE_EVENT_HURT = new EventType<>("deal_damage_event_hurt", Side.SERVER);
        public static final EventType<DealDamageEvent.Damage> DEAL_DAMAGE_EVENT_DAMAGE = new EventType<>("deal_damage_event_damage", Side.SERVER);
        public static final EventType<SkillExecuteEvent> SKILL_EXECUTE_EVENT = new EventType<>("skill_execute_event", Side.BOTH);
        public static final EventType<DeathEvent> DEATH_EVENT = new EventType<>("death_event", Side.SERVER);
        public static final EventType<FallEvent> FALL_EVENT = new EventType<>("fall_event", Side.BOTH);

        private final String name;
        private final Side side;

        public EventType(String name, Side side) {
            this.name = name;
            this.side = side;
        }

        public boolean shouldActive(boolean isClient) {
            return this.side == Side.BOTH || (this.side == Side.CLIENT) == isClient;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    public enum Side {
        CLIENT, SERVER, BOTH
    }
}
