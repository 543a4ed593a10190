/*
 * Declares the mod's player-facing text as static constants, each pairing a translation key under
 * the fightingstyles namespace with its English default and handing both to MmnmCompat. Most
 * constants are the Components returned by MmnmCompat.registerTextComponent, so callers can use
 * them directly as fixed messages. The two messages with a %s placeholder are kept only as String
 * keys. Their English texts are registered by key through MmnmCompat.registerName in the static
 * block, which runs after every field initializer above it because it comes last in the class.
 */
package coms.fightingstyles.init;

import coms.fightingstyles.compat.MmnmCompat;

import net.minecraft.network.chat.Component;

/**
 * Central registry for all mod translation keys.
 * To add a new translation, add a Component constant here.
 */
public class ModI18n {
    
    // ==================== Abilities ====================
    
    public static final Component ABILITY_EISEN_SHIELD_DESC = MmnmCompat.registerTextComponent(
        "ability.fightingstyles.eisen_shield.desc",
        "Creates a protective grey bubble that blocks up to 5 hits. You can move while shielded."
    );
    
    /**
     * Ability descriptions use keys of the form ability.fightingstyles.<ability>.desc. Figures in
     * these texts, such as the 45-degree arc, 2 charges or 5 hits, are wording only and set no
     * gameplay values here.
     */
    public static final Component ABILITY_FLAME_WAVE_DESC = MmnmCompat.registerTextComponent(
        "ability.fightingstyles.flame_wave.desc",
        "Releases a short-range flame burst in a 45-degree arc, burning enemies in front of you."
    );
    
    public static final Component ABILITY_FLASH_DIAL_BLAST_DESC = MmnmCompat.registerTextComponent(
        "ability.fightingstyles.flash_dial_blast.desc",
        "Emits a blinding flash in all directions, blinding and weakening nearby enemies."
    );
    
    public static final Component ABILITY_IMPACT_FIST_DESC = MmnmCompat.registerTextComponent(
        "ability.fightingstyles.impact_fist.desc",
        "Strikes with an impact dial, creating an explosion. Slam attack if airborne. Reduced self-damage."
    );
    
    /**
     * The "2 charges" in this text must be edited by hand if the charge count used by the ability
     * ever changes, since nothing links the two.
     */
    public static final Component ABILITY_BREATH_BURST_DESC = MmnmCompat.registerTextComponent(
        "ability.fightingstyles.breath_burst.desc",
        "Releases compressed air, knocking enemies away and launching yourself upward. 2 charges."
    );
    
    /**
     * Adding a description needs only a new constant like this one, because registration happens
     * as the field is initialized when this class is first loaded.
     */
    public static final Component ABILITY_AXE_SLASH_DESC = MmnmCompat.registerTextComponent(
        "ability.fightingstyles.axe_slash.desc",
        "Launches a cutting air blade forward, dealing damage to enemies in its path."
    );
    
    // ==================== Items ====================
    
    public static final Component ITEM_DIAL_BAG_DESC = MmnmCompat.registerTextComponent(
        "item.fightingstyles.dial_bag.desc",
        "A special bag that stores dials for quick access in combat."
    );
    
    // ==================== Messages ====================
    
    /** 
     * Message when a dial is consumed.
     * Args: none
     */
    public static final Component DIAL_CONSUMED = MmnmCompat.registerTextComponent(
        "message.fightingstyles.dial_consumed",
        "Dial consumed!"
    );
    
    /** 
     * Message when a dial is conserved (not consumed).
     * Args: none
     */
    public static final Component DIAL_CONSERVED = MmnmCompat.registerTextComponent(
        "message.fightingstyles.dial_conserved",
        "Dial conserved!"
    );
    
    /** 
     * Message when player doesn't have required dial.
     * Args: 1 String (the dial name)
     */
    public static final Component NO_DIAL = MmnmCompat.registerTextComponent(
        "message.fightingstyles.no_dial",
        "You need the right dial to use this ability!"
    );
    
    /** 
     * Message when player doesn't have golden flame dial.
     * Args: none
     */
    public static final Component NO_GOLDEN_DIAL = MmnmCompat.registerTextComponent(
        "message.fightingstyles.no_golden_dial",
        "You need a Golden Flame Dial to use this ability!"
    );
    
    /** 
     * Message when player has no blocks in offhand.
     * Args: none
     */
    public static final Component NEED_OFFHAND_BLOCKS = MmnmCompat.registerTextComponent(
        "message.fightingstyles.need_offhand_blocks",
        "You need blocks in your offhand!"
    );
    
    /**
     * Message when player has insufficient blocks in offhand.
     * Args: 1 String (e.g., "64")
     */
    public static final String NOT_ENOUGH_OFFHAND_BLOCKS = "message.fightingstyles.not_enough_offhand_blocks";
    
    /**
     * Message when the offhand block is invalid.
     * Args: none
     */
    public static final Component INVALID_BLOCK = MmnmCompat.registerTextComponent(
        "message.fightingstyles.invalid_block",
        "That block cannot be used for this ability!"
    );
    
