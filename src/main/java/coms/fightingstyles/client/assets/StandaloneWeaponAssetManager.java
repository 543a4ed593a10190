/*
 * Loads weapon geometry and animation JSON from client resources on each reload and serves it by
 * asset id. The prepare step reads every matching file, keys it by the id
 * StandaloneWeaponAssetLocator strips from its path, and derives parsed models, built runtime
 * models and parsed animations. The apply step swaps that whole result in as one LoadedAssets
 * object. Every getter and has-check reads that single volatile reference, so each lookup sees one
 * complete snapshot, and unknown ids give null or false.
 */
package coms.fightingstyles.client.assets;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;

public final class StandaloneWeaponAssetManager extends SimplePreparableReloadListener<StandaloneWeaponAssetManager.LoadedAssets> {
    /**
     * Single shared instance; the event class registers this one as the reload listener.
     */
    public static final StandaloneWeaponAssetManager INSTANCE = new StandaloneWeaponAssetManager();

    /**
     * volatile so that a snapshot assigned in apply is visible to threads calling the getters; it
     * starts empty, so lookups made before the first reload return null or false.
     */
    private volatile LoadedAssets loadedAssets = LoadedAssets.empty();

    private StandaloneWeaponAssetManager() {
    }

    @Override
    protected LoadedAssets m_5944_(ResourceManager resourceManager, ProfilerFiller profiler) {
        // The true flag strips ids with the model prefix and suffix, and false uses the animation
        // ones.
        Map<ResourceLocation, JsonObject> models = loadResources(resourceManager, "geo/item", ".geo.json", true);
        Map<ResourceLocation, JsonObject> animations = loadResources(resourceManager, "animations/item", ".animation.json", false);
        Map<ResourceLocation, StandaloneGeoModelData> parsedModels = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, JsonObject> entry : models.entrySet()) {
            parsedModels.put(entry.getKey(), StandaloneGeoParser.parse(entry.getValue()));
        }
        Map<ResourceLocation, StandaloneBedrockModel> runtimeModels = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, StandaloneGeoModelData> entry : parsedModels.entrySet()) {
            runtimeModels.put(entry.getKey(), StandaloneBedrockModelBuilder.build(entry.getValue()));
        }
        Map<ResourceLocation, StandaloneAnimationSet> parsedAnimations = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, JsonObject> entry : animations.entrySet()) {
            parsedAnimations.put(entry.getKey(), StandaloneAnimationParser.parse(entry.getValue()));
        }
        // ImmutableMap.copyOf keeps the LinkedHashMaps' iteration order and rejects null values,
        // so a parser or builder returning null would throw here.
        return new LoadedAssets(ImmutableMap.copyOf(models), ImmutableMap.copyOf(animations),
            ImmutableMap.copyOf(parsedModels), ImmutableMap.copyOf(runtimeModels), ImmutableMap.copyOf(parsedAnimations));
    }

    @Override
    protected void m_5787_(LoadedAssets loadedAssets, ResourceManager resourceManager, ProfilerFiller profiler) {
        this.loadedAssets = loadedAssets;
    }

    public JsonObject getModel(ResourceLocation assetId) {
        return this.loadedAssets.models().get(assetId);
    }

    public JsonObject getAnimation(ResourceLocation assetId) {
        return this.loadedAssets.animations().get(assetId);
    }

    public StandaloneGeoModelData getParsedModel(ResourceLocation assetId) {
        return this.loadedAssets.parsedModels().get(assetId);
    }

    public StandaloneAnimationSet getParsedAnimation(ResourceLocation assetId) {
        return this.loadedAssets.parsedAnimations().get(assetId);
    }

    public StandaloneBedrockModel getRuntimeModel(ResourceLocation assetId) {
        return this.loadedAssets.runtimeModels().get(assetId);
    }

    /**
     * The has-checks use containsKey on the same snapshot as the getters; because the maps hold no
     * nulls, hasX(id) agrees with getX(id) != null on one snapshot.
     */
    public boolean hasModel(ResourceLocation assetId) {
        return this.loadedAssets.models().containsKey(assetId);
    }

    public boolean hasAnimation(ResourceLocation assetId) {
        return this.loadedAssets.animations().containsKey(assetId);
    }

    public boolean hasParsedModel(ResourceLocation assetId) {
        return this.loadedAssets.parsedModels().containsKey(assetId);
    }

    public boolean hasParsedAnimation(ResourceLocation assetId) {
        return this.loadedAssets.parsedAnimations().containsKey(assetId);
    }

    public boolean hasRuntimeModel(ResourceLocation assetId) {
        return this.loadedAssets.runtimeModels().containsKey(assetId);
    }

    private static Map<ResourceLocation, JsonObject> loadResources(ResourceManager resourceManager, String directory, String suffix, boolean modelResources) {
        Map<ResourceLocation, JsonObject> results = new LinkedHashMap<>();
        // The filter tests the path suffix, so only files ending in the given extension are
        // opened.
        for (Map.Entry<ResourceLocation, Resource> entry : resourceManager.m_214159_(directory, resource -> resource.m_135815_().endsWith(suffix)).entrySet()) {
            // try-with-resources closes each reader even when JSON parsing throws.
            try (Reader reader = entry.getValue().m_215508_()) {
                JsonObject json = GsonHelper.m_13859_(reader);
                ResourceLocation assetId = modelResources ? StandaloneWeaponAssetLocator.assetIdFromModel(entry.getKey()) : StandaloneWeaponAssetLocator.assetIdFromAnimation(entry.getKey());
                results.put(assetId, json);
            } catch (IOException exception) {
                // An IOException on any one file aborts the whole load instead of skipping that
                // file; the message names its full resource location.
                throw new IllegalStateException("Failed to load standalone weapon asset " + entry.getKey(), exception);
            }
        }
        return results;
    }

    /**
     * Immutable snapshot of one reload, keeping the raw JSON maps alongside the derived maps, all
     * keyed by the same asset ids.
     */
    public record LoadedAssets(
        Map<ResourceLocation, JsonObject> models,
        Map<ResourceLocation, JsonObject> animations,
        Map<ResourceLocation, StandaloneGeoModelData> parsedModels,
        Map<ResourceLocation, StandaloneBedrockModel> runtimeModels,
        Map<ResourceLocation, StandaloneAnimationSet> parsedAnimations
    ) {
        /**
         * Empty snapshot used until the first reload has been applied.
         */
        private static LoadedAssets empty() {
            return new LoadedAssets(Map.of(), Map.of(), Map.of(), Map.of(), Map.of());
        }
    }
}
