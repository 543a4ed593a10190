/*
 * Turns each trigger type into a server-side action: useFromAbility switches on the item's Type to
 * one helper per behaviour, and every helper returns whether it acted. Gunner shots read a control
 * mode from aiming and sprinting, which sets round count, spread and damage. Aiming lives in a
 * static set fed by setFirearmAdsActive on the server and in FirearmClientState on the client. The
 * Raygust mode is written onto stacks as a tag that the client item property reads, and the
 * geometry helpers at the end are shared by the beam, dash and slash actions.
 */
package coms.fightingstyles.items.triggers;

import coms.fightingstyles.abilities.trion.RaygustTriggerAbility;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.YumaSealHelper;
import coms.fightingstyles.client.FirearmClientState;
import coms.fightingstyles.client.TriggerItemClientExtensions;
import coms.fightingstyles.entities.TrionBeamEntity;
import coms.fightingstyles.entities.TrionShieldEntity;
import coms.fightingstyles.entities.projectiles.TrionBulletProjectile;
import coms.fightingstyles.entities.projectiles.TrionHoundProjectile;
import coms.fightingstyles.entities.projectiles.TrionMeteorProjectile;
import coms.fightingstyles.entities.projectiles.TrionSalamanderProjectile;
import coms.fightingstyles.entities.projectiles.TrionTomahawkProjectile;
import coms.fightingstyles.entities.projectiles.TrionViperProjectile;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

/**
 * The item of a World Trigger "trigger". Each item holds one {@link Type}; the
 * trigger abilities call into it to fire or spawn what the trigger is.
 */
public class TriggerItem extends Item {
    /**
     * Tag key for the Raygust mode; the stored value is the enum constant's name, e.g. "BLADE".
     */
    private static final String RAYGUST_MODE_TAG = "fightingstylesRaygustMode";
    /**
     * 6000 ticks, five minutes at 20 ticks a second, used by every shield form in
     * useShieldFromAbility.
     */
    private static final int SHIELD_SUSTAIN_TICKS = 20 * 60 * 5;
    /**
     * Lock-on first looks along the line of sight up to 22 blocks, then falls back to the nearest
     * hostile within 18.
     */
    private static final double LOCK_ON_SIGHT_RANGE = 22.0D;
    private static final double LOCK_ON_NEARBY_RANGE = 18.0D;
    // Server players currently aiming down sights (not saved: aiming ends with the session).
    private static final Set<UUID> ADS_ACTIVE_PLAYERS = ConcurrentHashMap.newKeySet();

    /**
     * Fixed at construction; every behaviour of this item is chosen from it.
     */
    private final Type type;

    /**
     * Private grouping of types; it only supplies the category key suffix and the is-category
     * checks.
     */
    private enum Category {
        ATTACKER("attacker"),
        GUNNER("gunner"),
        SNIPER("sniper"),
        DEFENDER("defender"),
        OPTIONAL("optional"),
        BLACK_TRIGGER("black_trigger");

        private final String keySuffix;

        Category(String keySuffix) {
            this.keySuffix = keySuffix;
        }
    }

    /**
     * Arguments per constant are category, gun frame (gunners only), whether shots get a lock-on
     * target, Trion cost, and cooldown in ticks; e.g. HOUND is a pistol-frame gunner with lock-on,
     * cost 6 and a 20-tick cooldown.
     */
    public enum Type {
        KOGETSU(Category.ATTACKER, null, false, 8, 16),
        SCORPION(Category.ATTACKER, null, false, 6, 12),
        RAYGUST(Category.ATTACKER, null, false, 10, 30),
        ASTEROID(Category.GUNNER, FirearmFrame.RIFLE, false, 5, 16),
        HOUND(Category.GUNNER, FirearmFrame.PISTOL, true, 6, 20),
        METEOR(Category.GUNNER, FirearmFrame.RIFLE, false, 8, 30),
        VIPER(Category.GUNNER, FirearmFrame.PISTOL, true, 6, 24),
        GIMLET(Category.GUNNER, FirearmFrame.RIFLE, false, 10, 36),
        HORNET(Category.GUNNER, FirearmFrame.PISTOL, true, 10, 40),
        TOMAHAWK(Category.GUNNER, FirearmFrame.RIFLE, true, 12, 50),
        SALAMANDER(Category.GUNNER, FirearmFrame.RIFLE, true, 12, 50),
        COBRA(Category.GUNNER, FirearmFrame.RIFLE, true, 11, 44),
        EGRET(Category.SNIPER, null, false, 14, 40),
        IBIS(Category.SNIPER, null, false, 22, 60),
        LIGHTNING(Category.SNIPER, null, false, 6, 14),
        SHIELD(Category.DEFENDER, null, false, 6, 40),
        ESCUDO(Category.DEFENDER, null, false, 16, 100),
        RADAR(Category.OPTIONAL, null, false, 4, 60),
        CHAMELEON(Category.OPTIONAL, null, false, 6, 80),
        BAGWORM(Category.OPTIONAL, null, false, 4, 60),
        GRASSHOPPER(Category.OPTIONAL, null, false, 5, 20),
        TELEPORTER(Category.OPTIONAL, null, false, 12, 60),
        GEIST(Category.OPTIONAL, null, false, 20, 300),
        FULL_ARMS(Category.OPTIONAL, null, false, 16, 240),
        IDATEN(Category.OPTIONAL, null, false, 10, 50),
        FUJIN(Category.BLACK_TRIGGER, null, false, 18, 200),
        YUMA_BLACK_TRIGGER(Category.BLACK_TRIGGER, null, false, 20, 120),
        AMO_BLACK_TRIGGER(Category.BLACK_TRIGGER, null, false, 30, 100),
        ORGANON(Category.BLACK_TRIGGER, null, false, 26, 70),
        ALEKTOR(Category.BLACK_TRIGGER, null, false, 28, 100),
        SPEIRASKIA(Category.BLACK_TRIGGER, null, false, 22, 80),
        BORBOROS(Category.BLACK_TRIGGER, null, false, 24, 120);

        private final String id;
        private final Category category;
        @Nullable
        private final FirearmFrame gunnerFrame;
        private final boolean guidedProjectile;
        private final int trionCost;
        private final int cooldownTicks;

        Type(Category category, @Nullable FirearmFrame gunnerFrame, boolean guidedProjectile, int trionCost, int cooldownTicks) {
            // Lowercased with Locale.ROOT so ids do not change with the system language; e.g.
            // YUMA_BLACK_TRIGGER becomes "yuma_black_trigger".
            this.id = name().toLowerCase(Locale.ROOT);
            this.category = category;
            this.gunnerFrame = gunnerFrame;
            this.guidedProjectile = guidedProjectile;
            this.trionCost = trionCost;
            this.cooldownTicks = cooldownTicks;
        }

