/*
 * Holds one bone's translation, its rotation in radians as produced by the weapon animation
 * runtime, and its per-axis scale. IDENTITY means no change at all.
 */
package coms.fightingstyles.client.animation;

public record StandaloneWeaponBonePose(
        float translateX,
        float translateY,
        float translateZ,
        float xRot,
        float yRot,
        float zRot,
        float scaleX,
        float scaleY,
        float scaleZ) {
    public static final StandaloneWeaponBonePose IDENTITY =
            new StandaloneWeaponBonePose(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F);

    /**
     * Uses exact float equality, so even a translation of 0.0001 counts as a change and keeps the
     * bone in the pose map.
     */
    public boolean isIdentity() {
        return this.translateX == 0.0F
                && this.translateY == 0.0F
                && this.translateZ == 0.0F
                && this.xRot == 0.0F
                && this.yRot == 0.0F
                && this.zRot == 0.0F
                && this.scaleX == 1.0F
                && this.scaleY == 1.0F
                && this.scaleZ == 1.0F;
    }
}
