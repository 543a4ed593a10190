// Stand-in for Forge's ParallelDispatchEvent: not the real class; only the members this mod calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

/**
 * A loading event whose listeners may queue work for the main thread (enqueueWork); the host runs the queued
 * work after the post with runEnqueuedWork(), in the order it was queued.
 */
public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public ParallelDispatchEvent() {
    }

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            try {
                runnable.run();
                future.complete(null);
            } catch (RuntimeException | Error e) {
                future.completeExceptionally(e);
                // A rethrow stops runEnqueuedWork and drops later work, whereas Forge only fails
                // this future.
                throw e;
            }
        });
        return future;
    }

    /** Host: runs (and clears) the work the listeners queued; returns how many pieces ran. */
    public int runEnqueuedWork() {
        List<Runnable> todo = new ArrayList<>(work);
        work.clear();
        for (Runnable r : todo) {
            r.run();
        }
        return todo.size();
    }
}
