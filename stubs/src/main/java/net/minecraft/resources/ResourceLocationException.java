// Stand-in for Minecraft's ResourceLocationException: not the real class; only the members this mod calls.
package net.minecraft.resources;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
