// Stand-in for Mixin's CallbackInfo: not the real class; only the members this mod calls.
package org.spongepowered.asm.mixin.injection.callback;

/** Given to an @Inject handler: cancel() makes the target method return at once (only when cancellable). */
public class CallbackInfo {
    private String name;
    private boolean cancellable;

    public void cancel() {
        // Unlike Mixin's, nothing is recorded on cancel, and cancellable is never set in this
        // stub, so this always throws.
        if (!cancellable) {
            throw new IllegalStateException("The call " + name + " is not cancellable.");
        }
    }
}
