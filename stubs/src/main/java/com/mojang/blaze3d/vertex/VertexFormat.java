// Stand-in for Minecraft's VertexFormat: not the real class; only the members this mod calls.
package com.mojang.blaze3d.vertex;

/** A named vertex layout; nothing is uploaded here. */
public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "VertexFormat[" + name + "]";
    }

    public enum Mode {
        LINES,
        TRIANGLES,
        QUADS
    }
}
