// Stand-in for Forge's ParallelDispatchEvent: setup events; enqueueWork queues work that runQueued() (the launcher, after posting) runs.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> queue = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        // If work throws, runQueued stops there and this future never completes; Forge completes
        // it exceptionally.
        queue.add(() -> {
            work.run();
            f.complete(null);
        });
        return f;
    }

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) {
        CompletableFuture<T> f = new CompletableFuture<>();
        queue.add(() -> f.complete(work.get()));
        return f;
    }

    /** Runs the queued work in order, once (the launcher calls this after posting the event). */
    public void runQueued() {
        List<Runnable> work = new ArrayList<>(queue);
        queue.clear();
        work.forEach(Runnable::run);
    }
}
