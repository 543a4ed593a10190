/*
 * Plays keyframed weapon animation clips per hand and samples them into bone poses at render time.
 * play checks the clip names against the parsed animation set and stores the sequence, with its
 * start from m_46467_(), in a static EnumMap. getBonePoses turns the time since then into a clip
 * and a time within that clip. Clips play back to back and the last one may loop; otherwise the
 * entry is dropped once the sequence ends.
 */
package coms.fightingstyles.client.animation;

import coms.fightingstyles.client.FirearmClientState;
import coms.fightingstyles.client.assets.StandaloneAnimationClip;
import coms.fightingstyles.client.assets.StandaloneAnimationKeyframe;
import coms.fightingstyles.client.assets.StandaloneAnimationSet;
import coms.fightingstyles.client.assets.StandaloneAssetVec3;
import coms.fightingstyles.client.assets.StandaloneBoneAnimationData;
import coms.fightingstyles.client.assets.StandaloneWeaponAssetLocator;
import coms.fightingstyles.client.assets.StandaloneWeaponAssetManager;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;

import org.jetbrains.annotations.Nullable;

public final class StandaloneHeldWeaponAnimationRuntime {
    private static final float TICKS_PER_SECOND = 20.0F;
    private static final StandaloneAssetVec3 ZERO = StandaloneAssetVec3.ZERO;
    private static final StandaloneAssetVec3 ONE = new StandaloneAssetVec3(1.0F, 1.0F, 1.0F);
    /**
     * Holds at most one sequence per hand, and play replaces the earlier one.
     */
    private static final Map<InteractionHand, ActiveAnimation> ACTIVE_ANIMATIONS =
            new EnumMap<>(InteractionHand.class);

    private StandaloneHeldWeaponAnimationRuntime() {
    }

    public static void play(InteractionHand hand, String resourcePath, List<String> clipNames) {
        if (clipNames.isEmpty()) {
            ACTIVE_ANIMATIONS.remove(hand);
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }

        ResourceLocation assetId = StandaloneWeaponAssetLocator.assetId(resourcePath);
        StandaloneAnimationSet animationSet = StandaloneWeaponAssetManager.INSTANCE.getParsedAnimation(assetId);
        SequenceLayout layout = SequenceLayout.create(animationSet, clipNames);
        // If the asset is missing, or no listed name is in the set, any animation already playing
        // on this hand stays in place.
        if (animationSet == null || layout == null) {
            return;
        }

        // The names are copied, so later changes to the caller's list do not affect playback.
        ACTIVE_ANIMATIONS.put(hand, new ActiveAnimation(
                resourcePath,
                List.copyOf(clipNames),
                minecraft.f_91073_.m_46467_(),
                layout.totalLengthSeconds(),
                layout.loopsLastClip()));
    }

    public static void stop(InteractionHand hand) {
        ACTIVE_ANIMATIONS.remove(hand);
    }

    @Nullable
    public static Map<String, StandaloneWeaponBonePose> getBonePoses(
            InteractionHand hand,
            String resourcePath,
            float partialTick) {
        ActiveAnimation activeAnimation = ACTIVE_ANIMATIONS.get(hand);
        // A different resourcePath yields no poses but keeps the entry, so playback resumes if the
        // same path is requested again.
        if (activeAnimation == null || !activeAnimation.resourcePath().equals(resourcePath)) {
            return null;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            ACTIVE_ANIMATIONS.remove(hand);
            return null;
        }

        ResourceLocation assetId = StandaloneWeaponAssetLocator.assetId(resourcePath);
        StandaloneAnimationSet animationSet = StandaloneWeaponAssetManager.INSTANCE.getParsedAnimation(assetId);
        if (animationSet == null) {
            ACTIVE_ANIMATIONS.remove(hand);
            return null;
        }

        // Example: started at 100, m_46467_() now 130 and partialTick 0.5 give (30 + 0.5) / 20 =
        // 1.525 seconds.
        float elapsedSeconds = (minecraft.f_91073_.m_46467_() - activeAnimation.startGameTime() + partialTick) / TICKS_PER_SECOND;
        // A looping sequence never expires here. It ends only through stop, an empty play, or a
        // missing level or asset.
        if (!activeAnimation.loopsLastClip() && elapsedSeconds > activeAnimation.totalLengthSeconds()) {
            ACTIVE_ANIMATIONS.remove(hand);
            return null;
        }

        return sampleSequence(
                animationSet,
                activeAnimation.clipNames(),
                elapsedSeconds,
                activeAnimation.loopsLastClip(),
                partialTick);
    }

