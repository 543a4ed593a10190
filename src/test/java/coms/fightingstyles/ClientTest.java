package coms.fightingstyles;

import static coms.fightingstyles.StartTest.GAME;
import static coms.fightingstyles.StartTest.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TriggerSlot;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.client.animation.AbilityAnimationController;
import coms.fightingstyles.client.gui.SideEffectCodexScreen;
import coms.fightingstyles.client.gui.TriggerHolderScreen;
import coms.fightingstyles.containers.DialBagContainer;
import coms.fightingstyles.init.ModAnimations;
import coms.fightingstyles.items.triggers.TriggerItem;
import coms.fightingstyles.network.FirearmInputPacket;
import coms.fightingstyles.network.ModNetwork;
import coms.fightingstyles.renderers.layers.YumaBlackTriggerOverlayLayer;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.simple.SimpleChannel;

public class ClientTest {

    @Test
    void sideEffectCommandSetsAndClearsTheSideEffectAndSyncsTheClient() {
        play("reset", "/fightingstyles sideeffect clear @s");
        String out = play("/fightingstyles sideeffect set @s foresight", "key key.fightingstyles.side_effect_codex");
        assertTrue(out.contains("Set the side effect of 1 player(s) to Foresight."), out);
        assertEquals(SideEffectType.FORESIGHT, TrionHelper.getSideEffect(GAME.player));
        assertEquals(SideEffectType.FORESIGHT, TrionHelper.getSideEffect(GAME.clientPlayer));
        assertTrue(out.contains("buttons: > Foresight | Seeing Through Lies"), out);
        out = play("close", "/fightingstyles sideeffect clear @s");
        assertTrue(out.contains("Cleared the side effect of 1 player(s)."), out);
        assertNull(TrionHelper.getSideEffect(GAME.player));
        assertNull(TrionHelper.getSideEffect(GAME.clientPlayer));
    }

    @Test
    void sideEffectCommandRefusesUnknownAndNonCanonIdsAndNonOperators() {
        play("reset", "/fightingstyles sideeffect clear @s");
        for (String id : List.of("nothing", "multi_track_cognition")) {
            assertTrue(play("/fightingstyles sideeffect set @s " + id).contains("failed: Unknown or non-canon side effect."), id);
        }
        CommandSourceStack player = new CommandSourceStack(GAME.player, GAME.player.m_20182_(), GAME.level, GAME.server, 0, GAME.player.m_6302_());
        GAME.commands.m_230957_(player, "fightingstyles sideeffect set @s foresight");
        assertTrue(!player.feedback().isEmpty() && player.feedback().stream().allMatch(CommandSourceStack.Feedback::failure), player.feedback().toString());
        assertNull(TrionHelper.getSideEffect(GAME.player));
    }

    @Test
    void everyMessageReachesItsHandlerAndHasItsEffect() {
        play("reset", "give trion_pistol 1 hand");
        CompoundTag data = new CompoundTag();
        data.m_128405_("Marker", 7);
        ModNetwork.sendBuildingDataToClient(GAME.player, data);
        ModNetwork.sendTrionDataToClient(GAME.player, 3, 9);
        ModNetwork.sendTriggerHolderDataToClient(GAME.player, data);
        ModNetwork.sendBorderProgressionDataToClient(GAME.player, data);
        for (String key : List.of("shipwright_building", "fightingstylesTriggerHolder", "fightingstylesBorderProgression")) {
            assertEquals(7, GAME.clientPlayer.getPersistentData().m_128469_(key).m_128451_("Marker"), key);
        }
        assertEquals(3, GAME.clientPlayer.getPersistentData().m_128469_("fightingstylesTrionData").m_128451_("Current"));
        ModNetwork.sendOpenTriggerHolderScreenToClient(GAME.player);
        assertInstanceOf(TriggerHolderScreen.class, GAME.minecraft.f_91080_);
        play("close");
        ModNetwork.CHANNEL.sendToServer(new FirearmInputPacket(FirearmInputPacket.Action.ADS_PRESS));
        assertEquals(TriggerItem.GunControlMode.PRECISION, TriggerItem.getGunControlMode(GAME.player));
        ModNetwork.CHANNEL.sendToServer(new FirearmInputPacket(FirearmInputPacket.Action.ADS_RELEASE));
        assertEquals(TriggerItem.GunControlMode.ASSAULT, TriggerItem.getGunControlMode(GAME.player));
        int before = ModNetwork.CHANNEL.getDelivered().size();
        AbilityAnimationController.play(GAME.player, ModAnimations.AXE_SWING, 10);
        AbilityAnimationController.stop(GAME.player);
        ModNetwork.sendHeldWeaponAnimationToClient(GAME.player, InteractionHand.MAIN_HAND, "trion_pistol", List.of("fire"));
        List<String> handled = ModNetwork.CHANNEL.getDelivered().subList(before, ModNetwork.CHANNEL.getDelivered().size()).stream()
                .filter(SimpleChannel.Delivery::handled).map(SimpleChannel.Delivery::messageType).toList();
        assertEquals(List.of("PlayPlayerAnimationPacket", "StopPlayerAnimationPacket", "PlayHeldWeaponAnimationPacket"), handled);
        // the side effect profile and the holder's action are seen in the tests of the command, the holder and the hotkeys
    }

