/*
 * Defines the gunner firearm items, one class covering six weapon kinds whose numbers and assets
 * come from the WeaponType constants. A shot starts from handlePrimaryPress or, for automatic
 * kinds, from each tick of a held use in m_5929_. Both paths run the same checks, then fire, take
 * trion, record progression and set a cooldown. A shot fires through a matching modifier trigger
 * from the player's loadout if one exists, or else through this weapon's own projectile code.
 * Animation clips are sent from the server per hand. On the client, draw clips replay whenever a
 * different stack instance appears in a hand, tracked in the static CLIENT_HELD_STACKS map, while
 * a boolean in the stack's tag makes the minigun's wind-up and wind-down clips play once per hold.
 */
package coms.fightingstyles.items.triggers;

import coms.fightingstyles.api.BorderProgressionHelper;
import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.client.TriggerItemClientExtensions;
import coms.fightingstyles.entities.projectiles.TrionBulletProjectile;
import coms.fightingstyles.entities.projectiles.TrionMeteorProjectile;
import coms.fightingstyles.init.ModItems;
import coms.fightingstyles.network.ModNetwork;
import coms.fightingstyles.runtime.state.WorldTriggerRuntimeAccess;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;

/**
 * All per-weapon differences come from the single WeaponType field, so each registered item is one
 * instance of this class bound to one constant.
 */
public class GunnerWeaponItem extends Item implements FirearmItem {
    private static final String ACTION_CONTROLLER = "action";
    /**
     * Each trigger name is matched in getStandaloneAnimationClips to pick a clip list; a name with
     * no case there resolves to null and nothing is sent or played.
     */
    private static final String ACTION_DRAW = "draw";
    private static final String ACTION_FIRE = "fire";
    private static final String ACTION_USE_START = "use_start";
    private static final String ACTION_USE_END = "use_end";
    /**
     * Key of a boolean kept in the stack's tag, set once the automatic wind-up clip has been sent
     * for the current hold and cleared when use_end is sent, so each clip goes out once per hold.
     */
    private static final String AUTO_ACTION_ACTIVE_TAG = "fightingstylesAutoActionActive";
    /**
     * Client-side memory of the stack instance last seen in each hand, compared by reference to
     * decide when to replay the draw clip; it is static, so every GunnerWeaponItem shares the same
     * two entries.
     */
    private static final Map<InteractionHand, ItemStack> CLIENT_HELD_STACKS = new EnumMap<>(InteractionHand.class);

    private final WeaponType weaponType;

    /**
     * Constructor arguments in order: resource path, optional loop clip, modifier frame, automatic
     * flag, base trion cost, base cooldown ticks, rarity, controls tooltip key, overlay prefix,
     * model scale.
     */
    public enum WeaponType {
        /**
         * HANDGUN is the only constant with a loop animation name; every other constant passes
         * null here.
         */
        HANDGUN("trion_pistol", "animation.model.idle", TriggerItem.FirearmFrame.PISTOL,
                false, 5, 7, Rarity.COMMON, "tooltip.fightingstyles.trigger_controls.handgun", "HG", 1.0F),
        ASSAULT_RIFLE("trion_rifle", null, TriggerItem.FirearmFrame.RIFLE,
                true, 6, 6, Rarity.UNCOMMON, "tooltip.fightingstyles.trigger_controls.assault_rifle", "AR", 1.0F),
        SMG("trion_smg", null, TriggerItem.FirearmFrame.PISTOL,
                true, 3, 2, Rarity.UNCOMMON, "tooltip.fightingstyles.trigger_controls.smg", "SMG", 1.0F),
        /**
         * The grenade launcher has the highest base numbers (9 trion, 18 ticks) and renders at a
         * quarter of the scale used by every other type.
         */
        GRENADE_LAUNCHER("trion_grenade_launcher", null, TriggerItem.FirearmFrame.RIFLE,
                false, 9, 18, Rarity.RARE, "tooltip.fightingstyles.trigger_controls.grenade_launcher", "GL", 0.25F),
        MINIGUN("trion_minigun", null, TriggerItem.FirearmFrame.RIFLE,
                true, 4, 3, Rarity.RARE, "tooltip.fightingstyles.trigger_controls.minigun", "MG", 1.0F),
        SHOTGUN("trion_shotgun", null, TriggerItem.FirearmFrame.PISTOL,
                false, 8, 14, Rarity.UNCOMMON, "tooltip.fightingstyles.trigger_controls.shotgun", "SG", 1.0F);