    /**
     * Walks the clips in order, subtracting each length until the remaining time falls inside one.
     * Example: with clips of 1.0 and 2.0 seconds at 1.5 seconds, the first is skipped with 0.5
     * left, and the second is sampled at 0.5. Missing names are skipped and add no time, which
     * matches SequenceLayout's total. Returns null when the last name is missing and the time is
     * past every earlier clip.
     */
    @Nullable
    private static Map<String, StandaloneWeaponBonePose> sampleSequence(
            StandaloneAnimationSet animationSet,
            List<String> clipNames,
            float elapsedSeconds,
            boolean loopsLastClip,
            float partialTick) {
        float remainingSeconds = Math.max(elapsedSeconds, 0.0F);
        for (int index = 0; index < clipNames.size(); index++) {
            StandaloneAnimationClip clip = animationSet.get(clipNames.get(index));
            if (clip == null) {
                continue;
            }

            float clipLength = Math.max(clip.animationLength(), 0.0F);
            boolean lastClip = index == clipNames.size() - 1;
            // Wraps the time into the looped clip: a length of 2.0 with 5.5 seconds left samples
            // at 1.5. A zero-length last clip skips this branch and samples at 0.
            if (lastClip && loopsLastClip && clipLength > 0.0F) {
                return sampleClip(clip, remainingSeconds % clipLength, partialTick);
            }

            // A last clip that does not loop takes all the remaining time, passed to Mth.m_14036_
            // with 0 and clipLength as bounds. Zero-length clips sample at 0.
            if (lastClip || remainingSeconds <= clipLength) {
                return sampleClip(clip, clipLength <= 0.0F ? 0.0F : Mth.m_14036_(remainingSeconds, 0.0F, clipLength), partialTick);
            }

            remainingSeconds -= clipLength;
        }

        return null;
    }

    @Nullable
    private static Map<String, StandaloneWeaponBonePose> sampleClip(
            StandaloneAnimationClip clip,
            float clipTimeSeconds,
            float partialTick) {
        // The value from FirearmClientState.getAdsProgress and the clip time in ticks are handed
        // to each keyframe's resolveVector.
        float aimProgress = FirearmClientState.getAdsProgress(partialTick);
        float fireTicks = clipTimeSeconds * TICKS_PER_SECOND;
        Map<String, StandaloneWeaponBonePose> bonePoses = new HashMap<>();
        for (Map.Entry<String, StandaloneBoneAnimationData> entry : clip.bones().entrySet()) {
            StandaloneBoneAnimationData boneAnimation = entry.getValue();
            // Missing tracks fall back to zero translation and rotation and unit scale, so a bone
            // with no keyframes yields the identity pose.
            StandaloneAssetVec3 position = sampleTrack(boneAnimation.position(), clipTimeSeconds, ZERO, aimProgress, fireTicks);
            StandaloneAssetVec3 rotation = sampleTrack(boneAnimation.rotation(), clipTimeSeconds, ZERO, aimProgress, fireTicks);
            StandaloneAssetVec3 scale = sampleTrack(boneAnimation.scale(), clipTimeSeconds, ONE, aimProgress, fireTicks);
            // Rotation tracks are in degrees and are turned into radians here; position and scale
            // pass through unchanged.
            StandaloneWeaponBonePose bonePose = new StandaloneWeaponBonePose(
                    position.x(),
                    position.y(),
                    position.z(),
                    (float) Math.toRadians(rotation.x()),
                    (float) Math.toRadians(rotation.y()),
                    (float) Math.toRadians(rotation.z()),
                    scale.x(),
                    scale.y(),
                    scale.z());
            // Identity poses are left out, so the map lists only the bones this clip moves, and
            // null replaces an empty map.
            if (!bonePose.isIdentity()) {
                bonePoses.put(entry.getKey(), bonePose);
            }
        }

        return bonePoses.isEmpty() ? null : Map.copyOf(bonePoses);
    }