        /**
         * Linear scan by id; null, empty or unknown ids give null, and matching is case-sensitive,
         * so "HOUND" finds nothing.
         */
        @Nullable
        public static Type byId(@Nullable String id) {
            if (id == null || id.isEmpty()) {
                return null;
            }
            for (Type type : values()) {
                if (type.id.equals(id)) {
                    return type;
                }
            }
            return null;
        }

        public String getId() {
            return this.id;
        }

        /**
         * Item name key, e.g. item.fightingstyles.kogetsu; the description key appends .desc to
         * it.
         */
        public String getNameKey() {
            return "item.fightingstyles." + this.id;
        }

        public String getDescriptionKey() {
            return getNameKey() + ".desc";
        }

        /**
         * E.g. EGRET gives category.fightingstyles.trigger.sniper.
         */
        public String getCategoryKey() {
            return "category.fightingstyles.trigger." + this.category.keySuffix;
        }

        public String getAbilityDescriptionKey() {
            return "ability.fightingstyles." + this.id + ".desc";
        }

        /**
         * The defender triggers SHIELD and ESCUDO get the offhand key; all others get the any-hand
         * key.
         */
        public String getAbilityHandDescriptionKey() {
            return requiresOffhand()
                    ? "ability.fightingstyles.trigger_hand.offhand"
                    : "ability.fightingstyles.trigger_hand.any";
        }

        public int getTrionCost() {
            return this.trionCost;
        }

        public int getCooldownTicks() {
            return this.cooldownTicks;
        }

        /** The gun frame this trigger loads into as a modifier; null for triggers that are no gunner bullet. */
        @Nullable
        public FirearmFrame getGunnerFrame() {
            return this.gunnerFrame;
        }

        public boolean isBlackTrigger() {
            return this.category == Category.BLACK_TRIGGER;
        }

        public boolean isSniperTrigger() {
            return this.category == Category.SNIPER;
        }

        public boolean isGunnerTrigger() {
            return this.category == Category.GUNNER;
        }

        /**
         * True for the nine gunner types and the three snipers.
         */
        public boolean isRangedTrigger() {
            return isGunnerTrigger() || isSniperTrigger();
        }

        public boolean isGuidedProjectileTrigger() {
            return this.guidedProjectile;
        }

        public boolean requiresOffhand() {
            return this.category == Category.DEFENDER;
        }

        /**
         * All three attackers, plus the black triggers FUJIN and ORGANON.
         */
        public boolean hasMeleeAttributes() {
            return this.category == Category.ATTACKER || this == FUJIN || this == ORGANON;
        }
    }

    /**
     * GUARD is what getRaygustVisualMode returns for a stack with no stored mode or one it cannot
     * read.
     */
    public enum RaygustMode {
        BLADE,
        GUARD
    }

    public enum FirearmFrame {
        PISTOL,
        RIFLE
    }

    /**
     * Chosen per shot by getGunControlMode and applied through getModeSpread, getModeDamageScale
     * and the round count in fireShooterVolley.
     */
    public enum GunControlMode {
        PRECISION,
        PRESSURE,
        ASSAULT
    }

    /**
     * These mode enums are picked by the caller of the matching use method; the generic
     * useFromAbility always uses FOCUSED, STORM and SURGE.
     */
    public enum ShieldMode {
        FOCUSED,
        FIXED,
        FULL_GUARD
    }

    public enum OrganonMode {
        STORM,
        IMPALE,
        BLENDER
    }

    public enum BorborosMode {
        BULWARK,
        SURGE
    }

    /**
     * Triggers never stack, and black triggers get the rare rarity.
     */
    public TriggerItem(Type type) {
        super(new Properties().m_41487_(1).m_41497_(type.isBlackTrigger() ? Rarity.RARE : Rarity.COMMON));
        this.type = type;
    }

    public Type getType() {
        return this.type;
    }

    /**
     * Aiming down sights gives precise fire, sprinting gives pressure (suppressive) fire,
     * anything else is assault fire.
     */
    public static GunControlMode getGunControlMode(Player player) {
        // Aiming is checked before sprinting, so a player who sprints while aiming fires in
        // precision mode.
        if (isFirearmAdsActive(player)) {
            return GunControlMode.PRECISION;
        }
        if (player.m_20142_()) {
            return GunControlMode.PRESSURE;
        }
        return GunControlMode.ASSAULT;
    }

    /**
     * Keyed by UUID; adding a player already present, or removing one who is absent, changes
     * nothing.
     */
    public static void setFirearmAdsActive(ServerPlayer player, boolean active) {
        if (active) {
            ADS_ACTIVE_PLAYERS.add(player.m_20148_());
        } else {
            ADS_ACTIVE_PLAYERS.remove(player.m_20148_());
        }
    }

    /**
     * On the client this reads the shared local aiming state, whatever player is passed. With a
     * full partial tick, the 0.5 cut needs at least two of the four aiming ticks, since smoothstep
     * maps 0.5 to 0.5 and 0.25 to about 0.16.
     */
    private static boolean isFirearmAdsActive(Player player) {
        if (player.m_9236_().f_46443_) {
            // The client keeps its own aiming state; the server learns it through FirearmInputPacket.
            return FirearmClientState.getAdsProgress(1.0F) >= 0.5F;
        }
        return ADS_ACTIVE_PLAYERS.contains(player.m_20148_());
    }