        private final String resourcePath;
        @Nullable
        private final String loopAnimationName;
        private final TriggerItem.FirearmFrame modifierFrame;
        /**
         * When true, the item supports held continuous use: m_8105_ returns a long duration,
         * m_5929_ fires every tick, and release handling applies.
         */
        private final boolean automatic;
        /**
         * Used only when no modifier trigger matches the frame; a matching modifier supplies its
         * own cost instead.
         */
        private final int baseTrionCost;
        /**
         * Base value before TrionHelper.getAdjustedCooldown; a matching modifier replaces it with
         * its trigger item's direct cooldown.
         */
        private final int baseCooldownTicks;
        private final Rarity rarity;
        private final String controlsTooltipKey;
        private final String overlayPrefix;
        private final float modelScale;

        WeaponType(String resourcePath, @Nullable String loopAnimationName, TriggerItem.FirearmFrame modifierFrame,
                boolean automatic, int baseTrionCost, int baseCooldownTicks, Rarity rarity, String controlsTooltipKey, String overlayPrefix, float modelScale) {
            this.resourcePath = resourcePath;
            this.loopAnimationName = loopAnimationName;
            this.modifierFrame = modifierFrame;
            this.automatic = automatic;
            this.baseTrionCost = baseTrionCost;
            this.baseCooldownTicks = baseCooldownTicks;
            this.rarity = rarity;
            this.controlsTooltipKey = controlsTooltipKey;
            this.overlayPrefix = overlayPrefix;
            this.modelScale = modelScale;
        }

        public String getResourcePath() {
            return this.resourcePath;
        }

        @Nullable
        public String getLoopAnimationName() {
            return this.loopAnimationName;
        }

        public TriggerItem.FirearmFrame getModifierFrame() {
            return this.modifierFrame;
        }

        public boolean isAutomatic() {
            return this.automatic;
        }

        public int getBaseTrionCost() {
            return this.baseTrionCost;
        }

        public int getBaseCooldownTicks() {
            return this.baseCooldownTicks;
        }

        public Rarity getRarity() {
            return this.rarity;
        }

        public String getControlsTooltipKey() {
            return this.controlsTooltipKey;
        }

        public String getOverlayPrefix() {
            return this.overlayPrefix;
        }

        public float getModelScale() {
            return this.modelScale;
        }
    }

    public GunnerWeaponItem(WeaponType weaponType) {
        // Item properties get the type's rarity, so the rarity constant in the enum is the one
        // source for it.
        super(new Properties().m_41487_(1).m_41497_(weaponType.getRarity()));
        this.weaponType = weaponType;
    }

    public WeaponType getWeaponType() {
        return this.weaponType;
    }

    public String getResourcePath() {
        return this.weaponType.getResourcePath();
    }

    public float getModelScale() {
        return this.weaponType.getModelScale();
    }

    @Override
    public boolean isAutomaticPrimary() {
        return this.weaponType.isAutomatic();
    }

    @Override
    public boolean handlePrimaryPress(ServerPlayer player, ItemStack stack) {
        // Style and trigger-on checks each send their own action-bar message, so the player learns
        // which one blocked the shot.
        if (!TrionHelper.hasTrionStyle(player)) {
            player.m_5661_(Component.m_237115_("message.fightingstyles.requires_trion_style"), true);
            return false;
        }
        if (!TriggerLoadoutHelper.isTriggerOnActive(player)) {
            player.m_5661_(Component.m_237115_("message.fightingstyles.trigger_on_required"), true);
            return false;
        }
        // Returns false without a message while the cooldown set at the end of a previous shot is
        // still running.
        if (player.m_36335_().m_41519_(this)) {
            return false;
        }

        // A modifier trigger matching this weapon's frame changes three things at once: what
        // fires, the trion cost and the cooldown length.
        TriggerItem.Type modifierType = resolveModifierTrigger(player);
        // Example: a HANDGUN with no matching modifier costs 5 trion here and later gets a 7-tick
        // base cooldown.
        int trionCost = getTrionCost(modifierType);
        if (!TrionHelper.hasEnoughTrion(player, trionCost)) {
            TrionHelper.notifyNotEnoughTrion(player, trionCost);
            return false;
        }

        // Firing comes before the trion charge so that a shot the modifier or base code rejects
        // costs nothing.
        if (!fire(player.m_284548_(), player, InteractionHand.MAIN_HAND, modifierType)) {
            return false;
        }
        if (!TrionHelper.consumeTrion(player, trionCost)) {
            return false;
        }
        // Progression is only recorded for modifier shots, tagged with that trigger type and the
        // trion it cost; base shots record nothing.
        if (modifierType != null) {
            BorderProgressionHelper.recordTriggerUse(player, modifierType, trionCost);
        }
        player.m_36335_().m_41524_(this, TrionHelper.getAdjustedCooldown(player, getCooldownTicks(modifierType)));
        // Sends the fire clip, plus the wind-up clip on the first shot of an automatic hold.
        onShotFired(player.m_284548_(), player, InteractionHand.MAIN_HAND, stack);
        return true;
    }