    /**
     * Holds the first keyframe's value before the first keyframe and the last one's value after
     * the last. In between, it finds the first keyframe at or past the time and blends it with the
     * one before. The search expects keyframes in ascending time order.
     */
    private static StandaloneAssetVec3 sampleTrack(
            List<StandaloneAnimationKeyframe> keyframes,
            float clipTimeSeconds,
            StandaloneAssetVec3 fallback,
            float aimProgress,
            float fireTicks) {
        if (keyframes.isEmpty()) {
            return fallback;
        }
        if (keyframes.size() == 1 || clipTimeSeconds <= keyframes.get(0).time()) {
            return keyframes.get(0).resolveVector(aimProgress, fireTicks);
        }

        StandaloneAnimationKeyframe lastKeyframe = keyframes.get(keyframes.size() - 1);
        if (clipTimeSeconds >= lastKeyframe.time()) {
            return lastKeyframe.resolveVector(aimProgress, fireTicks);
        }

        for (int index = 1; index < keyframes.size(); index++) {
            StandaloneAnimationKeyframe previous = keyframes.get(index - 1);
            StandaloneAnimationKeyframe current = keyframes.get(index);
            if (clipTimeSeconds > current.time()) {
                continue;
            }

            float span = current.time() - previous.time();
            // Two keyframes at the same time act as a step that takes the later value.
            if (span <= 0.0F) {
                return current.resolveVector(aimProgress, fireTicks);
            }

            StandaloneAssetVec3 previousVector = previous.resolveVector(aimProgress, fireTicks);
            StandaloneAssetVec3 currentVector = current.resolveVector(aimProgress, fireTicks);
            // Example: previous at 0.5s, current at 1.0s and time 0.75s give alpha 0.5, which is
            // used for each component with Mth.m_14179_.
            float alpha = (clipTimeSeconds - previous.time()) / span;
            return new StandaloneAssetVec3(
                    Mth.m_14179_(alpha, previousVector.x(), currentVector.x()),
                    Mth.m_14179_(alpha, previousVector.y(), currentVector.y()),
                    Mth.m_14179_(alpha, previousVector.z(), currentVector.z()));
        }

        return lastKeyframe.resolveVector(aimProgress, fireTicks);
    }

    private record ActiveAnimation(
            String resourcePath,
            List<String> clipNames,
            long startGameTime,
            float totalLengthSeconds,
            boolean loopsLastClip) {
    }

    private record SequenceLayout(float totalLengthSeconds, boolean loopsLastClip) {
        /**
         * Sums the lengths of the clips found in the set, skipping missing names and counting
         * negative lengths as 0. The sequence loops only if the last listed name is found, loops
         * and has a positive length. Returns null when the set is missing or no name is found.
         */
        @Nullable
        private static SequenceLayout create(@Nullable StandaloneAnimationSet animationSet, List<String> clipNames) {
            if (animationSet == null || clipNames.isEmpty()) {
                return null;
            }

            float totalLengthSeconds = 0.0F;
            boolean foundClip = false;
            boolean loopsLastClip = false;
            for (int index = 0; index < clipNames.size(); index++) {
                StandaloneAnimationClip clip = animationSet.get(clipNames.get(index));
                if (clip == null) {
                    continue;
                }

                foundClip = true;
                totalLengthSeconds += Math.max(clip.animationLength(), 0.0F);
                loopsLastClip = index == clipNames.size() - 1 && clip.loop() && clip.animationLength() > 0.0F;
            }

            return foundClip ? new SequenceLayout(totalLengthSeconds, loopsLastClip) : null;
        }
    }
}