    /** Writes the Raygust mode on every Raygust stack the player carries, for RaygustItemRenderer. */
    public static void syncRaygustVisualState(Player player, RaygustMode mode) {
        // Covers the main inventory and the offhand, not armour; setRaygustVisualMode leaves
        // non-Raygust stacks alone.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            setRaygustVisualMode(stack, mode);
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            setRaygustVisualMode(stack, mode);
        }
    }

    public static RaygustMode getRaygustVisualMode(ItemStack stack) {
        // A missing key reads as the empty string, which matches no mode, so the result falls back
        // to GUARD.
        if (stack.m_41782_()) {
            String stored = stack.m_41783_().m_128461_(RAYGUST_MODE_TAG);
            for (RaygustMode mode : RaygustMode.values()) {
                if (mode.name().equals(stored)) {
                    return mode;
                }
            }
        }
        return RaygustMode.GUARD;
    }

    /**
     * Writes only on change, so a tagless stack asked for GUARD gets no tag, and unchanged stacks
     * are not rewritten.
     */
    private static void setRaygustVisualMode(ItemStack stack, RaygustMode mode) {
        if (stack.m_41720_() instanceof TriggerItem triggerItem && triggerItem.getType() == Type.RAYGUST
                && getRaygustVisualMode(stack) != mode) {
            stack.m_41784_().m_128359_(RAYGUST_MODE_TAG, mode.name());
        }
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Only the Raygust gets client extensions; other triggers keep the default item rendering.
        if (this.type == Type.RAYGUST) {
            TriggerItemClientExtensions.registerRaygustExtensions(consumer);
        }
    }

    /**
     * Uses the trigger for its generic ability: fires or spawns what the trigger is.
     *
     * @return true when the trigger acted (the caller then pays Trion and starts the cooldown).
     */
    public boolean useFromAbility(ServerLevel level, Player player) {
        // An exhaustive switch over Type, so a new constant does not compile until it has a case
        // here.
        return switch (this.type) {
            case KOGETSU -> strikeAhead(level, player, 2.7D, 2.3D, 8.0F, true);
            case SCORPION -> strikeAhead(level, player, 3.2D, 1.8D, 6.5F, false);
            case RAYGUST -> useRaygustFromAbility(level, player, RaygustTriggerAbility.getActiveMode(player));
            // Base rounds per volley; fireShooterVolley then changes them by mode, e.g. HORNET's 6
            // become 3 when aiming, 9 when sprinting and 6 otherwise.
            case ASTEROID, HOUND, VIPER -> fireShooterVolley(level, player, 4);
            case METEOR, TOMAHAWK, SALAMANDER, COBRA -> fireShooterVolley(level, player, 2);
            case GIMLET -> fireShooterVolley(level, player, 1);
            case HORNET -> fireShooterVolley(level, player, 6);
            // Beams need a ServerPlayer; for any other Player this case returns false without
            // firing.
            case EGRET, IBIS, LIGHTNING -> player instanceof ServerPlayer serverPlayer && fireSniperBeam(level, serverPlayer);
            // The generic path picks FOCUSED here, STORM and SURGE below; the other modes are
            // reached only by calling the mode methods directly.
            case SHIELD -> useShieldFromAbility(level, player, ShieldMode.FOCUSED);
            case ESCUDO -> raiseEscudo(level, player);
            case RADAR -> useRadar(level, player);
            case CHAMELEON -> applySelfEffects(level, player,
                    new MobEffectInstance(MobEffects.f_19609_, 100, 0),
                    new MobEffectInstance(MobEffects.f_19596_, 100, 0));
            case BAGWORM -> applySelfEffects(level, player,
                    new MobEffectInstance(MobEffects.f_19609_, 100, 0),
                    new MobEffectInstance(MobEffects.f_19597_, 100, 0));
            case GEIST -> applySelfEffects(level, player,
                    new MobEffectInstance(MobEffects.f_19600_, 100, 1),
                    new MobEffectInstance(MobEffects.f_19596_, 100, 1),
                    new MobEffectInstance(MobEffects.f_19606_, 100, 0),
                    new MobEffectInstance(MobEffects.f_19613_, 100, 0));
            case FULL_ARMS -> applySelfEffects(level, player,
                    new MobEffectInstance(MobEffects.f_19600_, 100, 1),
                    new MobEffectInstance(MobEffects.f_19598_, 100, 1),
                    new MobEffectInstance(MobEffects.f_19606_, 100, 0));
            case GRASSHOPPER -> launchGrasshopper(level, player);
            case TELEPORTER -> teleportAhead(level, player, 9.0D);
            case IDATEN -> dashIdaten(level, player);
            case FUJIN -> slashFujin(level, player);
            case YUMA_BLACK_TRIGGER -> YumaSealHelper.useBoostSeal(level, player);
            case AMO_BLACK_TRIGGER -> fireBlackTriggerBeam(level, player);
            case ORGANON -> useOrganonFromAbility(level, player, OrganonMode.STORM);
            case ALEKTOR -> releaseAlektorFlock(level, player);
            case SPEIRASKIA -> teleportAhead(level, player, 12.0D);
            case BORBOROS -> useBorborosFromAbility(level, player, BorborosMode.SURGE);
        };
    }

    /** Shield trigger: spawns the owner's Trion shields in the chosen form (removed when the ability ends). */
    public boolean useShieldFromAbility(ServerLevel level, Player player, ShieldMode mode) {
        // Removes any shields this player owns within 32 blocks first, so each call leaves only
        // the new form standing.
        clearOwnedShields(level, player);
        switch (mode) {
            case FOCUSED -> {
                TrionShieldEntity shield = new TrionShieldEntity(level, player);
                shield.setShieldDimensions(1.3F, 1.6F, 0.06F);
                // Health goes through scaleDamage, so it grows with the user the same way attack
                // damage does.
                shield.setShieldHealth(TrionHelper.scaleDamage(player, 16.0F));
                shield.setMaxLifetime(SHIELD_SUSTAIN_TICKS);
                shield.setFollowDistance(1.2D);
                level.m_7967_(shield);
            }
            case FIXED -> {
                TrionShieldEntity shield = new TrionShieldEntity(level, player);
                shield.placeFixed(findFixedShieldPosition(level, player, 2.4D), player.m_146908_());
                shield.setShieldDimensions(2.2F, 2.2F, 0.08F);
                shield.setShieldHealth(TrionHelper.scaleDamage(player, 22.0F));
                shield.setMaxLifetime(SHIELD_SUSTAIN_TICKS);
                level.m_7967_(shield);
            }
            case FULL_GUARD -> {
                // Three panels offset by (panel − 1) × 0.8, giving first offsets of −0.8, 0 and
                // 0.8.
                float spacing = 0.8F;
                for (int panel = 0; panel < 3; panel++) {
                    TrionShieldEntity shield = new TrionShieldEntity(level, player);
                    shield.setShieldDimensions(1.1F, 2.0F, 0.06F);
                    shield.setShieldHealth(TrionHelper.scaleDamage(player, 12.0F));
                    shield.setMaxLifetime(SHIELD_SUSTAIN_TICKS);
                    shield.setFollowDistance(1.0D);
                    shield.setPanelOffset((panel - 1) * spacing, 0.0F);
                    level.m_7967_(shield);
                }
            }
        }
        // Pitch varies between 1.1 and 1.18 per use.
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_144050_, SoundSource.PLAYERS, 0.8F, 1.1F + player.m_217043_().m_188501_() * 0.08F);
        TrionHelper.spawnTrionBurst(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 8);
        return true;
    }

    /** Raygust: the blade mode cuts what is ahead, the guard mode raises the Raygust as a shield. */
    public boolean useRaygustFromAbility(ServerLevel level, Player player, RaygustMode mode) {
        // Synced before either branch, so the stacks show the new mode even when the blade finds
        // no target and the call returns false.
        syncRaygustVisualState(player, mode);
        if (mode == RaygustMode.BLADE) {
            return strikeAhead(level, player, 2.9D, 2.5D, 9.0F, true);
        }

        // Guard mode always succeeds: it spawns a shield that lasts 80 ticks and gives the user a
        // 60-tick effect at amplifier 0.
        TrionShieldEntity guard = new TrionShieldEntity(level, player);
        guard.setShieldDimensions(1.5F, 1.9F, 0.12F);
        guard.setShieldHealth(TrionHelper.scaleDamage(player, 18.0F));
        guard.setMaxLifetime(80);
        guard.setFollowDistance(0.9D);
        guard.setShieldColor(0.36F, 0.96F, 0.44F);
        level.m_7967_(guard);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 0));
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_144050_, SoundSource.PLAYERS, 0.8F, 0.9F + player.m_217043_().m_188501_() * 0.08F);
        return true;
    }

    /** Organon: blades running on rings around the user. */
    public boolean useOrganonFromAbility(ServerLevel level, Player player, OrganonMode mode) {
        switch (mode) {
            case STORM -> {
                // STORM hits every target getNearbyTargets returns within 7 blocks, with no
                // hostility check, and pushes each one 0.6 away.
                for (LivingEntity target : TrionHelper.getNearbyTargets(player, player.m_20182_(), 7.0D)) {
                    target.m_6469_(player.m_269291_().m_269075_(player), TrionHelper.scaleDamage(player, 10.0F));
                    knockbackFrom(target, player.m_20182_(), 0.6D);
                    TrionHelper.spawnTrionBurst(level, target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D), 4);
                }
                spawnRing(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 7.0D, 24);
            }
            case IMPALE -> {
                // IMPALE needs a target in sight within 18 blocks; without one it reports no
                // target and returns false before any sound plays.
                LivingEntity target = TrionHelper.getTargetInSight(player, 18.0D, 1.2D);
                if (target == null) {
                    player.m_5661_(Component.m_237115_("message.fightingstyles.no_target"), true);
                    return false;
                }
                Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
                target.m_6469_(player.m_269291_().m_269075_(player), TrionHelper.scaleDamage(player, 15.0F));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2));
                TrionHelper.spawnLineParticles(level, player.m_146892_(), targetCenter, 16);
                TrionHelper.spawnTrionBurst(level, targetCenter, 10);
            }
            case BLENDER -> {
                for (LivingEntity target : TrionHelper.getNearbyTargets(player, player.m_20182_(), 4.5D)) {
                    target.m_6469_(player.m_269291_().m_269075_(player), TrionHelper.scaleDamage(player, 13.0F));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 80, 0));
                    // A negative strength pulls targets toward the user, while the lift stays
                    // positive because knockbackFrom uses its absolute value: −0.25 gives 0.1 up.
                    knockbackFrom(target, player.m_20182_(), -0.25D);
                }
                spawnRing(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 4.5D, 18);
            }
        }
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 0.8F + player.m_217043_().m_188501_() * 0.1F);
        return true;
    }

    /** Borboros: the liquid and gas body hardens (bulwark) or surges forward as poison gas (surge). */
    public boolean useBorborosFromAbility(ServerLevel level, Player player, BorborosMode mode) {
        // BULWARK strengthens the user and afflicts only the targets that isHostile approves; it
        // deals no damage.
        if (mode == BorborosMode.BULWARK) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 2));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
            for (LivingEntity target : TrionHelper.getNearbyTargets(player, player.m_20182_(), 4.5D)) {
                if (TrionHelper.isHostile(player, target)) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 80, 0));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0));
                }
            }
            TrionHelper.spawnTrionBurst(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 14);
        } else {
            // SURGE centres a 3.5-radius area 4 blocks ahead along the full look vector, so
            // looking down moves it toward the ground.
            Vec3 look = player.m_20154_().m_82541_();
            Vec3 center = player.m_20182_().m_82549_(look.m_82490_(4.0D));
            for (LivingEntity target : TrionHelper.getNearbyTargets(player, center, 3.5D)) {
                target.m_6469_(player.m_269291_().m_269075_(player), TrionHelper.scaleDamage(player, 10.0F));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1));
                // Adds 0.8 of the look's horizontal components plus 0.2 up; marking the target
                // makes the server send the new motion to clients.
                target.m_20256_(target.m_20184_().m_82520_(look.f_82479_ * 0.8D, 0.2D, look.f_82481_ * 0.8D));
                target.f_19864_ = true;
            }
            TrionHelper.spawnLineParticles(level, player.m_146892_(), player.m_146892_().m_82549_(look.m_82490_(7.5D)), 12);
            TrionHelper.spawnTrionBurst(level, center.m_82520_(0.0D, 1.0D, 0.0D), 12);
        }
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_12230_, SoundSource.PLAYERS, 0.9F, 0.7F + player.m_217043_().m_188501_() * 0.08F);
        return true;
    }

    /** One round of this trigger fired from a gunner weapon whose frame it is loaded into. */
    public boolean fireGunnerDirect(ServerLevel level, Player player) {
        // Non-gunner triggers refuse; every gunner type has a case in spawnShooterRound, so a
        // gunner fails here only when that round fails.
        if (!this.type.isGunnerTrigger()) {
            return false;
        }
        GunControlMode mode = getGunControlMode(player);
        LivingEntity target = this.type.isGuidedProjectileTrigger() ? findLockTarget(player) : null;
        // One centred round with no fan or side offset; inaccuracy is 0.015 times the mode spread,
        // e.g. 0.0075 when aiming, and damage uses the same mode scale as volleys.
        if (!spawnShooterRound(level, player, getModeDamageScale(mode), 0.0F, 0.0D, 0.015F * getModeSpread(mode), 0, target)) {
            return false;
        }
        playShotSound(level, player);
        return true;
    }

    public int getGunnerDirectCooldownTicks() {
        // A third of the table cooldown, floored and never below 4; e.g. ASTEROID's 16 gives 5 and
        // HORNET's 40 gives 13.
        return Math.max(4, this.type.getCooldownTicks() / 3);
    }

    /** A hitscan Trion shot along the look direction, drawn as a TrionBeamEntity. */
    protected boolean fireSniperBeam(ServerLevel level, ServerPlayer player) {
        // Each row gives range, base damage, knockback, piercing, beam width, colour and beam
        // lifetime; non-sniper types return false.
        return switch (this.type) {
            case EGRET -> fireBeam(level, player, 72.0D, 16.0F, 0.6F, false, 0.12F, 0.82F, 0.96F, 1.0F, 8);
            case IBIS -> fireBeam(level, player, 56.0D, 24.0F, 0.8F, false, 0.22F, 1.0F, 0.88F, 0.52F, 10);
            case LIGHTNING -> fireBeam(level, player, 48.0D, 7.0F, 0.2F, false, 0.08F, 0.70F, 0.90F, 1.0F, 4);
            default -> false;
        };
    }

    protected int getSniperFireCooldownTicks() {
        // Snipers use their own cooldowns, all three shorter than their table values; other types
        // fall back to the table.
        return switch (this.type) {
            case EGRET -> 30;
            case IBIS -> 50;
            case LIGHTNING -> 10;
            default -> this.type.getCooldownTicks();
        };
    }

    private boolean fireShooterVolley(ServerLevel level, Player player, int baseRounds) {
        GunControlMode mode = getGunControlMode(player);
        // E.g. base 4: aiming gives (4 + 1) / 2 = 2, sprinting 4 + 2 = 6, otherwise 4; base 1
        // stays 1 in every mode.
        int rounds = switch (mode) {
            case PRECISION -> Math.max(1, (baseRounds + 1) / 2);
            case PRESSURE -> baseRounds + baseRounds / 2;
            case ASSAULT -> baseRounds;
        };
        float spread = getModeSpread(mode);
        float damageScale = getModeDamageScale(mode);
        // The lock target is looked up once and shared by every round of the volley.
        LivingEntity target = this.type.isGuidedProjectileTrigger() ? findLockTarget(player) : null;
        for (int round = 0; round < rounds; round++) {
            // Centres the fan on the aim: 4 rounds get −1.5, −0.5, 0.5 and 1.5, which in assault
            // mode become yaw offsets from −3.75 to 3.75 degrees and side offsets from −0.12 to
            // 0.12.
            float centered = round - (rounds - 1) * 0.5F;
            if (!spawnShooterRound(level, player, damageScale, centered * 2.5F * spread, centered * 0.08D, 0.02F * spread, round, target)) {
                // A failed round stops the volley with false; rounds already spawned stay in the
                // world, and the sound and burst are skipped.
                return false;
            }
        }
        playShotSound(level, player);
        TrionHelper.spawnTrionBurst(level, player.m_146892_().m_82549_(player.m_20154_().m_82541_().m_82490_(0.8D)), 4);
        return true;
    }

    private boolean spawnShooterRound(ServerLevel level, Player player, float damageScale, float yawOffset, double sideOffset, float inaccuracy, int round, @Nullable LivingEntity target) {
        // Each case builds its projectile, sets damage to scaleDamage times the mode scale,
        // launches it from the user's pitch and the offset yaw, and places it with
        // GunnerWeaponItem before adding it to the level.
        float pitch = player.m_146909_();
        float yaw = player.m_146908_() + yawOffset;
        switch (this.type) {
            case ASTEROID -> {
                TrionBulletProjectile bullet = new TrionBulletProjectile(level, player);
                bullet.setDamage(TrionHelper.scaleDamage(player, 4.2F) * damageScale);
                bullet.setMaxLife(40);
                bullet.m_37251_(player, pitch, yaw, 0.0F, 2.7F, inaccuracy);
                GunnerWeaponItem.positionProjectile(bullet, player, sideOffset, -0.05D);
                level.m_7967_(bullet);
            }
            case GIMLET -> {
                TrionBulletProjectile bullet = new TrionBulletProjectile(level, player);
                bullet.setDamage(TrionHelper.scaleDamage(player, 11.0F) * damageScale);
                bullet.setArmorPiercing(0.85F);
                bullet.setMaxLife(50);
                bullet.setRenderScale(0.46F);
                bullet.setRenderColor(0.70F, 0.92F, 1.0F);
                // Gimlet flies faster and gets half the usual inaccuracy.
                bullet.m_37251_(player, pitch, yaw, 0.0F, 3.4F, inaccuracy * 0.5F);
                GunnerWeaponItem.positionProjectile(bullet, player, sideOffset, -0.05D);
                level.m_7967_(bullet);
            }
            case HOUND, HORNET -> {
                boolean hornet = this.type == Type.HORNET;
                TrionHoundProjectile hound = new TrionHoundProjectile(level, player);
                hound.setTarget(target);
                hound.setHomingParameters(hornet ? 1 : 2, hornet ? 0.62F : 0.40F);
                hound.setDamage(TrionHelper.scaleDamage(player, hornet ? 3.2F : 3.6F) * damageScale);
                hound.setMaxLife(56);
                // Homing rounds, here and in TOMAHAWK, ignore inaccuracy and fan 2.5 times wider:
                // the outer round of a 4-round assault volley turns 9.375 degrees instead of 3.75.
                hound.m_37251_(player, pitch, player.m_146908_() + yawOffset * 2.5F, 0.0F, hornet ? 1.55F : 1.35F, 0.0F);
                GunnerWeaponItem.positionProjectile(hound, player, sideOffset, -0.05D);
                level.m_7967_(hound);
            }
            case METEOR -> {
                TrionMeteorProjectile meteor = new TrionMeteorProjectile(level, player);
                meteor.setDamage(TrionHelper.scaleDamage(player, 4.8F) * damageScale);
                meteor.setBlastPower(2.35F);
                meteor.setMaxLife(50);
                // Meteor launches 4 degrees above the look, since a lower pitch aims higher.
                meteor.m_37251_(player, pitch - 4.0F, yaw, 0.0F, 1.6F, inaccuracy);
                GunnerWeaponItem.positionProjectile(meteor, player, sideOffset, -0.04D);
                level.m_7967_(meteor);
            }
            case TOMAHAWK -> {
                TrionTomahawkProjectile tomahawk = new TrionTomahawkProjectile(level, player);
                tomahawk.setTarget(target);
                tomahawk.setHomingParameters(2, 0.45F);
                tomahawk.setDamage(TrionHelper.scaleDamage(player, 4.2F) * damageScale);
                tomahawk.setBlastPower(2.05F);
                tomahawk.m_37251_(player, pitch, player.m_146908_() + yawOffset * 2.5F, 0.0F, 1.35F, 0.0F);
                GunnerWeaponItem.positionProjectile(tomahawk, player, sideOffset, -0.05D);
                level.m_7967_(tomahawk);
            }
            case VIPER, COBRA, SALAMANDER -> {
                TrionViperProjectile viper;
                // Salamander is built as a Viper projectile subclass, so all three types share the
                // path setup and launch below.
                if (this.type == Type.SALAMANDER) {
                    TrionSalamanderProjectile salamander = new TrionSalamanderProjectile(level, player);
                    salamander.setBlastPower(2.1F);
                    salamander.setDamage(TrionHelper.scaleDamage(player, 4.1F) * damageScale);
                    viper = salamander;
                } else {
                    viper = new TrionViperProjectile(level, player);
                    if (this.type == Type.COBRA) {
                        viper.setDamage(TrionHelper.scaleDamage(player, 7.5F) * damageScale);
                        viper.setArmorPiercing(0.6F);
                        viper.setRenderColor(0.52F, 1.0F, 0.90F);
                    } else {
                        viper.setDamage(TrionHelper.scaleDamage(player, 3.8F) * damageScale);
                    }
                }
                // The path uses the round index, so alternate rounds bend to opposite sides.
                configureViperPath(viper, player, round, target);
                viper.m_37251_(player, pitch, yaw, 0.0F, 1.4F, 0.0F);
                GunnerWeaponItem.positionProjectile(viper, player, sideOffset, -0.05D);
                level.m_7967_(viper);
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    // The Viper's trajectory: out to one side, back across, then onto the target (or the aim point).
    private static void configureViperPath(TrionViperProjectile viper, Player player, int round, @Nullable LivingEntity target) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 side = GunnerWeaponItem.getHorizontalSide(look);
        // Even rounds swing to one side and odd rounds to the other, and the swing widens by 0.6
        // every two rounds: rounds 0–1 swing 2.0, rounds 2–3 swing 2.6.
        double sign = (round % 2 == 0) ? 1.0D : -1.0D;
        double swing = 2.0D + (round / 2) * 0.6D;
        // Aims at the target's mid-height, or at a point 20 blocks along the look when there is no
        // target.
        Vec3 aim = target != null
                ? target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D)
                : eye.m_82549_(look.m_82490_(20.0D));
        // The first waypoint is 4 blocks ahead of the eyes, out to the side by the swing and 1.2
        // up. The second is 60% of the way to the aim point, back across by 0.6 of the swing and
        // 0.5 up.
        Vec3 first = eye.m_82549_(look.m_82490_(4.0D)).m_82549_(side.m_82490_(swing * sign)).m_82520_(0.0D, 1.2D, 0.0D);
        Vec3 second = eye.m_82549_(aim.m_82546_(eye).m_82490_(0.6D)).m_82549_(side.m_82490_(-swing * 0.6D * sign)).m_82520_(0.0D, 0.5D, 0.0D);
        viper.configurePath(first, second, target);
    }

    /**
     * Spread multiplier per mode; fireShooterVolley uses it for both fan width and inaccuracy.
     */
    private static float getModeSpread(GunControlMode mode) {
        return switch (mode) {
            case PRECISION -> 0.5F;
            case PRESSURE -> 1.6F;
            case ASSAULT -> 1.0F;
        };
    }

    /**
     * Damage multiplier per mode: aiming trades rounds for 35% more damage each, and sprinting
     * gives more rounds at 75% damage.
     */
    private static float getModeDamageScale(GunControlMode mode) {
        return switch (mode) {
            case PRECISION -> 1.35F;
            case PRESSURE -> 0.75F;
            case ASSAULT -> 1.0F;
        };
    }

    @Nullable
    private static LivingEntity findLockTarget(Player player) {
        // Sight comes first; otherwise the result is the nearest hostile within 18 blocks by
        // squared distance, or null when there is none.
        LivingEntity inSight = TrionHelper.getTargetInSight(player, LOCK_ON_SIGHT_RANGE, 1.1D);
        if (inSight != null) {
            return inSight;
        }
        return TrionHelper.getNearbyTargets(player, player.m_20182_(), LOCK_ON_NEARBY_RANGE).stream()
                .filter(candidate -> TrionHelper.isHostile(player, candidate))
                .min(Comparator.comparingDouble(candidate -> candidate.m_20280_(player)))
                .orElse(null);
    }

    private void playShotSound(ServerLevel level, Player player) {
        // Meteor, Tomahawk and Salamander use the explosive sound; other types use the plain shot
        // sound.
        boolean explosive = this.type == Type.METEOR || this.type == Type.TOMAHAWK || this.type == Type.SALAMANDER;
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                explosive ? SoundEvents.f_11705_ : SoundEvents.f_12417_, SoundSource.PLAYERS,
                0.8F, 1.1F + player.m_217043_().m_188501_() * 0.08F);
    }

    /**
     * The centre is reach blocks ahead of the feet along the look; e.g. Kogetsu hits every target
     * within 2.3 of a point 2.7 ahead.
     */
    private static boolean strikeAhead(ServerLevel level, Player player, double reach, double radius, float baseDamage, boolean sweep) {
        Vec3 center = player.m_20182_().m_82549_(player.m_20154_().m_82541_().m_82490_(reach));
        List<LivingEntity> targets = TrionHelper.getNearbyTargets(player, center, radius);
        // With no target the strike deals no damage, plays no sound and returns false.
        if (targets.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.fightingstyles.no_target"), true);
            return false;
        }
        // Without sweep, only the target nearest the user is hit.
        if (!sweep) {
            targets = targets.stream()
                    .min(Comparator.comparingDouble(candidate -> candidate.m_20280_(player)))
                    .map(List::of)
                    .orElse(List.of());
        }
        // Damage is scaled once and dealt to every target, and knockback pushes each one 0.45 away
        // from the user's feet.
        float damage = TrionHelper.scaleDamage(player, baseDamage);
        for (LivingEntity target : targets) {
            target.m_6469_(player.m_269291_().m_269075_(player), damage);
            knockbackFrom(target, player.m_20182_(), 0.45D);
        }
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F + player.m_217043_().m_188501_() * 0.1F);
        TrionHelper.spawnTrionBurst(level, center.m_82520_(0.0D, 1.0D, 0.0D), 8);
        return true;
    }

    // Fujin: a blade cut sent along the line of sight up to the first wall.
    private static boolean slashFujin(ServerLevel level, Player player) {
        Vec3 start = player.m_146892_();
        Vec3 end = clipLookRay(level, player, 20.0D);
        float damage = TrionHelper.scaleDamage(player, 11.0F);
        // Every living entity within 1.2 of the cut is hit, with no hostility check; the cut
        // succeeds even when nothing is hit.
        for (LivingEntity target : getTargetsAlong(level, player, start, end, 1.2D)) {
            target.m_6469_(player.m_269291_().m_269075_(player), damage);
        }
        TrionHelper.spawnLineParticles(level, start, end, 20);
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.3F + player.m_217043_().m_188501_() * 0.1F);
        return true;
    }

    private static boolean fireBlackTriggerBeam(ServerLevel level, Player player) {
        // The only piercing beam here: it passes through every entity on the line instead of
        // stopping at the first.
        return fireBeam(level, player, 40.0D, 16.0F, 0.5F, true, 0.6F, 0.85F, 0.55F, 1.0F, 12);
    }

    /**
     * Hitscan shot: hurts the first living entity on the line of sight (or every one when piercing),
     * stops at the first wall, and draws a TrionBeamEntity along it.
     */
    private static boolean fireBeam(ServerLevel level, Player player, double range, float baseDamage, float knockback, boolean piercing,
                                    float width, float red, float green, float blue, int lifetime) {
        Vec3 start = player.m_146892_();
        Vec3 end = clipLookRay(level, player, range);
        List<LivingEntity> hits = getTargetsAlong(level, player, start, end, 0.3D);
        // getTargetsAlong sorts by distance, so element 0 is the nearest, and the drawn beam is
        // cut short at its bounding-box centre.
        if (!piercing && !hits.isEmpty()) {
            hits = List.of(hits.get(0));
            end = hits.get(0).m_20191_().m_82399_();
        }
        float damage = TrionHelper.scaleDamage(player, baseDamage);
        for (LivingEntity target : hits) {
            target.m_6469_(player.m_269291_().m_269075_(player), damage);
            if (knockback > 0.0F) {
                knockbackFrom(target, player.m_20182_(), knockback);
            }
            TrionHelper.spawnTrionBurst(level, target.m_20191_().m_82399_(), 6);
        }

        // The beam starts 0.6 ahead of and 0.1 below the eyes, is oriented by the user's yaw and
        // pitch, and is at least 0.5 long.
        Vec3 muzzle = start.m_82549_(player.m_20154_().m_82541_().m_82490_(0.6D)).m_82520_(0.0D, -0.1D, 0.0D);
        float length = (float) Math.max(0.5D, end.m_82554_(muzzle));
        level.m_7967_(new TrionBeamEntity(level, muzzle, player.m_146908_(), player.m_146909_(), length, width, red, green, blue, lifetime));
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_12417_, SoundSource.PLAYERS, 1.0F, 0.7F + player.m_217043_().m_188501_() * 0.06F);
        // A beam is drawn even when nothing is hit, so this always returns true.
        return true;
    }

    // Escudo: a fixed wall raised from the ground in front of the user.
    private static boolean raiseEscudo(ServerLevel level, Player player) {
        Vec3 look = player.m_20154_();
        // Only the horizontal part of the look places the wall; looking straight up or down falls
        // back to +z.
        Vec3 flat = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        flat = flat.m_82556_() <= 1.0E-6D ? new Vec3(0.0D, 0.0D, 1.0D) : flat.m_82541_();
        // Placed 2.6 blocks out and 1.3 up from the feet, with a 200-tick lifetime.
        Vec3 position = player.m_20182_().m_82549_(flat.m_82490_(2.6D)).m_82520_(0.0D, 1.3D, 0.0D);
        TrionShieldEntity wall = new TrionShieldEntity(level, player);
        wall.placeFixed(position, player.m_146908_());
        wall.setShieldDimensions(3.0F, 2.6F, 0.35F);
        wall.setShieldHealth(TrionHelper.scaleDamage(player, 30.0F));
        wall.setMaxLifetime(200);
        wall.setShieldColor(0.52F, 0.86F, 0.62F);
        level.m_7967_(wall);
        level.m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_, SoundEvents.f_144050_, SoundSource.PLAYERS, 1.0F, 0.7F);
        TrionHelper.spawnTrionBurst(level, position, 14);
        return true;
    }

    private static boolean useRadar(ServerLevel level, Player player) {
        // Succeeds whether or not there are hostiles in range.
        TrionHelper.revealHostiles(player, 32.0D, 200);
        TrionHelper.spawnTrionBurst(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 6);
        return true;
    }

    /**
     * Applies each effect in order and always returns true; every caller passes 100-tick effects.
     */
    private static boolean applySelfEffects(ServerLevel level, Player player, MobEffectInstance... effects) {
        for (MobEffectInstance effect : effects) {
            player.m_7292_(effect);
        }
        TrionHelper.spawnTrionBurst(level, player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 8);
        return true;
    }

    // Grasshopper: a jump pad under the user's feet that throws them along their look.
    private static boolean launchGrasshopper(ServerLevel level, Player player) {
        Vec3 look = player.m_20154_().m_82541_();
        // Replaces the velocity with 1.1 times the horizontal look and at least 0.7 upward:
        // looking level gives 0.7, straight up 1.3, and looking down stays at 0.7.
        player.m_20334_(look.f_82479_ * 1.1D, Math.max(0.7D, 0.7D + look.f_82480_ * 0.6D), look.f_82481_ * 1.1D);
        player.f_19864_ = true;
        // Clears the fall distance so the fall after the launch is counted from here.
        player.f_19789_ = 0.0F;
        TrionHelper.spawnTrionBurst(level, player.m_20182_(), 10);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 0.8F, 1.4F);
        return true;
    }

    private static boolean teleportAhead(ServerLevel level, Player player, double distance) {
        Vec3 origin = player.m_20182_();
        Vec3 destination = TrionHelper.getSafeTeleportPosition(player, distance);
        // A destination under 1 block away (squared distance below 1) counts as none found; the
        // user is told and nothing moves.
        if (destination.m_82557_(origin) < 1.0D) {
            player.m_5661_(Component.m_237115_("message.fightingstyles.no_safe_destination"), true);
            return false;
        }
        TrionHelper.spawnTrionBurst(level, origin.m_82520_(0.0D, 1.0D, 0.0D), 12);
        moveTo(level, player, destination);
        TrionHelper.spawnTrionBurst(level, destination.m_82520_(0.0D, 1.0D, 0.0D), 12);
        level.m_6263_(null, destination.f_82479_, destination.f_82480_, destination.f_82481_, SoundEvents.f_11852_, SoundSource.PLAYERS, 0.9F, 1.2F);
        return true;
    }

    // Idaten: the body turns to lightning and dashes ahead, hitting whatever lies on the path.
    private static boolean dashIdaten(ServerLevel level, Player player) {
        Vec3 origin = player.m_20182_();
        Vec3 destination = TrionHelper.getSafeTeleportPosition(player, 10.0D);
        if (destination.m_82557_(origin) < 1.0D) {
            player.m_5661_(Component.m_237115_("message.fightingstyles.no_safe_destination"), true);
            return false;
        }
        // The hit line runs between body middles at both ends, and damage is dealt before the
        // move, along the old-to-new path.
        Vec3 bodyOffset = new Vec3(0.0D, player.m_20206_() * 0.5D, 0.0D);
        Vec3 start = origin.m_82549_(bodyOffset);
        Vec3 end = destination.m_82549_(bodyOffset);
        float damage = TrionHelper.scaleDamage(player, 7.0F);
        for (LivingEntity target : getTargetsAlong(level, player, start, end, 1.3D)) {
            target.m_6469_(player.m_269291_().m_269075_(player), damage);
        }
        TrionHelper.spawnLineParticles(level, start, end, 16);
        moveTo(level, player, destination);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 1));
        level.m_6263_(null, destination.f_82479_, destination.f_82480_, destination.f_82481_, SoundEvents.f_11852_, SoundSource.PLAYERS, 0.9F, 1.6F);
        return true;
    }

    // Alektor: Trion creatures that seek out the hostiles around the user.
    private static boolean releaseAlektorFlock(ServerLevel level, Player player) {
        // Takes up to four nearest hostiles within 10 blocks, with two creatures each, so at most
        // eight are released.
        List<LivingEntity> targets = TrionHelper.getNearbyTargets(player, player.m_20182_(), 10.0D).stream()
                .filter(candidate -> TrionHelper.isHostile(player, candidate))
                .sorted(Comparator.comparingDouble(candidate -> candidate.m_20280_(player)))
                .limit(4L)
                .toList();
        if (targets.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.fightingstyles.no_target"), true);
            return false;
        }
        int released = 0;
        for (LivingEntity target : targets) {
            for (int slot = 0; slot < 2; slot++) {
                // The released count alternates the side and widens the yaw, giving offsets +8,
                // −10, +12, −14 and so on, so the two creatures of each target leave on opposite
                // sides.
                double side = (released % 2 == 0) ? 1.0D : -1.0D;
                TrionHoundProjectile creature = new TrionHoundProjectile(level, player);
                creature.setTarget(target);
                creature.setHomingParameters(1, 0.55F);
                creature.setDamage(TrionHelper.scaleDamage(player, 4.5F));
                creature.setMaxLife(60);
                creature.setRenderColor(0.95F, 0.86F, 0.45F);
                // Creatures launch 10 degrees above the look.
                creature.m_37251_(player, player.m_146909_() - 10.0F, player.m_146908_() + (float) (side * (8.0D + released * 2.0D)), 0.0F, 1.2F, 0.0F);
                GunnerWeaponItem.positionProjectile(creature, player, side * 0.2D, 0.1D);
                level.m_7967_(creature);
                released++;
            }
        }
        TrionHelper.spawnTrionBurst(level, player.m_20182_().m_82520_(0.0D, 1.2D, 0.0D), 12);
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.9F, 1.1F);
        return true;
    }

    private static void clearOwnedShields(ServerLevel level, Player player) {
        // Matches the owner by identity within a 32-block box around the user; shields further
        // away are kept.
        for (TrionShieldEntity shield : level.m_6443_(TrionShieldEntity.class, player.m_20191_().m_82400_(32.0D),
                candidate -> candidate.getOwner() == player)) {
            shield.m_146870_();
        }
    }

    private static Vec3 findFixedShieldPosition(ServerLevel level, Player player, double distance) {
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 start = player.m_146892_();
        // The ray reaches one block past the wanted distance. On a block hit the shield sits 0.35
        // back from the hit point; otherwise it sits at 65% of body height plus the distance along
        // the look.
        BlockHitResult hit = level.m_45547_(new ClipContext(start, start.m_82549_(look.m_82490_(distance + 1.0D)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            return hit.m_82450_().m_82546_(look.m_82490_(0.35D));
        }
        return player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.65D, 0.0D).m_82549_(look.m_82490_(distance));
    }

    private static Vec3 clipLookRay(ServerLevel level, Player player, double range) {
        Vec3 start = player.m_146892_();
        Vec3 end = start.m_82549_(player.m_20154_().m_82541_().m_82490_(range));
        BlockHitResult hit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // Blocks are traced by collision shape and fluids are ignored; without a hit the
        // full-range end is returned.
        return hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82450_() : end;
    }

    // Living entities (not the user) whose body comes within the given radius of the segment, nearest first.
    private static List<LivingEntity> getTargetsAlong(ServerLevel level, Player player, Vec3 start, Vec3 end, double radius) {
        // The box around the segment is widened by radius + 1.5 as a coarse pass; the filter below
        // does the exact test.
        AABB area = new AABB(start.f_82479_, start.f_82480_, start.f_82481_, end.f_82479_, end.f_82480_, end.f_82481_).m_82400_(radius + 1.5D);
        return level.m_6443_(LivingEntity.class, area, candidate -> candidate != player && candidate.m_6084_()).stream()
                .filter(candidate -> {
                    // Each candidate's reach adds half its larger dimension, e.g. 0.3 + 1.8 / 2 =
                    // 1.2 for a 0.6 × 1.8 body, and is compared squared (1.44) against its
                    // centre's squared distance to the segment.
                    double reach = radius + Math.max(candidate.m_20205_(), candidate.m_20206_()) * 0.5D;
                    return squaredDistanceToSegment(candidate.m_20191_().m_82399_(), start, end) <= reach * reach;
                })
                .sorted(Comparator.comparingDouble(candidate -> candidate.m_20191_().m_82399_().m_82557_(start)))
                .toList();
    }

    /**
     * Projects the point onto the segment and clamps to its ends; e.g. segment (0,0,0)–(10,0,0)
     * and point (12,1,0) clamp to (10,0,0), giving 5. A zero-length segment measures to start.
     */
    private static double squaredDistanceToSegment(Vec3 point, Vec3 start, Vec3 end) {
        Vec3 segment = end.m_82546_(start);
        double lengthSq = segment.m_82556_();
        if (lengthSq <= 1.0E-6D) {
            return point.m_82557_(start);
        }
        double progress = Math.max(0.0D, Math.min(1.0D, point.m_82546_(start).m_82526_(segment) / lengthSq));
        return point.m_82557_(start.m_82549_(segment.m_82490_(progress)));
    }

    private static void knockbackFrom(LivingEntity target, Vec3 center, double strength) {
        // Pushes only horizontally, so a target straight above or below the centre gets nothing;
        // lift is 0.4 of the strength's size, e.g. 0.45 gives 0.18.
        Vec3 push = target.m_20182_().m_82546_(center);
        Vec3 horizontal = new Vec3(push.f_82479_, 0.0D, push.f_82481_);
        if (horizontal.m_82556_() <= 1.0E-6D) {
            return;
        }
        horizontal = horizontal.m_82541_();
        target.m_20256_(target.m_20184_().m_82520_(horizontal.f_82479_ * strength, Math.abs(strength) * 0.4D, horizontal.f_82481_ * strength));
        // Marked so the server sends the new motion to the client.
        target.f_19864_ = true;
    }

    private static void moveTo(ServerLevel level, Player player, Vec3 destination) {
        if (player instanceof ServerPlayer serverPlayer) {
            // Server players teleport with their facing kept, and other players are just
            // repositioned; the fall distance is reset either way.
            serverPlayer.m_8999_(level, destination.f_82479_, destination.f_82480_, destination.f_82481_, player.m_146908_(), player.m_146909_());
        } else {
            player.m_6034_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        }
        player.f_19789_ = 0.0F;
    }

    private static void spawnRing(ServerLevel level, Vec3 center, double radius, int points) {
        for (int index = 0; index < points; index++) {
            // Points are spaced evenly round a flat circle, e.g. 24 points are 15 degrees apart.
            double angle = (Math.PI * 2.0D * index) / points;
            Vec3 point = center.m_82520_(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
            TrionHelper.spawnTrionBurst(level, point, 2);
        }
    }
}
