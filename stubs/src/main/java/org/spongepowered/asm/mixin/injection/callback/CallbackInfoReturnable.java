// Stand-in for Mixin's CallbackInfoReturnable: not the real class; only the members this mod calls.
package org.spongepowered.asm.mixin.injection.callback;

/** A CallbackInfo for a method with a result: setReturnValue cancels the call with that result. */
public class CallbackInfoReturnable<R> extends CallbackInfo {
    public void setReturnValue(R returnValue) {
        // The value is dropped in this stub; Mixin's keeps it as the method's result.
        cancel();
    }
}
