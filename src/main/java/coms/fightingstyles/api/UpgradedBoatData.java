package coms.fightingstyles.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;

/**
 * Utility class for managing upgraded boat data.
 */
public class UpgradedBoatData {
    
    private static final String NBT_KEY = "FightingStylesBoatUpgrade";
    private static final String LEVEL_KEY = "UpgradeLevel";
    private static final String ITEM_LEVEL_KEY = "BoatUpgradeLevel";
    
    /**
     * SPEED_MULTIPLIERS needs MAX_LEVEL + 1 entries, and getSpeedPercentage repeats the same
     * values times 100, so change all three together.
     */
    public static final int MAX_LEVEL = 5;
    
    // Speed multipliers for each upgrade level
    private static final float[] SPEED_MULTIPLIERS = {
        0.0F,      // Level 0 (no upgrade)
        0.10F,     // Level 1: +10%
        0.30F,     // Level 2: +30%
        0.40F,     // Level 3: +40%
        0.70F,     // Level 4: +70%
        1.20F      // Level 5: +120%
    };
    
    // ==================== Boat Entity Methods ====================
    
    /**
     * Gets the upgrade level of a boat (0-5).
     */
    public static int getUpgradeLevel(Boat boat) {
        // The synced holder value and the persisted tag are each clamped to 0..MAX_LEVEL and the
        // larger wins, so either source alone can mark a boat upgraded and the result is always a
        // valid SPEED_MULTIPLIERS index.
        int syncedLevel = 0;
        if (boat instanceof BoatUpgradeHolder boatUpgradeHolder) {
            syncedLevel = Math.max(0, Math.min(boatUpgradeHolder.fightingstyles$getUpgradeLevel(), MAX_LEVEL));
        }

        CompoundTag persistentData = boat.getPersistentData();
        if (!persistentData.m_128441_(NBT_KEY)) {
            return syncedLevel;
        }
        int persistedLevel = Math.max(0, Math.min(persistentData.m_128469_(NBT_KEY).m_128451_(LEVEL_KEY), MAX_LEVEL));
        return Math.max(syncedLevel, persistedLevel);
    }
    
    /**
     * Sets the upgrade level of a boat (0-5).
     */
    public static void setUpgradeLevel(Boat boat, int level) {
        // Writes the persisted tag, then the synced holder if the boat has one, so both sources
        // agree and lowering a level takes effect even though getUpgradeLevel picks the larger
        // value.
        level = Math.max(0, Math.min(level, MAX_LEVEL));
        CompoundTag data = boat.getPersistentData();
        CompoundTag tag = data.m_128469_(NBT_KEY);
        tag.m_128405_(LEVEL_KEY, level);
        data.m_128365_(NBT_KEY, tag);
        if (boat instanceof BoatUpgradeHolder boatUpgradeHolder) {
            boatUpgradeHolder.fightingstyles$setUpgradeLevel(level);
        }
    }
    
    /**
     * Upgrades a boat to the next level.
     * @return true if upgrade was successful
     */
    public static boolean upgradeBoat(Boat boat) {
        int currentLevel = getUpgradeLevel(boat);
        // At MAX_LEVEL nothing is written and false is returned.
        if (currentLevel >= MAX_LEVEL) {
            return false;
        }
        setUpgradeLevel(boat, currentLevel + 1);
        return true;
    }
    
    /**
     * Gets the speed multiplier for a boat based on its upgrade level.
     */
    public static float getSpeedMultiplier(Boat boat) {
        int level = getUpgradeLevel(boat);
        // No bounds check is needed here because getUpgradeLevel(Boat) already clamps.
        return SPEED_MULTIPLIERS[level];
    }
    
    /**
     * Gets the speed multiplier for a given upgrade level.
     */
    public static float getSpeedMultiplier(int level) {
        // Out-of-range levels give 0 instead of throwing.
        if (level < 0 || level > MAX_LEVEL) {
            return 0.0F;
        }
        return SPEED_MULTIPLIERS[level];
    }
    
    /**
     * Checks if a boat is upgraded.
     */
    public static boolean isUpgraded(Boat boat) {
        return getUpgradeLevel(boat) > 0;
    }
    
    // ==================== ItemStack Methods ====================
    
    /**
     * Gets the upgrade level stored on an ItemStack.
     */
    public static int getUpgradeLevel(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag reads as level 0.
        if (tag == null || !tag.m_128441_(ITEM_LEVEL_KEY)) {
            return 0;
        }
        return Math.max(0, Math.min(tag.m_128451_(ITEM_LEVEL_KEY), MAX_LEVEL));
    }
    
    /**
     * Sets the upgrade level on an ItemStack.
     */
    public static void setUpgradeLevel(ItemStack stack, int level) {
        level = Math.max(0, Math.min(level, MAX_LEVEL));
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(ITEM_LEVEL_KEY, level);
        stack.m_41751_(tag);
    }
    
    /**
     * Applies ItemStack upgrade data to a boat entity.
     */
    public static void applyItemDataToBoat(ItemStack stack, Boat boat) {
        // A stack at level 0 resets the boat to 0 rather than leaving its level alone.
        setUpgradeLevel(boat, getUpgradeLevel(stack));
    }
    
    /**
     * Copies boat upgrade data to an ItemStack.
     */
    public static void copyBoatDataToItem(Boat boat, ItemStack stack) {
        setUpgradeLevel(stack, getUpgradeLevel(boat));
    }
    
    /**
     * Gets the level name (I, II, III, IV, V) of an upgrade level.
     */
    public static String getLevelName(int level) {
        // Levels outside 1-5 give an empty name.
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> "";
        };
    }
    
    /**
     * Gets the speed boost percentage for a level (for display).
     */
    public static int getSpeedPercentage(int level) {
        return switch (level) {
            case 1 -> 10;
            case 2 -> 30;
            case 3 -> 40;
            case 4 -> 70;
            case 5 -> 120;
            default -> 0;
        };
    }
}
