/*
 * Holds a built model's parts by name plus its root parts, and renders by passing each root the
 * same pose stack and vertex consumer in list order.
 */
package coms.fightingstyles.client.assets;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class StandaloneBedrockModel {
    private final Map<String, StandaloneBedrockPart> parts;
    private final List<StandaloneBedrockPart> roots;

    public StandaloneBedrockModel(Map<String, StandaloneBedrockPart> parts, List<StandaloneBedrockPart> roots) {
        // Both collections become unmodifiable copies; Map.copyOf and List.copyOf throw on null
        // entries, and Map.copyOf does not keep insertion order.
        this.parts = Map.copyOf(new LinkedHashMap<>(parts));
        this.roots = List.copyOf(new ArrayList<>(roots));
    }

    @Nullable
    public StandaloneBedrockPart getPart(String name) {
        return this.parts.get(name);
    }

    public List<StandaloneBedrockPart> getRoots() {
        return this.roots;
    }

    /**
     * Follows parent links up from the named part and then reverses, so the list runs root first,
     * e.g. hand under arm under body gives [body, arm, hand]; an unknown name gives an empty list.
     */
    public List<StandaloneBedrockPart> getPath(String name) {
        StandaloneBedrockPart part = this.parts.get(name);
        if (part == null) {
            return List.of();
        }

        List<StandaloneBedrockPart> path = new ArrayList<>();
        while (part != null) {
            path.add(part);
            part = part.getParent();
        }
        Collections.reverse(path);
        return path;
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        for (StandaloneBedrockPart root : this.roots) {
            root.render(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }
}
