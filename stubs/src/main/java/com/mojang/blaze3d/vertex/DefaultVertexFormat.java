// Stand-in for Minecraft's DefaultVertexFormat: not the real class; only the members this mod calls.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** a position-and-colour format (the one the mod's translucent shapes use) */
    public static final VertexFormat f_85815_ = new VertexFormat("position_color");

    private DefaultVertexFormat() {
    }
}