    @Test
    void triggerHolderOpensByKeyAndItsButtonsSendTheirActions() {
        play("reset");
        String out = play("give asteroid", "key key.fightingstyles.trigger_holder");
        assertInstanceOf(TriggerHolderScreen.class, GAME.minecraft.f_91080_);
        assertTrue(out.contains("| Next Main | Next Sub |") && out.contains("| Asteroid)"), out);
        out = play("button M2");
        assertTrue(out.contains("sent TriggerHolderActionPacket") && out.contains("message: Main 2: Empty"), out);
        assertEquals(TriggerSlot.MAIN_2, TriggerLoadoutHelper.getSelectedSlot(GAME.player, true));
        out = play("button Asteroid");
        assertTrue(out.contains("message: Requires the Trion fighting style."), out);
        assertNull(TriggerLoadoutHelper.getAssignedTrigger(GAME.player, TriggerSlot.MAIN_2));
        out = play("button Trigger On", "button Bail Out", "button Trigger Off");
        assertTrue(out.contains("message: Trigger On!\npressed Bail Out") && out.contains("message: Requires the Trion fighting style.\npressed Trigger Off"), out);
        out = play("button Side Effects");
        assertInstanceOf(SideEffectCodexScreen.class, GAME.minecraft.f_91080_);
        assertTrue(out.contains("| < | > | Done)"), out);
        play("button Done");
        assertNull(GAME.minecraft.f_91080_);
    }

    @Test
    void theServersOpenMessageIsRefusedWithoutTheTrionStyle() {
        play("reset");
        String out = play("ability trigger_loadout_control", "mode trigger_loadout_control holder_menu", "use trigger_loadout_control");
        assertTrue(out.contains("did not use fightingstyles:trigger_loadout_control\nmessage: Requires the Trion fighting style."), out);
        assertNull(GAME.minecraft.f_91080_);
        assertTrue(play("button Done").contains("error: no screen is open"));
    }

    @Test
    void hotkeysSendTheHolderActionsOnlyWithNoScreenOpen() {
        play("reset");
        String out = play("key key.fightingstyles.trigger_cycle_main", "key Cycle Sub Trigger", "key key.fightingstyles.trigger_toggle_on",
                "key key.fightingstyles.trigger_toggle_on");
        assertTrue(out.contains("pressed key.fightingstyles.trigger_cycle_main, sent TriggerHolderActionPacket\nmessage: Main 2: Empty"), out);
        assertTrue(out.contains("pressed key.fightingstyles.trigger_cycle_sub, sent TriggerHolderActionPacket\nmessage: Sub 2: Empty"), out);
        assertTrue(out.contains("message: Trigger On!") && out.contains("message: Trigger Off."), out);
        out = play("key key.fightingstyles.side_effect_codex", "key key.fightingstyles.trigger_cycle_main", "close");
        assertFalse(out.contains("sent"), out);
        assertTrue(play("key key.nothing").contains("error: no key mapping key.nothing"));
    }

    @Test
    void theDialBagOpensItsNineDialSlotsAndKeepsWhatIsPutIn() {
        play("reset");
        String out = play("give dial_bag 1 hand", "give mineminenomi:impact_dial 3", "give minecraft:stone 2", "useitem");
        assertNull(GAME.player.f_36096_, out);
        out = play("sneak on", "useitem", "click 37 shift", "click 38 shift", "click 38", "click 1", "close");
        assertTrue(out.contains("(menu: DialBagContainer of 45 slots;"), out);
        assertTrue(out.contains("clicked slot 37 (menu: DialBagContainer of 45 slots; 0: 3 impact_dial, 36: 1 dial_bag, 38: 2 stone;"), out);
        assertTrue(out.contains("clicked slot 1 (menu: DialBagContainer of 45 slots; 0: 3 impact_dial, 36: 1 dial_bag; carried: 2 stone)"), out);
        out = play("useitem");
        assertInstanceOf(DialBagContainer.class, GAME.player.f_36096_);
        assertTrue(out.contains("0: 3 impact_dial, 36: 1 dial_bag, 37: 2 stone;"), out);
        play("close");
    }

    @Test
    void thePlayerRenderersCarryTheYumaLayer() {
        assertFalse(GAME.minecraft.getEntityRenderDispatcher().getPlayerRenderers().isEmpty());
        GAME.minecraft.getEntityRenderDispatcher().getPlayerRenderers().forEach((skin, renderer) -> assertTrue(
                ((LivingEntityRenderer<?, ?>) renderer).getLayers().stream().anyMatch(YumaBlackTriggerOverlayLayer.class::isInstance), skin));
    }
}
