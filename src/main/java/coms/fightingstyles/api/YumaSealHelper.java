/*
 * Runs the server-side effects of five seal abilities: boost, chain, echo, shield and bolt. Each
 * public entry method picks a variant from the player's m_6144_ and m_20142_ flags, then applies
 * effects, damage, motion, projectiles or shield entities. It draws the result with particle
 * glyphs and lines that share one colour triple. Every damage value passes through
 * scaleSealDamage. The chain and anchor variants return false, after messaging the player, when no
 * hostile is found; every other path returns true. The shield variants first remove the player's
 * existing shields found by clearOwnedShields, so a new cast replaces the last one instead of
 * stacking.
 */
package coms.fightingstyles.api;

import coms.fightingstyles.entities.TrionShieldEntity;
import coms.fightingstyles.entities.projectiles.AbstractTrionProjectile;
import coms.fightingstyles.entities.projectiles.TrionBulletProjectile;
import coms.fightingstyles.entities.projectiles.TrionHoundProjectile;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Stateless holder of static methods; the private constructor keeps it from being instantiated.
 */
public final class YumaSealHelper {
    /**
     * One colour triple is shared by the dust particles, the shield colour and the projectile
     * render colour, so every seal looks alike.
     */
    private static final float SEAL_RED = 0.55F;
    private static final float SEAL_GREEN = 0.96F;
    private static final float SEAL_BLUE = 0.88F;

    private YumaSealHelper() {
    }

