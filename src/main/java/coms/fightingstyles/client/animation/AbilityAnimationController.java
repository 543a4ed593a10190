/*
 * Sends play and stop animation packets for a living entity over ModNetwork.CHANNEL to every
 * player tracking it, and also to the entity itself when it is a ServerPlayer. Both methods return
 * without sending anything when f_46443_ is set on the entity's m_9236_() result.
 */
package coms.fightingstyles.client.animation;

import coms.fightingstyles.network.ModNetwork;
import coms.fightingstyles.network.PlayPlayerAnimationPacket;
import coms.fightingstyles.network.StopPlayerAnimationPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.PacketDistributor;

public final class AbilityAnimationController {
    private AbilityAnimationController() {
    }

    public static void play(LivingEntity entity, ResourceLocation animationId, int durationTicks) {
        if (entity.m_9236_().f_46443_) {
            return;
        }

        PlayPlayerAnimationPacket packet = new PlayPlayerAnimationPacket(entity.m_19879_(), animationId, durationTicks);
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), packet);
        // TRACKING_ENTITY does not include the tracked entity itself, so a player receives its own
        // animation only through this second send.
        if (entity instanceof ServerPlayer serverPlayer) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), packet);
        }
    }

    public static void stop(LivingEntity entity) {
        // Delegates with a null animation id, which is carried in the stop packet as is.
        stop(entity, null);
    }

    public static void stop(LivingEntity entity, ResourceLocation animationId) {
        if (entity.m_9236_().f_46443_) {
            return;
        }

        StopPlayerAnimationPacket packet = new StopPlayerAnimationPacket(entity.m_19879_(), animationId);
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), packet);
        if (entity instanceof ServerPlayer serverPlayer) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), packet);
        }
    }
}
