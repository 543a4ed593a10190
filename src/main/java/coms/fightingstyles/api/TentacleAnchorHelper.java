package coms.fightingstyles.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Helper for anchor point detection with ray tracing.
 */
public final class TentacleAnchorHelper {

    private TentacleAnchorHelper() {}

    public static class AnchorPoint {
        private final Vec3 position;
        private final BlockPos blockPos;
        private final Direction face;

        public AnchorPoint(Vec3 position, BlockPos blockPos, Direction face) {
            this.position = position;
            this.blockPos = blockPos;
            this.face = face;
        }

        public Vec3 position() {
            return this.position;
        }

        public BlockPos blockPos() {
            return this.blockPos;
        }

        public Direction face() {
            return this.face;
        }
    }

	// Search zones around the entity, rotated by its facing direction.
	// [X offset direction, Y offset direction, Z offset direction]
	private static final int[][] ZONES = {
			{1, 1, 1},
			{-1, 1, 1},
			{1, 0, 1},
			{-1, 0, 1},
			{1, 0, -1},
			{-1, 0, -1},
			{1, -1, -1},
			{-1, -1, -1}
	};
	/**
	 * Find anchor blocks near the entity for tentacle attachment.
	 *
	 * @param entity The entity to find anchors for
	 * @param range Max search distance
	 * @param maxAnchors Max number of anchor positions to find
	 * @return List of anchor positions
	 */
	public static List<BlockPos> findAnchorBlocks(LivingEntity entity, float range, int maxAnchors) {
        List<BlockPos> anchors = new ArrayList<>();
        Level level = entity.m_9236_();

        // Ray trace in 8 directions around the entity
        Vec3 eyePos = entity.m_20299_(1.0F);
        float baseAngle = (float) Math.toRadians(entity.f_20883_);

        for (int i = 0; i < 8 && anchors.size() < maxAnchors; i++) {
            float angle = baseAngle + (float)(i * Math.PI / 4);
            Vec3 direction = new Vec3(
                    Math.sin(angle),
                    0,
                    Math.cos(angle)
            );

            BlockPos anchor = rayTraceAnchor(level, eyePos, direction, range);
            if (anchor != null) {
                anchors.add(anchor);
            }
        }

        // Also check up and down
        if (anchors.size() < maxAnchors) {
            BlockPos upAnchor = rayTraceAnchor(level, eyePos, new Vec3(0, 1, 0), range * 0.75f);
            if (upAnchor != null) anchors.add(upAnchor);
        }

        if (anchors.size() < maxAnchors) {
            BlockPos downAnchor = rayTraceAnchor(level, eyePos, new Vec3(0, -1, 0), range * 0.75f);
            if (downAnchor != null) anchors.add(downAnchor);
        }

        return anchors;
    }

    /**
     * Find a random anchor point for a specific arm.
     */
    public static AnchorPoint findAnchorPointForArm(LivingEntity entity, float range, int armIndex) {
        Level level = entity.m_9236_();
        Vec3 entityPos = getCenterPosition(entity);

        // Seed for deterministic random based on entity and arm
        Random rand = new Random(entity.m_19879_() + entity.f_19797_ / 10 + armIndex);

        // Get all possible anchor points in a cube around the entity
        List<AnchorCandidate> candidates = collectAnchorCandidates(level, entityPos, range);

        if (candidates.isEmpty()) {
            return null;
        }

        // Pick a candidate with biased preference based on zone
        int[] zone = ZONES[armIndex % ZONES.length];
        float baseAngle = (float) Math.toRadians(entity.f_20883_);

        // Calculate preferred position based on zone
        Vec3 zoneOffset = new Vec3(zone[0] * range, zone[1] * range, zone[2] * range);
        // Rotate zone by entity facing
        double rotX = zoneOffset.f_82479_ * Math.cos(baseAngle) - zoneOffset.f_82481_ * Math.sin(baseAngle);
        double rotZ = zoneOffset.f_82479_ * Math.sin(baseAngle) + zoneOffset.f_82481_ * Math.cos(baseAngle);
        Vec3 preferredPos = entityPos.m_82520_(rotX, zoneOffset.f_82480_, rotZ);

        // Sort by distance to preferred position
        candidates.sort(Comparator.comparingDouble(c -> c.hitPos.m_82557_(preferredPos)));

        // Pick with bias towards preferred
        int index = Mth.m_14143_(rand.nextInt(candidates.size()) * rand.nextFloat() * rand.nextFloat() * rand.nextFloat());
        index = Math.min(index, candidates.size() - 1);

        AnchorCandidate selected = candidates.get(index);
        return new AnchorPoint(selected.hitPos, selected.blockPos, selected.face);
    }