    /**
     * Message when player needs an axe.
     * Args: none
     */
    public static final Component NEED_AXE = MmnmCompat.registerTextComponent(
        "message.fightingstyles.need_axe",
        "You need an axe to use this ability!"
    );
    
    /**
     * Message when player is not in a ship.
     * Args: none
     */
    public static final Component SHIP_REQUIRED = MmnmCompat.registerTextComponent(
        "message.fightingstyles.ship_required",
        "You must be inside a ship or on a boat to use this ability!"
    );
    
    /**
     * Message when ship is upgraded.
     * Args: none
     */
    public static final Component SHIP_UPGRADED = MmnmCompat.registerTextComponent(
        "message.fightingstyles.ship_upgraded",
        "Ship upgraded!"
    );

    /**
     * The BUILD_ messages share the message.fightingstyles.build_ prefix. Each is a complete
     * sentence with no placeholder, so it is shown as-is without arguments.
     */
    public static final Component BUILD_FIRST_CORNER_SET = MmnmCompat.registerTextComponent(
        "message.fightingstyles.build_first_corner_set",
        "First corner set."
    );

    public static final Component BUILD_SECOND_CORNER_SET = MmnmCompat.registerTextComponent(
        "message.fightingstyles.build_second_corner_set",
        "Second corner set."
    );

    /**
     * This text tells the player how corners are set (sneak and use the ability). If that input
     * changes, this wording must change with it.
     */
    public static final Component BUILD_NEEDS_SELECTION = MmnmCompat.registerTextComponent(
        "message.fightingstyles.build_needs_selection",
        "Set two corners first by sneaking and using the ability."
    );

    public static final Component BUILD_SAVED = MmnmCompat.registerTextComponent(
        "message.fightingstyles.build_saved",
        "Build saved."
    );

    public static final Component BUILD_REPAIRED = MmnmCompat.registerTextComponent(
        "message.fightingstyles.build_repaired",
        "Build repaired."
    );

    public static final Component BUILD_MISSING = MmnmCompat.registerTextComponent(
        "message.fightingstyles.build_missing",
        "No saved build found."
    );

    /**
     * Like the other build messages, this text only points the player at the required marker. No
     * check is made in this class.
     */
    public static final Component BUILD_LOOK_AT_MARKER = MmnmCompat.registerTextComponent(
        "message.fightingstyles.build_look_at_marker",
        "Look at a linked Shipwright Marker to save."
    );

    public static final Component BUILD_MARKERS_NOT_LINKED = MmnmCompat.registerTextComponent(
        "message.fightingstyles.build_markers_not_linked",
        "Markers are not linked! Right-click a marker to link them."
    );

    /**
     * The 32x32x32 figure is only text and nothing in this class enforces it, so a changed size
     * limit needs this string edited to match.
     */
    public static final Component BUILD_TOO_LARGE = MmnmCompat.registerTextComponent(
        "message.fightingstyles.build_too_large",
        "Build area is too large! Maximum 32x32x32 blocks."
    );

    /**
     * Kept as a bare key rather than a Component because its text contains a %s slot that callers
     * must fill when they build the message. Its English default is supplied in the static block
     * below.
     */
    public static final String REQUIRES_FRUITLESS = "message.fightingstyles.requires_fruitless";
    
    /**
     * Message when no target is found.
     * Args: none
     */
    public static final Component NO_TARGET = MmnmCompat.registerTextComponent(
        "message.fightingstyles.no_target",
        "No target in sight!"
    );
    
    /**
     * Message when no boat is nearby.
     * Args: none
     */
    public static final Component NO_BOAT_NEARBY = MmnmCompat.registerTextComponent(
        "message.fightingstyles.no_boat_nearby",
        "No boat nearby! Stand near or ride a boat."
    );
    
    /**
     * Message when boat is already at max upgrade level.
     * Args: none
     */
    public static final Component BOAT_MAX_LEVEL = MmnmCompat.registerTextComponent(
        "message.fightingstyles.boat_max_level",
        "This boat is already at maximum upgrade level!"
    );
    
    // ==================== Perks ====================
    
    public static final Component PERK_DIAL_CONSERVATION = MmnmCompat.registerTextComponent(
        "perk.fightingstyles.dial_conservation",
        "Has a chance to not consume dials when using abilities"
    );
    
    /**
     * Perk descriptions use the perk.fightingstyles. prefix instead of message. and, like the
     * ability texts, take no arguments.
     */
    public static final Component PERK_DIAL_DAMAGE_BONUS = MmnmCompat.registerTextComponent(
        "perk.fightingstyles.dial_damage_bonus",
        "Deals increased damage when holding a dial"
    );
    
    static {
        // This key literal must stay identical to REQUIRES_FRUITLESS, because the constant and
        // this registration are linked only by matching text.
        MmnmCompat.registerName("message.fightingstyles.requires_fruitless", "%s cannot be used alongside a Devil Fruit!");
        // Pairs with NOT_ENOUGH_OFFHAND_BLOCKS, whose key must match this literal. With the
        // argument "64", the %s gives "You need 64 blocks in your offhand!".
        MmnmCompat.registerName("message.fightingstyles.not_enough_offhand_blocks", "You need %s blocks in your offhand!");
    }
}