    /**
     * Checks m_6144_ before m_20142_, so when both are true the double-bound variant runs.
     * Otherwise it applies four self effects, draws a glyph and reveals hostiles within 18 for 100
     * ticks, then either strikes the look target or just draws a cast line.
     */
    public static boolean useBoostSeal(ServerLevel level, Player player) {
        if (player.m_6144_()) {
            return useBoundDouble(level, player);
        }

        if (player.m_20142_()) {
            return useBoundSexta(level, player);
        }

        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 200, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 160, 1));

        // Targets in sight up to 14 away with a 1.1 width argument; the isHostile check below
        // picks the branch, so a found but non-hostile entity gets the miss branch.
        LivingEntity target = TrionHelper.getTargetInSight(player, 14.0D, 1.1D);
        Vec3 origin = player.m_20182_().m_82520_(0.0D, 0.05D, 0.0D);
        spawnSealGlyph(level, origin, 1.25D, 18, 1.0F);
        TrionHelper.revealHostiles(player, 18.0D, 100);

        if (TrionHelper.isHostile(player, target)) {
            // propelPlayer keeps only the x and z of this vector, so the look's vertical part is
            // dropped and lift is the fixed 0.18. Looking level gives a horizontal speed of 1.55;
            // looking steeply up or down gives less.
            Vec3 lookVec = player.m_20154_().m_82541_().m_82490_(1.55D);
            Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
            propelPlayer(player, lookVec, 0.18D);
            target.m_6469_(player.m_269291_().m_269075_(player), scaleSealDamage(player, 11.0F));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 2));
            spawnSealLine(level, player.m_146892_(), targetCenter, 10, 0.95F);
            spawnSealGlyph(level, target.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), 0.85D, 14, 0.85F);
        } else {
            // Miss branch: a purely visual line from the eyes to a point 5.5 along the look.
            Vec3 castLine = player.m_146892_().m_82549_(player.m_20154_().m_82541_().m_82490_(5.5D));
            spawnSealLine(level, player.m_146892_(), castLine, 8, 0.8F);
        }

        // Pitch is 0.8 plus the random float from m_188501_ scaled by 0.08, so repeated casts
        // sound slightly different.
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS, 0.95F,
                0.8F + player.m_217043_().m_188501_() * 0.08F);
        TrionHelper.spawnTrionBurst(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 12);
        return true;
    }

    /**
     * Same flag order as useBoostSeal: m_6144_ leads to the anchor seal, then m_20142_ to the
     * chain anchor. The plain variant hits up to four hostiles.
     */
    public static boolean useChainSeal(ServerLevel level, Player player) {
        if (player.m_6144_()) {
            return useAnchorSeal(level, player);
        }

        if (player.m_20142_()) {
            return useChainAnchorSeal(level, player);
        }

        // The limit of 4 applies in whatever order getNearbyTargets returns; unlike the echo seal,
        // nothing sorts by distance first.
        List<LivingEntity> targets = TrionHelper.getNearbyTargets(player, player.m_20182_(), 8.0D).stream()
                .filter(target -> TrionHelper.isHostile(player, target))
                .limit(4L)
                .toList();

        // Fails before any glyph, sound or damage, so an empty cast leaves no visual trace.
        if (targets.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.fightingstyles.no_target"), true);
            return false;
        }

        spawnSealGlyph(level, player.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), 1.1D, 16, 0.95F);

        // Each chosen target gets the same damage, three effects, a line from the caster's eyes, a
        // ground glyph and a burst at its mid-height.
        for (LivingEntity target : targets) {
            Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
            target.m_6469_(player.m_269291_().m_269075_(player), scaleSealDamage(player, 9.5F));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 3));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, 1));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 14, 0));
            spawnSealLine(level, player.m_146892_(), targetCenter, 9, 0.9F);
            spawnSealGlyph(level, target.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), 0.8D, 12, 0.8F);
            level.m_8767_(ParticleTypes.f_123809_, targetCenter.f_82479_, targetCenter.f_82480_,
                    targetCenter.f_82481_, 12, 0.28D, 0.28D, 0.28D, 0.01D);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                SoundEvents.f_144053_, SoundSource.PLAYERS, 0.9F,
                1.05F + player.m_217043_().m_188501_() * 0.06F);
        return true;
    }

    /**
     * m_20142_ is tested first in each ternary, so when both flags are true the first column wins.
     * The values are radius 36, duration 220, limit 12 for m_20142_; 22, 240 and 3 for m_6144_
     * alone; 30, 170 and 8 otherwise. It never fails and returns true even with no hostiles.
     */
    public static boolean useEchoSeal(ServerLevel level, Player player) {
        double radius = player.m_20142_() ? 36.0D : player.m_6144_() ? 22.0D : 30.0D;
        int duration = player.m_20142_() ? 220 : player.m_6144_() ? 240 : 170;
        int targetLimit = player.m_20142_() ? 12 : player.m_6144_() ? 3 : 8;

        // Sorted ascending by m_20280_ to the player before limiting, so the cap keeps the nearest
        // hostiles by that measure.
        List<LivingEntity> hostiles = TrionHelper.getNearbyTargets(player, player.m_20182_(), radius).stream()
                .filter(target -> TrionHelper.isHostile(player, target))
                .sorted(Comparator.comparingDouble(target -> target.m_20280_(player)))
                .limit(targetLimit)
                .toList();

        // Reveal gets the whole radius rather than the capped list, so it can reach more hostiles
        // than receive lines below.
        TrionHelper.revealHostiles(player, radius, duration);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 240, 0));
        // m_20142_ lengthens this effect from 90 to 120 ticks and raises its amplifier from 0 to
        // 1.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_,
                player.m_20142_() ? 120 : 90,
                player.m_20142_() ? 1 : 0));
        if (player.m_20142_()) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 100, 0));
        }

        Vec3 origin = player.m_20182_().m_82520_(0.0D, 0.05D, 0.0D);
        spawnSealGlyph(level, origin, player.m_6144_() ? 1.45D : 1.85D, 24, 1.15F);

        for (LivingEntity hostile : hostiles) {
            // Lines aim at three quarters of the hostile's height, higher than the half-height
            // used by the other seals.
            Vec3 targetCenter = hostile.m_20182_().m_82520_(0.0D, hostile.m_20206_() * 0.75D, 0.0D);
            spawnSealLine(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), targetCenter, 8, 0.8F);
            // Glyph radius follows the hostile's m_20205_ plus 0.55, so wider mobs get wider
            // rings.
            spawnSealGlyph(level, hostile.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), hostile.m_20205_() + 0.55D, 14, 0.7F);
            level.m_8767_(ParticleTypes.f_123809_, targetCenter.f_82479_, targetCenter.f_82480_,
                    targetCenter.f_82481_, 8, 0.25D, 0.35D, 0.25D, 0.01D);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                SoundEvents.f_12376_, SoundSource.PLAYERS, 0.75F,
                1.55F + player.m_217043_().m_188501_() * 0.06F);

        // The count sent is the size of the capped list, so it never exceeds targetLimit even when
        // more hostiles are in range.
        if (hostiles.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.fightingstyles.yuma_echo_clear"), true);
        } else {
            player.m_5661_(Component.m_237110_("message.fightingstyles.yuma_echo_sweep", hostiles.size()), true);
        }
        return true;
    }

    /**
     * m_6144_ gives the fixed double shield and m_20142_ the boosting wall. The plain cast spawns
     * two following panels, 1.15 wide and 2.05 tall, spaced 0.82 apart.
     */
    public static boolean useShieldSeal(ServerLevel level, Player player) {
        if (player.m_6144_()) {
            return useShieldDouble(level, player);
        }

        if (player.m_20142_()) {
            return useBoostShield(level, player);
        }

        // Without clearing first, repeated casts would keep adding panels to the player's wall.
        clearOwnedShields(level, player);
        spawnFollowingShieldWall(level, player, 2, 1.15F, 2.05F, 0.06F,
                scaleSealDamage(player, 12.5F), 120, 1.05D, 0.82F, SEAL_RED, SEAL_GREEN, SEAL_BLUE);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 0));

        spawnSealGlyph(level, player.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), 1.2D, 18, 1.0F);
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS, 0.85F,
                1.08F + player.m_217043_().m_188501_() * 0.08F);
        TrionHelper.spawnTrionBurst(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 12);
        return true;
    }

    /**
     * The order differs from the other entry methods: m_20142_ is checked before m_6144_, so with
     * both flags true the echo bolt wins.
     */
    public static boolean useBoltSeal(ServerLevel level, Player player) {
        if (player.m_20142_()) {
            return useEchoBolt(level, player);
        }

        if (player.m_6144_()) {
            return useBoltQuinti(level, player);
        }

        spawnSealGlyph(level, player.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), 1.0D, 14, 0.85F);
        // Two mirrored bullets, with yaw offsets of -1.3 and +1.3 degrees and side offsets of
        // -0.08 and +0.08, form a narrow twin shot.
        spawnBoltBullet(level, player, -1.3F, -0.08D, 6.2F, 3.0F, 0.95F, 44, 0.24F);
        spawnBoltBullet(level, player, 1.3F, 0.08D, 6.2F, 3.0F, 0.95F, 44, 0.24F);
        playBoltSound(level, player, 1.18F);
        return true;
    }

    /**
     * Public because other code may need to reset the player's shields. It matches owners by
     * reference equality within the area given by m_20191_().m_82400_(32.0D) and calls m_146870_
     * on each match. Owned shields outside that area are left alone.
     */
    public static void clearOwnedShields(ServerLevel level, Player player) {
        List<TrionShieldEntity> shields = level.m_6443_(TrionShieldEntity.class,
                player.m_20191_().m_82400_(32.0D),
                shield -> shield.getOwner() == player);

        for (TrionShieldEntity shield : shields) {
            shield.m_146870_();
        }
    }

    /**
     * Unlike the other launches, the vertical value here is large (0.98) against 1.1 horizontally,
     * giving a high leap rather than a dash.
     */
    private static boolean useBoundDouble(ServerLevel level, Player player) {
        Vec3 lookVec = player.m_20154_().m_82541_();
        propelPlayer(player, lookVec.m_82490_(1.1D), 0.98D);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 100, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 1));

        spawnSealGlyph(level, player.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), 1.15D, 16, 1.1F);
        // The line rises from just above the feet to a point 1.6 ahead and 1.6 up, tracing the
        // start of the leap.
        spawnSealLine(level, player.m_20182_().m_82520_(0.0D, 0.15D, 0.0D),
                player.m_20182_().m_82549_(lookVec.m_82490_(1.6D)).m_82520_(0.0D, 1.6D, 0.0D), 8, 0.9F);
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                SoundEvents.f_11739_, SoundSource.PLAYERS, 0.88F,
                1.45F + player.m_217043_().m_188501_() * 0.06F);
        return true;
    }

    /**
     * The longest dash in this class, at 2.25 horizontal and 0.28 vertical. It searches 16 ahead,
     * and on a hostile target deals scaled 12.5 damage and pushes the target away from the caster
     * with strength 0.95.
     */
    private static boolean useBoundSexta(ServerLevel level, Player player) {
        LivingEntity target = TrionHelper.getTargetInSight(player, 16.0D, 1.2D);
        Vec3 lookVec = player.m_20154_().m_82541_();
        propelPlayer(player, lookVec.m_82490_(2.25D), 0.28D);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 2));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 80, 0));

        spawnSealGlyph(level, player.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), 1.2D, 16, 1.05F);
        if (TrionHelper.isHostile(player, target)) {
            Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.55D, 0.0D);
            target.m_6469_(player.m_269291_().m_269075_(player), scaleSealDamage(player, 12.5F));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 90, 2));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 0));
            knockbackAway(player, target, player.m_20182_(), 0.95D);
            spawnSealLine(level, player.m_146892_(), targetCenter, 10, 1.0F);
            spawnSealGlyph(level, target.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), 0.9D, 14, 0.95F);
        } else {
            spawnSealLine(level, player.m_146892_(), player.m_146892_().m_82549_(lookVec.m_82490_(8.0D)), 10, 0.9F);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                SoundEvents.f_276532_, SoundSource.PLAYERS, 0.92F,
                1.18F + player.m_217043_().m_188501_() * 0.06F);
        return true;
    }

    /**
     * Prefers the look target (16 range, width 1.1). If that is not hostile, it falls back to the
     * nearest hostile within 8 by m_20280_, and fails with a message if neither exists.
     */
    private static boolean useAnchorSeal(ServerLevel level, Player player) {
        LivingEntity target = TrionHelper.getTargetInSight(player, 16.0D, 1.1D);
        if (!TrionHelper.isHostile(player, target)) {
            target = TrionHelper.getNearbyTargets(player, player.m_20182_(), 8.0D).stream()
                    .filter(candidate -> TrionHelper.isHostile(player, candidate))
                    .min(Comparator.comparingDouble(candidate -> candidate.m_20280_(player)))
                    .orElse(null);
        }

        if (!TrionHelper.isHostile(player, target)) {
            player.m_5661_(Component.m_237115_("message.fightingstyles.no_target"), true);
            return false;
        }

        Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        target.m_6469_(player.m_269291_().m_269075_(player), scaleSealDamage(player, 10.5F));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 140, 4));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 140, 1));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 140, 2));
        // Motion is reshaped with factors 0.15, 0 and 0.15 plus a -0.55 vertical offset. This
        // damps horizontal drift and drives the target downward, pinning it in place.
        target.m_20256_(target.m_20184_().m_82542_(0.15D, 0.0D, 0.15D).m_82520_(0.0D, -0.55D, 0.0D));
        target.f_19864_ = true;

        spawnSealGlyph(level, target.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), 1.25D, 18, 1.2F);
        spawnSealLine(level, player.m_146892_(), targetCenter, 10, 1.0F);
        level.m_6263_(null, target.m_20185_(), target.m_20188_(), target.m_20189_(),
                SoundEvents.f_144050_, SoundSource.PLAYERS, 0.9F,
                0.78F + player.m_217043_().m_188501_() * 0.05F);
        return true;
    }

    /**
     * Hits up to five hostiles within 10 and pulls each toward the caster's position as captured
     * at cast time. The cap follows getNearbyTargets order, not distance.
     */
    private static boolean useChainAnchorSeal(ServerLevel level, Player player) {
        List<LivingEntity> targets = TrionHelper.getNearbyTargets(player, player.m_20182_(), 10.0D).stream()
                .filter(target -> TrionHelper.isHostile(player, target))
                .limit(5L)
                .toList();

        if (targets.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.fightingstyles.no_target"), true);
            return false;
        }

        Vec3 origin = player.m_20182_();
        spawnSealGlyph(level, origin.m_82520_(0.0D, 0.05D, 0.0D), 1.35D, 20, 1.15F);

        for (LivingEntity target : targets) {
            Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.55D, 0.0D);
            target.m_6469_(player.m_269291_().m_269075_(player), scaleSealDamage(player, 8.75F));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 4));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, 1));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 100, 1));

            // Skips the pull when target and origin are effectively at the same spot, since
            // normalizing a near-zero offset would give no usable direction.
            Vec3 toPlayer = origin.m_82546_(target.m_20182_());
            if (toPlayer.m_82556_() > 0.0001D) {
                // Only the horizontal direction is kept and scaled to 0.48. For example, a target
                // 3 blocks east of the caster gives an offset of (-3, 0, 0) and a pull of (-0.48,
                // 0, 0). Its old motion is cut to 15% and lowered by 0.10.
                Vec3 pull = new Vec3(toPlayer.f_82479_, 0.0D, toPlayer.f_82481_)
                        .m_82541_()
                        .m_82490_(0.48D);
                target.m_20256_(target.m_20184_().m_82490_(0.15D).m_82520_(pull.f_82479_, -0.10D, pull.f_82481_));
                target.f_19864_ = true;
            }

            spawnSealLine(level, player.m_146892_(), targetCenter, 10, 0.95F);
            spawnSealGlyph(level, target.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), 0.95D, 14, 0.85F);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                SoundEvents.f_276532_, SoundSource.PLAYERS, 0.94F,
                0.92F + player.m_217043_().m_188501_() * 0.05F);
        return true;
    }

    /**
     * Places two fixed shields 0.28 apart along the facing normal, at offsets 0 and 0.28, forming
     * a thicker double wall. The glyph, sound and burst are centred on the placement point rather
     * than on the player.
     */
    private static boolean useShieldDouble(ServerLevel level, Player player) {
        clearOwnedShields(level, player);

        Vec3 placement = findFixedShieldPosition(level, player);
        Vec3 depthAxis = getFacingNormal(player.m_146908_());

        for (int slot = 0; slot < 2; slot++) {
            Vec3 position = placement.m_82549_(depthAxis.m_82490_(slot * 0.28D));
            TrionShieldEntity shield = createFixedShield(level, player, position, player.m_146908_(),
                    2.15F, 2.15F, 0.06F, scaleSealDamage(player, 14.5F), 150,
                    SEAL_RED, SEAL_GREEN, SEAL_BLUE);
            level.m_7967_(shield);
        }

        spawnSealGlyph(level, placement, 1.4D, 20, 1.15F);
        level.m_6263_(null, placement.f_82479_, placement.f_82480_, placement.f_82481_,
                SoundEvents.f_144050_, SoundSource.PLAYERS, 0.92F,
                0.98F + player.m_217043_().m_188501_() * 0.06F);
        TrionHelper.spawnTrionBurst(level, placement, 14);
        return true;
    }

    /**
     * Three following panels with spacing 0.76 sit at offsets -0.76, 0 and 0.76. They are combined
     * with a forward dash of 1.35 horizontal and 0.16 vertical, plus three self effects.
     */
    private static boolean useBoostShield(ServerLevel level, Player player) {
        clearOwnedShields(level, player);
        spawnFollowingShieldWall(level, player, 3, 1.08F, 2.0F, 0.06F,
                scaleSealDamage(player, 11.5F), 90, 1.0D, 0.76F, SEAL_RED, SEAL_GREEN, SEAL_BLUE);

        Vec3 lookVec = player.m_20154_().m_82541_();
        propelPlayer(player, lookVec.m_82490_(1.35D), 0.16D);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 80, 0));

        spawnSealGlyph(level, player.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), 1.3D, 18, 1.05F);
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                SoundEvents.f_276532_, SoundSource.PLAYERS, 0.95F,
                1.0F + player.m_217043_().m_188501_() * 0.05F);
        TrionHelper.spawnTrionBurst(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 16);
        return true;
    }

    /**
     * Fires five bullets fanned from -4 to +4 degrees of yaw with matching side offsets. The two
     * arrays are read by the same index, so they must keep equal lengths.
     */
    private static boolean useBoltQuinti(ServerLevel level, Player player) {
        spawnSealGlyph(level, player.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), 1.05D, 16, 0.95F);

        float[] yawOffsets = {-4.0F, -2.0F, 0.0F, 2.0F, 4.0F};
        double[] sideOffsets = {-0.16D, -0.08D, 0.0D, 0.08D, 0.16D};
        for (int slot = 0; slot < yawOffsets.length; slot++) {
            spawnBoltBullet(level, player, yawOffsets[slot], sideOffsets[slot], 4.8F, 2.85F, 0.75F, 40, 0.22F);
        }

        playBoltSound(level, player, 1.24F);
        return true;
    }

    /**
     * Picks up to three nearest hostiles within 20 and sends two homing hounds at each. With none,
     * it sends four untargeted hounds with homing mode 2 and slightly lower damage.
     */
    private static boolean useEchoBolt(ServerLevel level, Player player) {
        List<LivingEntity> targets = TrionHelper.getNearbyTargets(player, player.m_20182_(), 20.0D).stream()
                .filter(target -> TrionHelper.isHostile(player, target))
                .sorted(Comparator.comparingDouble(target -> target.m_20280_(player)))
                .limit(3L)
                .toList();

        spawnSealGlyph(level, player.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), 1.15D, 18, 1.0F);

        if (!targets.isEmpty()) {
            int patternIndex = 0;
            for (LivingEntity target : targets) {
                Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.55D, 0.0D);
                spawnSealLine(level, player.m_146892_(), targetCenter, 8, 0.8F);
                spawnSealGlyph(level, target.m_20182_().m_82520_(0.0D, 0.05D, 0.0D), 0.8D, 12, 0.7F);

                for (int slot = 0; slot < 2; slot++) {
                    // Adding patternIndex flips which side opens for each successive target.
                    // Target 0 gets sides +1 then -1; target 1 gets -1 then +1.
                    double side = (((patternIndex + slot) % 2) == 0) ? 1.0D : -1.0D;
                    TrionHoundProjectile hound = new TrionHoundProjectile(level, player);
                    hound.setTarget(target);
                    hound.setHomingParameters(1, 0.58F);
                    hound.setDamage(scaleSealDamage(player, 3.8F));
                    hound.setMaxLife(56);
                    hound.setRenderScale(0.24F);
                    hound.setRenderColor(SEAL_RED, SEAL_GREEN, SEAL_BLUE);

                    // Yaw spread grows with slot: slot 0 turns 6 degrees and slot 1 turns 8.5
                    // degrees, each toward its side.
                    hound.m_37251_(player, player.m_146909_(),
                            player.m_146908_() + (float) (side * (6.0D + slot * 2.5D)), 0.0F, 1.34F, 0.0F);
                    // Spawn points sit 0.12 and 0.16 to the side, matching the yaw spread so
                    // paired hounds do not overlap.
                    positionProjectile(hound, player, side * (0.12D + slot * 0.04D), -0.05D);
                    level.m_7967_(hound);
                }

                patternIndex++;
            }
        } else {
            // Sides alternate +1, -1, +1, -1, with yaw offsets of 7, 8.8, 10.6 and 12.4 degrees
            // and side offsets of 0.11 to 0.20, so the four hounds fan wider each slot.
            for (int slot = 0; slot < 4; slot++) {
                double side = (slot % 2) == 0 ? 1.0D : -1.0D;
                TrionHoundProjectile hound = new TrionHoundProjectile(level, player);
                hound.setTarget(null);
                hound.setHomingParameters(2, 0.50F);
                hound.setDamage(scaleSealDamage(player, 3.5F));
                hound.setMaxLife(52);
                hound.setRenderScale(0.23F);
                hound.setRenderColor(SEAL_RED, SEAL_GREEN, SEAL_BLUE);

                hound.m_37251_(player, player.m_146909_(),
                        player.m_146908_() + (float) (side * (7.0D + slot * 1.8D)), 0.0F, 1.30F, 0.0F);
                positionProjectile(hound, player, side * (0.11D + slot * 0.03D), -0.05D);
                level.m_7967_(hound);
            }
        }

        playBoltSound(level, player, 1.06F);
        return true;
    }

    /**
     * Sets damage, piercing, life, scale and colour, then sets the flight direction with m_37251_
     * from the player's rotation plus yawOffset. Only after that does positionProjectile move the
     * start point, and the bullet is added to the level last.
     */
    private static void spawnBoltBullet(ServerLevel level, Player player, float yawOffset, double sideOffset,
                                        float baseDamage, float speed, float armorPiercing, int maxLife,
                                        float renderScale) {
        TrionBulletProjectile bullet = new TrionBulletProjectile(level, player);
        bullet.setDamage(scaleSealDamage(player, baseDamage));
        bullet.setArmorPiercing(armorPiercing);
        bullet.setMaxLife(maxLife);
        bullet.setRenderScale(renderScale);
        bullet.setRenderColor(SEAL_RED, SEAL_GREEN, SEAL_BLUE);
        bullet.m_37251_(player, player.m_146909_(), player.m_146908_() + yawOffset, 0.0F, speed, 0.0F);
        positionProjectile(bullet, player, sideOffset, -0.05D);
        level.m_7967_(bullet);
    }

    private static void playBoltSound(ServerLevel level, Player player, float pitch) {
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                SoundEvents.f_12417_, SoundSource.PLAYERS, 0.82F,
                pitch + player.m_217043_().m_188501_() * 0.08F);
    }

    /**
     * Replaces the player's motion instead of adding to it. It takes x and z from horizontal and y
     * from vertical, sets f_19864_, and resets f_19789_ to zero.
     */
    private static void propelPlayer(Player player, Vec3 horizontal, double vertical) {
        player.m_20334_(horizontal.f_82479_, vertical, horizontal.f_82481_);
        player.f_19864_ = true;
        player.f_19789_ = 0.0F;
    }

    /**
     * For example, a base of 11 becomes TrionHelper.scaleDamage(player, 12.98) plus the health
     * bonus, so the seal multiplier is applied before TrionHelper's own scaling.
     */
    private static float scaleSealDamage(Player player, float baseDamage) {
        return TrionHelper.scaleDamage(player, baseDamage * 1.18F) + getHealthDamageBonus(player, 0.22F, 9.0F);
    }

    /**
     * The bonus is 0.22 per point of m_21233_ above 20, never negative and capped at 9. A value of
     * 40 gives 4.4, and the cap is reached at about 60.9.
     */
    private static float getHealthDamageBonus(Player player, float perHeart, float cap) {
        return (float) Math.min(cap, Math.max(0.0D, player.m_21233_() - 20.0D) * perHeart);
    }

    /**
     * Pushes the target horizontally away from center and adds a fixed 0.25 lift on top of its
     * current motion. When target and center coincide, the caster's look direction is used
     * instead.
     */
    private static void knockbackAway(Player player, LivingEntity target, Vec3 center, double strength) {
        Vec3 push = target.m_20182_().m_82546_(center);
        if (push.m_82556_() < 0.0001D) {
            push = player.m_20154_();
        }

        Vec3 horizontal = new Vec3(push.f_82479_, 0.0D, push.f_82481_).m_82541_();
        target.m_20256_(target.m_20184_().m_82520_(horizontal.f_82479_ * strength, 0.25D,
                horizontal.f_82481_ * strength));
        target.f_19864_ = true;
    }

    /**
     * Draws a ring of points evenly spaced dust particles, with an extra particle on every even
     * index, plus four spokes with four dust points each at quarter radii. For example, 16 points
     * gives 22.5 degrees between points, 8 extra particles and 16 spoke points. The y is raised
     * 0.05 above center, and callers already add 0.05.
     */
    private static void spawnSealGlyph(ServerLevel level, Vec3 center, double radius, int points, float scale) {
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(SEAL_RED, SEAL_GREEN, SEAL_BLUE), scale);
        double y = center.f_82480_ + 0.05D;

        for (int i = 0; i < points; i++) {
            double angle = (Math.PI * 2.0D * i) / points;
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double z = center.f_82481_ + Math.sin(angle) * radius;
            level.m_8767_(dust, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            if (i % 2 == 0) {
                level.m_8767_(ParticleTypes.f_123810_, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }

        for (int axis = 0; axis < 4; axis++) {
            double angle = axis * (Math.PI / 2.0D);
            Vec3 direction = new Vec3(Math.cos(angle), 0.0D, Math.sin(angle));
            for (int step = 1; step <= 4; step++) {
                Vec3 point = center.m_82549_(direction.m_82490_(radius * (step / 4.0D)));
                level.m_8767_(dust, point.f_82479_, y, point.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    /**
     * Emits steps + 1 points from start to end, both ends included, with extra particles on even
     * indices. Steps of 10 gives t = 0, 0.1, …, 1 and six extra particles. Math.max keeps the
     * divisor at least 1, so 0 steps draws only the start point.
     */
    private static void spawnSealLine(ServerLevel level, Vec3 start, Vec3 end, int steps, float scale) {
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(SEAL_RED, SEAL_GREEN, SEAL_BLUE), scale);
        Vec3 diff = end.m_82546_(start);

        for (int i = 0; i <= steps; i++) {
            double t = i / (double) Math.max(1, steps);
            Vec3 point = start.m_82549_(diff.m_82490_(t));
            level.m_8767_(dust, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            if (i % 2 == 0) {
                level.m_8767_(ParticleTypes.f_123810_, point.f_82479_, point.f_82480_, point.f_82481_,
                        1, 0.01D, 0.01D, 0.01D, 0.0D);
            }
        }
    }

    /**
     * Builds but does not spawn the shield; the caller sets the panel offset and adds it to the
     * level.
     */
    private static TrionShieldEntity createFollowingShield(ServerLevel level, Player player, float width,
                                                           float height, float thickness, float health,
                                                           int lifetime, double followDistance,
                                                           float red, float green, float blue) {
        TrionShieldEntity shield = new TrionShieldEntity(level, player);
        shield.setShieldDimensions(width, height, thickness);
        shield.setShieldHealth(health);
        shield.setMaxLifetime(lifetime);
        shield.setFollowDistance(followDistance);
        shield.setShieldColor(red, green, blue);
        return shield;
    }

    private static void spawnFollowingShieldWall(ServerLevel level, Player player, int panels, float width,
                                                 float height, float thickness, float health,
                                                 int lifetime, double followDistance, float spacing,
                                                 float red, float green, float blue) {
        // Centres the panels on the player. Two panels at 0.82 sit at -0.41 and 0.41; three at
        // 0.76 sit at -0.76, 0 and 0.76.
        float panelOffset = -spacing * (panels - 1) * 0.5F;
        for (int page = 0; page < panels; page++) {
            TrionShieldEntity panel = createFollowingShield(level, player, width, height, thickness, health,
                    lifetime, followDistance, red, green, blue);
            panel.setPanelOffset(panelOffset + spacing * page, 0.0F);
            level.m_7967_(panel);
        }
    }

    private static TrionShieldEntity createFixedShield(ServerLevel level, Player player, Vec3 position, float yaw,
                                                       float width, float height, float thickness, float health,
                                                       int lifetime, float red, float green, float blue) {
        TrionShieldEntity shield = new TrionShieldEntity(level, player);
        shield.placeFixed(position, yaw);
        shield.setShieldDimensions(width, height, thickness);
        shield.setShieldHealth(health);
        shield.setMaxLifetime(lifetime);
        shield.setShieldColor(red, green, blue);
        return shield;
    }

    /**
     * Casts 3.5 from the eyes along the look against block colliders, ignoring fluids. On a block
     * hit, the shield goes at the hit point moved 0.35 further along the look and raised 0.2.
     * Otherwise it goes 2.4 ahead of a point at three quarters of the player's height.
     */
    private static Vec3 findFixedShieldPosition(ServerLevel level, Player player) {
        Vec3 lookVec = player.m_20154_().m_82541_();
        Vec3 start = player.m_146892_();
        Vec3 end = start.m_82549_(lookVec.m_82490_(3.5D));
        BlockHitResult hit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            return hit.m_82450_().m_82549_(lookVec.m_82490_(0.35D)).m_82520_(0.0D, 0.2D, 0.0D);
        }

        return player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.75D, 0.0D)
                .m_82549_(lookVec.m_82490_(2.4D));
    }

    /**
     * The spawn point is the eyes, plus 0.65 along the look, plus sideOffset along the horizontal
     * side vector, plus heightOffset vertically. A negative sideOffset goes to the opposite side.
     */
    private static void positionProjectile(AbstractTrionProjectile projectile, Player player, double sideOffset,
                                           double heightOffset) {
        Vec3 lookVec = player.m_20154_().m_82541_();
        Vec3 sideVec = getHorizontalSide(lookVec);
        Vec3 spawnPos = player.m_146892_()
                .m_82549_(lookVec.m_82490_(0.65D))
                .m_82549_(sideVec.m_82490_(sideOffset))
                .m_82520_(0.0D, heightOffset, 0.0D);
        projectile.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
    }

    private static Vec3 getHorizontalSide(Vec3 lookVec) {
        // (-z, 0, x) is perpendicular to the look in the horizontal plane; a look of (0, 0, 1)
        // gives (-1, 0, 0). A straight-up or straight-down look makes this zero, so +X is used
        // instead.
        Vec3 side = new Vec3(-lookVec.f_82481_, 0.0D, lookVec.f_82479_);
        if (side.m_82556_() <= 1.0E-6D) {
            return new Vec3(1.0D, 0.0D, 0.0D);
        }
        return side.m_82541_();
    }

    private static Vec3 getFacingNormal(float yaw) {
        // Yaw arrives in degrees and is converted to radians for the Mth calls. The result is
        // flattened to y = 0 and normalized into a horizontal unit vector.
        float radians = yaw * (float) (Math.PI / 180.0D);
        return new Vec3(-Mth.m_14031_(radians), 0.0D, Mth.m_14089_(radians)).m_82541_();
    }
}
