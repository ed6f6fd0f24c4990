// Stand-in for Mixin's CallbackInfo: a real cancel flag, so a mixin method can be called directly.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String id;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String id, boolean cancellable) {
        this.id = id;
        this.cancellable = cancellable;
    }

    public String getId() {
        return id;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Mixin throws CancellationException here, not IllegalStateException.
     */
    public void cancel() {
        if (!cancellable) throw new IllegalStateException("CallbackInfo " + id + " is not cancellable");
        cancelled = true;
    }
}