    @Override
    public void handlePrimaryRelease(ServerPlayer player, ItemStack stack) {
        if (!this.weaponType.isAutomatic()) {
            return;
        }
        // use_end is sent only if the wind-up flag is set, so a release without any shot fired
        // sends no wind-down clip.
        if (player.m_9236_() instanceof ServerLevel serverLevel && usesAutomaticActionAnimation() && isAutomaticActionActive(stack)) {
            setAutomaticActionActive(stack, false);
            triggerAnimation(serverLevel, player, stack, resolveHeldHand(player, stack), ACTION_CONTROLLER, ACTION_USE_END);
        }
        // Ends the player's item use, the same call the tick handler makes when a shot cannot
        // continue.
        player.m_5810_();
    }

    @Override
    public float getAdsFovMultiplier(ItemStack stack) {
        return switch (this.weaponType) {
            case HANDGUN -> 0.75F;
            case ASSAULT_RIFLE -> 0.75F;
            case SMG -> 0.82F;
            case GRENADE_LAUNCHER -> 0.75F;
            case MINIGUN -> 0.95F;
            case SHOTGUN -> 0.75F;
        };
    }

    @Override
    public float getAdsShiftX(ItemStack stack) {
        return switch (this.weaponType) {
            case HANDGUN -> -0.15F;
            case ASSAULT_RIFLE -> -0.22F;
            case SMG -> -0.20F;
            case GRENADE_LAUNCHER -> -0.16F;
            case MINIGUN -> -0.10F;
            case SHOTGUN -> -0.20F;
        };
    }

    @Override
    public float getAdsShiftY(ItemStack stack) {
        return switch (this.weaponType) {
            case HANDGUN -> 0.11F;
            case ASSAULT_RIFLE -> 0.15F;
            case SMG -> 0.13F;
            case GRENADE_LAUNCHER -> 0.12F;
            case MINIGUN -> 0.08F;
            case SHOTGUN -> 0.13F;
        };
    }

