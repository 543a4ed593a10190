/*
 * Builds a model tree in which each part holds cubes, child parts, a pivot position and a
 * rotation. render walks the tree depth-first and draws each part's cubes under its own transform,
 * stacked on the transforms of its ancestors.
 */
package coms.fightingstyles.client.assets;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class StandaloneBedrockPart {
    @Nullable
    private final String name;
    /**
     * Set only by addChild; a part added to two parents keeps the last one as its parent but sits
     * in both child lists, so it is drawn under both.
     */
    @Nullable
    private StandaloneBedrockPart parent;
    private final List<StandaloneBedrockPart> children = new ArrayList<>();
    private final List<StandaloneBedrockCube> cubes = new ArrayList<>();
    /**
     * The pivot is in sixteenths of a block; applyTransform divides by 16, so x = 8 moves half a
     * block.
     */
    private float x;
    private float y;
    private float z;
    /**
     * Angles passed straight to the axis rotations in applyTransform; a value of zero skips that
     * rotation.
     */
    private float xRot;
    private float yRot;
    private float zRot;

    public StandaloneBedrockPart(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public StandaloneBedrockPart getParent() {
        return this.parent;
    }

    /**
     * Read-only views over the live lists, so later addChild or addCube calls show through them.
     */
    public List<StandaloneBedrockPart> getChildren() {
        return Collections.unmodifiableList(this.children);
    }

    public List<StandaloneBedrockCube> getCubes() {
        return Collections.unmodifiableList(this.cubes);
    }

    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float xRot, float yRot, float zRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }

    public void addChild(StandaloneBedrockPart child) {
        child.parent = this;
        this.children.add(child);
    }

    public void addCube(StandaloneBedrockCube cube) {
        this.cubes.add(cube);
    }

    /**
     * Moves to the pivot first, then turns about z, y and x in that order; changing the order
     * changes where rotated cubes land.
     */
    public void applyTransform(PoseStack poseStack) {
        poseStack.m_252880_(this.x / 16.0F, this.y / 16.0F, this.z / 16.0F);
        if (this.zRot != 0.0F) {
            poseStack.m_252781_(Axis.f_252403_.m_252961_(this.zRot));
        }
        if (this.yRot != 0.0F) {
            poseStack.m_252781_(Axis.f_252436_.m_252961_(this.yRot));
        }
        if (this.xRot != 0.0F) {
            poseStack.m_252781_(Axis.f_252529_.m_252961_(this.xRot));
        }
    }

    /**
     * Pushes a pose so that this part's transform also reaches its children but is undone on
     * return; cubes are compiled with the pose as it stands after the transform.
     */
    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        this.applyTransform(poseStack);
        PoseStack.Pose pose = poseStack.m_85850_();
        for (StandaloneBedrockCube cube : this.cubes) {
            cube.compile(pose, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        for (StandaloneBedrockPart child : this.children) {
            child.render(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        // Pops the pose pushed above; without this, this part's transform would leak into the
        // sibling drawn next.
        poseStack.m_85849_();
    }
}
