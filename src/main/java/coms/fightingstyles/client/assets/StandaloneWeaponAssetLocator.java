/*
 * Maps between short asset paths and full resource locations in the fightingstyles namespace. The
 * public builders wrap a path in a fixed directory prefix and file suffix for models, animations
 * and textures, and the package-private methods reverse this for models and animations. For
 * example, the path "sword" becomes "geo/item/sword.geo.json", and stripping that location gives
 * back "sword".
 */
package coms.fightingstyles.client.assets;

import net.minecraft.resources.ResourceLocation;

public final class StandaloneWeaponAssetLocator {
    private static final String MODEL_PREFIX = "geo/item/";
    private static final String MODEL_SUFFIX = ".geo.json";
    private static final String ANIMATION_PREFIX = "animations/item/";
    private static final String ANIMATION_SUFFIX = ".animation.json";
    private static final String TEXTURE_PREFIX = "textures/item/";
    private static final String TEXTURE_SUFFIX = ".png";

    private StandaloneWeaponAssetLocator() {
    }

    /**
     * The bare path with no prefix or suffix is the key form the manager's getters expect, the
     * same form strip produces.
     */
    public static ResourceLocation assetId(String resourcePath) {
        return new ResourceLocation("fightingstyles", resourcePath);
    }

    public static ResourceLocation modelResource(String resourcePath) {
        return new ResourceLocation("fightingstyles", MODEL_PREFIX + resourcePath + MODEL_SUFFIX);
    }

    public static ResourceLocation animationResource(String resourcePath) {
        return new ResourceLocation("fightingstyles", ANIMATION_PREFIX + resourcePath + ANIMATION_SUFFIX);
    }

    public static ResourceLocation textureResource(String resourcePath) {
        return new ResourceLocation("fightingstyles", TEXTURE_PREFIX + resourcePath + TEXTURE_SUFFIX);
    }

    static ResourceLocation assetIdFromModel(ResourceLocation resourceLocation) {
        return strip(resourceLocation, MODEL_PREFIX, MODEL_SUFFIX);
    }

    static ResourceLocation assetIdFromAnimation(ResourceLocation resourceLocation) {
        return strip(resourceLocation, ANIMATION_PREFIX, ANIMATION_SUFFIX);
    }

    /**
     * Strips only when both prefix and suffix match; otherwise the location is returned unchanged.
     * The namespace is taken from the input, whereas the builders always use fightingstyles.
     */
    private static ResourceLocation strip(ResourceLocation resourceLocation, String prefix, String suffix) {
        String path = resourceLocation.m_135815_();
        if (!path.startsWith(prefix) || !path.endsWith(suffix)) {
            return resourceLocation;
        }
        // For example, "animations/item/axe/heavy.animation.json" gives "axe/heavy", so
        // subdirectories stay part of the asset path.
        String assetPath = path.substring(prefix.length(), path.length() - suffix.length());
        return new ResourceLocation(resourceLocation.m_135827_(), assetPath);
    }
}