    @Override
    public float getAdsShiftZ(ItemStack stack) {
        return switch (this.weaponType) {
            case HANDGUN -> 0.18F;
            case ASSAULT_RIFLE -> 0.24F;
            case SMG -> 0.20F;
            case GRENADE_LAUNCHER -> 0.18F;
            case MINIGUN -> 0.12F;
            case SHOTGUN -> 0.22F;
        };
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        TriggerItemClientExtensions.registerGunnerWeaponExtensions(consumer);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.m_6883_(stack, level, entity, slotId, isSelected);
        // Continues only on the side where f_46443_ is set, the side that runs the client
        // draw-animation hook below.
        if (!level.f_46443_) {
            return;
        }
        // That hook ends in handleClientDrawAnimation, which decides whether a draw clip should
        // play.
        TriggerItemClientExtensions.updateGunnerDrawAnimation(this, stack, entity);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!TrionHelper.hasTrionStyle(player)) {
            // Messages are sent only when f_46443_ is unset, so the warning shows once rather than
            // from both sides.
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.fightingstyles.requires_trion_style"), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!TriggerLoadoutHelper.isTriggerOnActive(player)) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.fightingstyles.trigger_on_required"), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // Only a player passing all three checks gets m_19096_, which lets the held use begin and
        // the tick handler run for automatic types.
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity living, ItemStack stack, int remainingUseDuration) {
        // Returns early on the f_46443_ side, for semi-automatic types, and for non-player users.
        if (level.f_46443_ || !this.weaponType.isAutomatic() || !(living instanceof Player player)) {
            return;
        }
        // If the trigger goes off mid-hold, the use is stopped at once instead of waiting for
        // release.
        if (!TriggerLoadoutHelper.isTriggerOnActive(player)) {
            player.m_5810_();
            return;
        }
        // A cooldown only skips this tick and keeps the hold alive, so fire resumes when it ends;
        // for example, an SMG's base 2-tick cooldown lets it fire every few ticks while held.
        if (player.m_36335_().m_41519_(this)) {
            return;
        }

        TriggerItem.Type modifierType = resolveModifierTrigger(player);
        int trionCost = getTrionCost(modifierType);
        // Running out of trion sends the notice and ends the hold, so the notice is not repeated
        // every tick.
        if (!TrionHelper.hasEnoughTrion(player, trionCost)) {
            TrionHelper.notifyNotEnoughTrion(player, trionCost);
            player.m_5810_();
            return;
        }

        // The cast depends on the f_46443_ early return above; m_7655_ supplies the hand that
        // started the use, so an off-hand gun offsets and animates for that hand.
        if (!fire((ServerLevel) level, player, player.m_7655_(), modifierType)) {
            player.m_5810_();
            return;
        }
        if (!TrionHelper.consumeTrion(player, trionCost)) {
            player.m_5810_();
            return;
        }
        if (modifierType != null && player instanceof ServerPlayer serverPlayer) {
            BorderProgressionHelper.recordTriggerUse(serverPlayer, modifierType, trionCost);
        }
        player.m_36335_().m_41524_(this, TrionHelper.getAdjustedCooldown(player, getCooldownTicks(modifierType)));
        onShotFired((ServerLevel) level, player, player.m_7655_(), stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity living, int timeLeft) {
        super.m_5551_(stack, level, living, timeLeft);
        if (level.f_46443_ || !this.weaponType.isAutomatic() || !(living instanceof Player player) || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Only the minigun has wind-up clips, so for other automatic types the flag is never set
        // and this always returns.
        if (!usesAutomaticActionAnimation() || !isAutomaticActionActive(stack)) {
            return;
        }
        setAutomaticActionActive(stack, false);
        triggerAnimation(serverLevel, player, stack, resolveHeldHand(player, stack), ACTION_CONTROLLER, ACTION_USE_END);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return this.weaponType.isAutomatic() ? 72000 : super.m_8105_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("category.fightingstyles.trigger.gunner").m_130940_(ChatFormatting.AQUA));
        // The description key is built from the item's own key plus a .desc suffix.
        tooltip.add(Component.m_237115_(m_5524_() + ".desc").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("tooltip.fightingstyles.trion_cost", getBaseTrionCost()).m_130940_(ChatFormatting.DARK_AQUA));
        tooltip.add(Component.m_237115_("tooltip.fightingstyles.gunner_weapon.base").m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("tooltip.fightingstyles.gunner_weapon.modifier").m_130940_(ChatFormatting.DARK_AQUA));
        tooltip.add(Component.m_237115_("tooltip.fightingstyles.gunner_weapon.trigger_on").m_130940_(ChatFormatting.DARK_RED));
        // The modifier lines come from client-only code, so DistExecutor keeps that call from
        // running on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> TriggerItemClientExtensions.appendGunnerModifierTooltip(this, tooltip));
        tooltip.add(Component.m_237115_(this.weaponType.getControlsTooltipKey()).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("message.fightingstyles.requires_trion_style").m_130940_(ChatFormatting.DARK_AQUA));
    }

    /**
     * With a modifier, the trigger item fires in its own way and this weapon's projectile code is
     * skipped completely.
     */
    private boolean fire(ServerLevel level, Player player, InteractionHand hand, @Nullable TriggerItem.Type modifierType) {
        if (modifierType != null) {
            return ModItems.getTriggerItem(modifierType).fireGunnerDirect(level, player);
        }
        return fireBaseShot(level, player, hand);
    }

    /**
     * Exhaustive over WeaponType, so every constant must map to a firing method.
     */
    private boolean fireBaseShot(ServerLevel level, Player player, InteractionHand hand) {
        return switch (this.weaponType) {
            case HANDGUN -> fireHandgun(level, player, hand);
            case ASSAULT_RIFLE -> fireAssaultRifle(level, player);
            case SMG -> fireSmg(level, player);
            case GRENADE_LAUNCHER -> fireGrenadeLauncher(level, player);
            case MINIGUN -> fireMinigun(level, player);
            case SHOTGUN -> fireShotgun(level, player, hand);
        };
    }

    /**
     * Like the others, builds the projectile, positions it at the muzzle, plays a sound and adds
     * it to the level; returning true is what lets the caller charge trion.
     */
    private boolean fireHandgun(ServerLevel level, Player player, InteractionHand hand) {
        TrionBulletProjectile projectile = new TrionBulletProjectile(level, player);
        // Base damage 4.8 goes through TrionHelper.scaleDamage, so final damage depends on the
        // player.
        projectile.setDamage(TrionHelper.scaleDamage(player, 4.8F));
        projectile.setArmorPiercing(0.4F);
        projectile.setMaxLife(44);
        projectile.setRenderScale(0.28F);
        projectile.setRenderColor(0.82F, 0.96F, 1.0F);
        projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.95F, 0.01F);
        // The muzzle sits 0.06 to one side, flipped by hand, so main-hand and off-hand shots leave
        // from opposite sides.
        positionProjectile(projectile, player, hand == InteractionHand.MAIN_HAND ? -0.06D : 0.06D, -0.06D);
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_12417_, SoundSource.PLAYERS, 0.82F, 1.18F + player.m_217043_().m_188501_() * 0.06F);
        level.m_7967_(projectile);
        return true;
    }

    private boolean fireAssaultRifle(ServerLevel level, Player player) {
        TrionBulletProjectile projectile = new TrionBulletProjectile(level, player);
        projectile.setDamage(TrionHelper.scaleDamage(player, 4.2F));
        projectile.setArmorPiercing(0.55F);
        projectile.setMaxLife(52);
        projectile.setRenderScale(0.26F);
        projectile.setRenderColor(0.82F, 0.96F, 1.0F);
        projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 3.15F, 0.015F);
        positionProjectile(projectile, player, 0.0D, -0.05D);
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_12417_, SoundSource.PLAYERS, 0.8F, 1.0F + player.m_217043_().m_188501_() * 0.06F);
        level.m_7967_(projectile);
        return true;
    }

    private boolean fireSmg(ServerLevel level, Player player) {
        // The spread value is picked from the player's gun control mode: 0.075 in PRECISION mode
        // and 0.16 otherwise, so precision roughly halves the spread.
        float inaccuracy = TriggerItem.getGunControlMode(player) == TriggerItem.GunControlMode.PRECISION ? 0.075F : 0.16F;
        TrionBulletProjectile projectile = new TrionBulletProjectile(level, player);
        projectile.setDamage(TrionHelper.scaleDamage(player, 2.6F));
        projectile.setArmorPiercing(0.22F);
        projectile.setMaxLife(24);
        projectile.setRenderScale(0.20F);
        projectile.setRenderColor(0.84F, 0.98F, 1.0F);
        projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.8F, inaccuracy);
        positionProjectile(projectile, player, 0.0D, -0.05D);
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_12417_, SoundSource.PLAYERS, 0.68F, 1.34F + player.m_217043_().m_188501_() * 0.08F);
        level.m_7967_(projectile);
        return true;
    }

    /**
     * Fires a TrionMeteorProjectile with a blast power rather than a bullet, and its sound plays
     * after the spawn.
     */
    private boolean fireGrenadeLauncher(ServerLevel level, Player player) {
        TrionMeteorProjectile projectile = new TrionMeteorProjectile(level, player);
        projectile.setDamage(TrionHelper.scaleDamage(player, 5.0F));
        projectile.setBlastPower(2.35F);
        projectile.setMaxLife(58);
        // Subtracts 7 from the first rotation argument and launches at 1.45, about half the bullet
        // speeds used elsewhere.
        projectile.m_37251_(player, player.m_146909_() - 7.0F, player.m_146908_(), 0.0F, 1.45F, 0.012F);
        positionProjectile(projectile, player, 0.0D, -0.04D);
        level.m_7967_(projectile);
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.95F, 0.86F + player.m_217043_().m_188501_() * 0.05F);
        return true;
    }

    private boolean fireMinigun(ServerLevel level, Player player) {
        // Same mode switch as the SMG with tighter values: 0.03 in PRECISION mode, 0.075
        // otherwise.
        float inaccuracy = TriggerItem.getGunControlMode(player) == TriggerItem.GunControlMode.PRECISION ? 0.03F : 0.075F;
        TrionBulletProjectile projectile = new TrionBulletProjectile(level, player);
        projectile.setDamage(TrionHelper.scaleDamage(player, 3.2F));
        projectile.setArmorPiercing(0.38F);
        projectile.setMaxLife(40);
        projectile.setRenderScale(0.22F);
        projectile.setRenderColor(0.86F, 0.98F, 1.0F);
        projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 3.3F, inaccuracy);
        positionProjectile(projectile, player, 0.0D, -0.08D);
        level.m_7967_(projectile);
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_12417_, SoundSource.PLAYERS, 0.68F, 1.36F + player.m_217043_().m_188501_() * 0.06F);
        return true;
    }

    /**
     * Fires six pellets in one call; each index pairs a yaw and a pitch offset, so pellet 0 leaves
     * at yaw -7 and pitch -2.25 and pellet 5 at yaw 7 and pitch 2.6.
     */
    private boolean fireShotgun(ServerLevel level, Player player, InteractionHand hand) {
        double sideOffset = hand == InteractionHand.MAIN_HAND ? -0.06D : 0.06D;
        float[] yawOffsets = new float[] {-7.0F, -4.5F, -2.0F, 2.0F, 4.5F, 7.0F};
        float[] pitchOffsets = new float[] {-2.25F, -1.0F, 0.0F, 0.8F, 1.8F, 2.6F};
        for (int index = 0; index < yawOffsets.length; index++) {
            // Each pellet scales from a base of 1.7 damage, so all six together start from 10.2
            // before scaling.
            spawnBulletRound(level, player, TrionHelper.scaleDamage(player, 1.7F), 2.75F, 0.035F, 0.26F, 28, 0.18F, 0.90F, 0.98F, 1.0F, yawOffsets[index], pitchOffsets[index], sideOffset, -0.06D);
        }
        // One sound plays per volley rather than per pellet.
        level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.32F, 1.45F + player.m_217043_().m_188501_() * 0.05F);
        return true;
    }

    public TriggerItem.FirearmFrame getFrame() {
        return this.weaponType.getModifierFrame();
    }

    public String getOverlayPrefix() {
        return this.weaponType.getOverlayPrefix();
    }

    @Nullable
    private TriggerItem.Type resolveModifierTrigger(Player player) {
        return getActiveModifierTrigger(player, this.weaponType.getModifierFrame());
    }

    @Nullable
    public static TriggerItem.Type getActiveModifierTrigger(Player player, TriggerItem.FirearmFrame frame) {
        if (!WorldTriggerRuntimeAccess.isTriggerOn(player)) {
            return null;
        }
        for (TriggerItem.Type type : WorldTriggerRuntimeAccess.getDerivedCompositeTriggers(player)) {
            if (type.getGunnerFrame() == frame) {
                return type;
            }
        }

        TriggerItem.Type main = WorldTriggerRuntimeAccess.getActiveTrigger(player, true);
        if (main != null && main.getGunnerFrame() == frame) {
            return main;
        }

        TriggerItem.Type sub = WorldTriggerRuntimeAccess.getActiveTrigger(player, false);
        if (sub != null && sub.getGunnerFrame() == frame) {
            return sub;
        }
        return null;
    }

    /**
     * Null means a base shot, so the weapon type's base cost applies.
     */
    private int getTrionCost(@Nullable TriggerItem.Type modifierType) {
        return modifierType != null ? modifierType.getTrionCost() : getBaseTrionCost();
    }

    /**
     * A modifier's cooldown comes from its trigger item, not from the weapon, so the same trigger
     * gives the same rate on any weapon of that frame.
     */
    private int getCooldownTicks(@Nullable TriggerItem.Type modifierType) {
        return modifierType != null ? ModItems.getTriggerItem(modifierType).getGunnerDirectCooldownTicks() : this.weaponType.getBaseCooldownTicks();
    }

    private int getBaseTrionCost() {
        return this.weaponType.getBaseTrionCost();
    }

    /**
     * The wind-up clip goes out only on the first shot of a hold, when the flag is still clear;
     * the fire clip goes out on every shot.
     */
    private void onShotFired(ServerLevel level, Player player, InteractionHand hand, ItemStack stack) {
        if (this.weaponType.isAutomatic() && usesAutomaticActionAnimation() && !isAutomaticActionActive(stack)) {
            setAutomaticActionActive(stack, true);
            triggerAnimation(level, player, stack, hand, ACTION_CONTROLLER, ACTION_USE_START);
        }
        triggerAnimation(level, player, stack, hand, ACTION_CONTROLLER, ACTION_FIRE);
    }

    /**
     * Sends nothing when the player is not a ServerPlayer or no hand is given; the clips actually
     * sent come only from the trigger name.
     */
    private void triggerAnimation(ServerLevel level, Player player, ItemStack stack, @Nullable InteractionHand hand, String controllerId, String triggerName) {
        if (player instanceof ServerPlayer serverPlayer && hand != null) {
            sendStandaloneHeldAnimation(serverPlayer, hand, triggerName);
        }
    }

    /**
     * Client-side counterpart of the send path: finds the hand holding this exact stack and plays
     * the clips locally without any network message.
     */
    private void triggerClientAnimation(Player player, ItemStack stack, String controllerId, String triggerName) {
        InteractionHand hand = resolveHeldHand(player, stack);
        if (hand == null) {
            return;
        }
        java.util.List<String> clipNames = getStandaloneAnimationClips(triggerName);
        if (clipNames == null || clipNames.isEmpty()) {
            return;
        }
        TriggerItemClientExtensions.playStandaloneHeldAnimation(hand, getResourcePath(), clipNames);
    }

    /**
     * Public entry used by the client extensions from the inventory tick.
     */
    public void handleClientDrawAnimation(Player player, ItemStack stack) {
        updateClientDrawAnimation(player, stack);
    }

    private void updateClientDrawAnimation(Player player, ItemStack stack) {
        // Stale entries are cleared first, so putting the gun away and taking it out again counts
        // as a new draw.
        clearStaleHeldStacks(player);
        InteractionHand hand = resolveHeldHand(player, stack);
        if (hand == null) {
            return;
        }
        ItemStack previousStack = CLIENT_HELD_STACKS.get(hand);
        // Compares by reference: the first tick a stack instance sits in a hand plays the draw
        // clip and stores it, and later ticks with the same instance do nothing.
        if (previousStack != stack) {
            triggerClientAnimation(player, stack, ACTION_CONTROLLER, ACTION_DRAW);
            CLIENT_HELD_STACKS.put(hand, stack);
        }
    }

    @Nullable
    private void sendStandaloneHeldAnimation(ServerPlayer player, InteractionHand hand, String triggerName) {
        java.util.List<String> clipNames = getStandaloneAnimationClips(triggerName);
        if (clipNames == null || clipNames.isEmpty()) {
            return;
        }
        ModNetwork.sendHeldWeaponAnimationToClient(player, hand, getResourcePath(), clipNames);
    }

    @Nullable
    private InteractionHand resolveHeldHand(Player player, ItemStack stack) {
        if (player.m_21205_() == stack) {
            return InteractionHand.MAIN_HAND;
        }
        if (player.m_21206_() == stack) {
            return InteractionHand.OFF_HAND;
        }
        return null;
    }

    @Nullable
    private java.util.List<String> getStandaloneAnimationClips(String triggerName) {
        return switch (triggerName) {
            case ACTION_DRAW -> getDrawAnimationNames();
            case ACTION_FIRE -> getFireAnimationNames();
            case ACTION_USE_START -> getUseStartAnimationNames();
            case ACTION_USE_END -> getUseEndAnimationNames();
            default -> null;
        };
    }

    /**
     * The minigun has no per-shot clip, and it has a wind-up/wind-down pair instead.
     */
    private @Nullable java.util.List<String> getFireAnimationNames() {
        return switch (this.weaponType) {
            case HANDGUN, ASSAULT_RIFLE, SMG, GRENADE_LAUNCHER, SHOTGUN -> java.util.List.of("animation.model.fire");
            case MINIGUN -> null;
        };
    }

    private java.util.List<String> getDrawAnimationNames() {
        return java.util.List.of("animation.model.draw");
    }

    @Nullable
    private java.util.List<String> getUseStartAnimationNames() {
        return this.weaponType == WeaponType.MINIGUN
                ? java.util.List.of("animation.model.preparefire")
                : null;
    }

    @Nullable
    private java.util.List<String> getUseEndAnimationNames() {
        return this.weaponType == WeaponType.MINIGUN
                ? java.util.List.of("animation.model.completefire")
                : null;
    }

    /**
     * Compares each remembered stack to what the hand holds now by reference and drops any
     * mismatch.
     */
    private void clearStaleHeldStacks(Player player) {
        if (CLIENT_HELD_STACKS.get(InteractionHand.MAIN_HAND) != player.m_21205_()) {
            CLIENT_HELD_STACKS.remove(InteractionHand.MAIN_HAND);
        }
        if (CLIENT_HELD_STACKS.get(InteractionHand.OFF_HAND) != player.m_21206_()) {
            CLIENT_HELD_STACKS.remove(InteractionHand.OFF_HAND);
        }
    }

    /**
     * True only for the minigun, since both clip getters return null for every other type.
     */
    private boolean usesAutomaticActionAnimation() {
        return getUseStartAnimationNames() != null || getUseEndAnimationNames() != null;
    }

    private boolean isAutomaticActionActive(ItemStack stack) {
        // The boolean lives in the stack's tag, so the wind-up state travels with that stack
        // rather than with the player.
        return stack.m_41784_().m_128471_(AUTO_ACTION_ACTIVE_TAG);
    }

    private void setAutomaticActionActive(ItemStack stack, boolean active) {
        stack.m_41784_().m_128379_(AUTO_ACTION_ACTIVE_TAG, active);
    }

    /**
     * The muzzle is the m_146892_ position moved 0.65 along the normalized look vector, then
     * sideOffset along the horizontal side vector, then verticalOffset straight up or down.
     */
    static void positionProjectile(Entity projectile, Player player, double sideOffset, double verticalOffset) {
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 side = getHorizontalSide(look);
        Vec3 muzzle = player.m_146892_()
                .m_82549_(look.m_82490_(0.65D))
                .m_82549_(side.m_82490_(sideOffset))
                .m_82520_(0.0D, verticalOffset, 0.0D);
        projectile.m_6034_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);
    }

    // Horizontal perpendicular to the look vector; falls back to +X when looking straight up or down.
    static Vec3 getHorizontalSide(Vec3 look) {
        // The side vector is (-z, 0, x) of the look: a look of (0.6, 0, 0.8) gives (-0.8, 0, 0.6),
        // already length 1 before normalizing; a vertical look such as (0, 1, 0) gives zero length
        // and hits the fallback.
        Vec3 flat = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
        if (flat.m_82556_() <= 0.000001D) {
            return new Vec3(1.0D, 0.0D, 0.0D);
        }
        return flat.m_82541_();
    }

    /**
     * Shared pellet builder for the shotgun; the yaw and pitch offsets are added to the player's
     * rotation before launch, while position still comes from the unrotated look vector.
     */
    private void spawnBulletRound(ServerLevel level, Player player, float damage, float speed, float inaccuracy, float armorPiercing, int maxLife, float renderScale, float red, float green, float blue, float yawOffset, float pitchOffset, double sideOffset, double verticalOffset) {
        TrionBulletProjectile projectile = new TrionBulletProjectile(level, player);
        projectile.setDamage(damage);
        projectile.setArmorPiercing(armorPiercing);
        projectile.setMaxLife(maxLife);
        projectile.setRenderScale(renderScale);
        projectile.setRenderColor(red, green, blue);
        projectile.m_37251_(player, player.m_146909_() + pitchOffset, player.m_146908_() + yawOffset, 0.0F, speed, inaccuracy);
        positionProjectile(projectile, player, sideOffset, verticalOffset);
        level.m_7967_(projectile);
    }
}