	/**
	 * Find anchor points for ALL arms using zone preferences.
	 * Candidates are sorted by distance to each zone's preferred position and picked with a bias towards the nearest.
	 *
	 * @param entity The entity to find anchors for
	 * @param range Max search distance
	 * @param maxAnchors Number of anchors to find
	 * @return List of anchor points, one per arm
	 */
	public static List<AnchorPoint> findAnchorPointsWithZones(LivingEntity entity, float range, int maxAnchors) {
		List<AnchorPoint> anchors = new ArrayList<>();
		Level level = entity.m_9236_();
		Vec3 entityPos = getCenterPosition(entity);

		// Seed for deterministic random
		Random rand = new Random(entity.m_19879_() + entity.f_19797_ / 10);

		// Get all possible anchor points in range
		List<AnchorCandidate> allCandidates = collectAnchorCandidates(level, entityPos, range);

		if (allCandidates.isEmpty()) {
			return anchors;
		}

		// For each arm, pick based on zone preference
		for (int armIdx = 0; armIdx < Math.min(maxAnchors, ZONES.length); armIdx++) {
			int[] zone = ZONES[armIdx % ZONES.length];
			float baseAngle = (float) Math.toRadians(entity.f_20883_);

			// Calculate preferred position based on zone
			Vec3 zoneOffset = new Vec3(zone[0] * range, zone[1] * range, zone[2] * range);
			// Rotate zone by entity facing
			double rotX = zoneOffset.f_82479_ * Math.cos(baseAngle) - zoneOffset.f_82481_ * Math.sin(baseAngle);
			double rotZ = zoneOffset.f_82479_ * Math.sin(baseAngle) + zoneOffset.f_82481_ * Math.cos(baseAngle);
			Vec3 preferredPos = entityPos.m_82520_(rotX, zoneOffset.f_82480_, rotZ);

			// Sort candidates by distance to preferred position
			List<AnchorCandidate> sorted = new ArrayList<>(allCandidates);
			sorted.sort(Comparator.comparingDouble(c -> c.hitPos.m_82557_(preferredPos)));

			// Pick with bias towards preferred
			if (!sorted.isEmpty()) {
				int index = Mth.m_14143_(rand.nextInt(sorted.size()) * rand.nextFloat() * rand.nextFloat() * rand.nextFloat());
				index = Math.min(index, sorted.size() - 1);

				AnchorCandidate selected = sorted.get(index);
				anchors.add(new AnchorPoint(selected.hitPos, selected.blockPos, selected.face));

				// Remove this candidate so it's not used again
				allCandidates.remove(selected);
			}
		}

		return anchors;
	}

	/**
	 * Collect all anchor candidates within range of entity.
	 */
	private static List<AnchorCandidate> collectAnchorCandidates(Level level, Vec3 entityPos, float range) {
        List<AnchorCandidate> candidates = new ArrayList<>();

        int radius = Mth.m_14143_(range);
        int centerX = Mth.m_14107_(entityPos.f_82479_);
        int centerY = Mth.m_14107_(entityPos.f_82480_);
        int centerZ = Mth.m_14107_(entityPos.f_82481_);

        // Check blocks in a cube around the entity
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = new BlockPos(centerX + x, centerY + y, centerZ + z);

                    // Only solid blocks can be anchors
                    if (!level.m_46859_(pos) && level.m_8055_(pos).m_60804_(level, pos)) {
                        Vec3 blockCenter = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);

                        // Ray trace from entity center to block face
                        ClipContext clipContext = new ClipContext(
                                entityPos,
                                blockCenter,
                                ClipContext.Block.COLLIDER,
                                ClipContext.Fluid.NONE,
                                null
                        );

                        BlockHitResult result = level.m_45547_(clipContext);
                        if (result.m_6662_() == HitResult.Type.BLOCK && result.m_82450_() != null) {
                            candidates.add(new AnchorCandidate(result.m_82450_(), result.m_82425_(), result.m_82434_()));
                        }
                    }
                }
            }
        }

        return candidates;
    }

    /**
     * Temporary data class for anchor candidates.
     */
    private static class AnchorCandidate {
        final Vec3 hitPos;
        final BlockPos blockPos;
        final Direction face;

        AnchorCandidate(Vec3 hitPos, BlockPos blockPos, Direction face) {
            this.hitPos = hitPos;
            this.blockPos = blockPos;
            this.face = face;
        }
    }

    /**
     * Get center position of entity for ray tracing.
     */
    private static Vec3 getCenterPosition(LivingEntity entity) {
        return new Vec3(
                entity.m_20185_(),
                entity.m_20186_() + entity.m_20206_() * 0.5,
                entity.m_20189_()
        );
    }

    /**
     * Filter anchor positions to only include valid ones.
     */
    public static List<BlockPos> filterValidAnchors(LivingEntity entity, List<BlockPos> anchors) {
        List<BlockPos> valid = new ArrayList<>();
        Level level = entity.m_9236_();

        for (BlockPos pos : anchors) {
            if (pos != null && level.m_8055_(pos).m_60804_(level, pos)) {
                valid.add(pos);
            }
        }

        return valid;
    }

    /**
     * Check if a position is a valid anchor point.
     */
    public static boolean isValidAnchor(Level level, Vec3 position) {
        BlockPos pos = BlockPos.m_274446_(position);

        // Valid anchor must be a solid block
        if (level.m_8055_(pos).m_60804_(level, pos)) {
            return true;
        }

        // Also check adjacent blocks
        for (Direction dir : Direction.values()) {
            BlockPos adjacent = pos.m_121945_(dir);
            if (level.m_8055_(adjacent).m_60804_(level, adjacent)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get the position where a tentacle should attach to an anchor block.
     * Offsets in the direction of the face.
     */
    public static Vec3 toAnchorPosition(BlockPos pos, Direction face) {
        Vec3 center = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        Vec3 offset = Vec3.m_82528_(face.m_122436_()).m_82490_(0.5); // Offset to block surface
        return center.m_82549_(offset);
    }

    /**
     * Ray trace to find anchor block.
     */
    private static BlockPos rayTraceAnchor(Level level, Vec3 start, Vec3 direction, float range) {
        Vec3 end = start.m_82549_(direction.m_82541_().m_82490_(range));

        ClipContext clipContext = new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                null
        );

        BlockHitResult result = level.m_45547_(clipContext);
        if (result.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos pos = result.m_82425_();
            if (level.m_8055_(pos).m_60804_(level, pos)) {
                return pos;
            }
        }

        return null;
    }
}
