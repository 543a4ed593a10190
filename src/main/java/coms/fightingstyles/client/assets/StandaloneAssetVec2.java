/*
 * Immutable pair of float coordinates, x and y, with value equality.
 */
package coms.fightingstyles.client.assets;

public record StandaloneAssetVec2(float x, float y) {
}
