/*
 * Client-side tests that drive a running game through StartTest.play script lines and read the
 * printed output, GAME's server and client players, and the open screen. They cover the
 * side-effect command and its permission and id checks, the network messages each reaching their
 * handler, the trigger holder screen and its buttons, a server-refused open, and the hotkeys. Most
 * tests begin with "reset", so each starts from a fresh player.
 */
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
import coms.fightingstyles.client.gui.SideEffectCodexScreen;
import coms.fightingstyles.client.gui.TriggerHolderScreen;
import coms.fightingstyles.items.triggers.TriggerItem;
import coms.fightingstyles.network.FirearmInputPacket;
import coms.fightingstyles.network.ModNetwork;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;

public class ClientTest {

    @Test
    void sideEffectCommandSetsAndClearsTheSideEffectAndSyncsTheClient() {
        // Clearing after the reset guarantees that no side effect is left over from an earlier
        // test.
        play("reset", "/fightingstyles sideeffect clear @s");
        // Opening the codex straight after the set lets the output show which entry the screen
        // marks as selected.
        String out = play("/fightingstyles sideeffect set @s foresight", "key key.fightingstyles.side_effect_codex");
        assertTrue(out.contains("Set the side effect of 1 player(s) to Foresight."), out);
        assertEquals(SideEffectType.FORESIGHT, TrionHelper.getSideEffect(GAME.player));
        // Checking the server player and then the client player proves that the command also
        // synced the value to the client.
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
        // One id that does not exist and one that the message calls non-canon must both be refused
        // with the same failure text.
        for (String id : List.of("nothing", "multi_track_cognition")) {
            assertTrue(play("/fightingstyles sideeffect set @s " + id).contains("failed: Unknown or non-canon side effect."), id);
        }
        // This source stands for a plain, non-operator player, so the command must fail for it.
        CommandSourceStack player = new CommandSourceStack(GAME.player, GAME.player.m_20182_(), GAME.level, GAME.server, 0, GAME.player.m_6302_());
        GAME.commands.m_230957_(player, "fightingstyles sideeffect set @s foresight");
        // The non-empty check matters, because allMatch on an empty feedback list would pass
        // without any failure being reported.
        assertTrue(!player.feedback().isEmpty() && player.feedback().stream().allMatch(CommandSourceStack.Feedback::failure), player.feedback().toString());
        assertNull(TrionHelper.getSideEffect(GAME.player));
    }

    @Test
    void everyMessageReachesItsHandlerAndHasItsEffect() {
        play("reset", "give trion_pistol 1 hand");
        // A single tag marked with 7 is reused for three messages, and the loop below checks that
        // each message landed under its own persistent-data key.
        CompoundTag data = new CompoundTag();
        data.m_128405_("Marker", 7);
        ModNetwork.sendBuildingDataToClient(GAME.player, data);
        // Of the two numbers sent, only the first is checked, as the stored "Current" value.
        ModNetwork.sendTrionDataToClient(GAME.player, 3, 9);
        ModNetwork.sendTriggerHolderDataToClient(GAME.player, data);
        ModNetwork.sendBorderProgressionDataToClient(GAME.player, data);
        for (String key : List.of("shipwright_building", "fightingstylesTriggerHolder", "fightingstylesBorderProgression")) {
            assertEquals(7, GAME.clientPlayer.getPersistentData().m_128469_(key).m_128451_("Marker"), key);
        }
        assertEquals(3, GAME.clientPlayer.getPersistentData().m_128469_("fightingstylesTrionData").m_128451_("Current"));
        ModNetwork.sendOpenTriggerHolderScreenToClient(GAME.player);
        assertInstanceOf(TriggerHolderScreen.class, GAME.minecraft.f_91080_);
        // The screen is closed before the firearm packets are sent, so they go out with no screen
        // open.
        play("close");
        // An ADS press switches the gun control mode to PRECISION and the release switches it back
        // to ASSAULT.
        ModNetwork.CHANNEL.sendToServer(new FirearmInputPacket(FirearmInputPacket.Action.ADS_PRESS));
        assertEquals(TriggerItem.GunControlMode.PRECISION, TriggerItem.getGunControlMode(GAME.player));
        ModNetwork.CHANNEL.sendToServer(new FirearmInputPacket(FirearmInputPacket.Action.ADS_RELEASE));
        assertEquals(TriggerItem.GunControlMode.ASSAULT, TriggerItem.getGunControlMode(GAME.player));
        // the side effect profile and the holder's action are seen in the tests of the command, the holder and the hotkeys
    }

    @Test
    void triggerHolderOpensByKeyAndItsButtonsSendTheirActions() {
        play("reset");
        String out = play("give asteroid", "key key.fightingstyles.trigger_holder");
        assertInstanceOf(TriggerHolderScreen.class, GAME.minecraft.f_91080_);
        assertTrue(out.contains("| Next Main | Next Sub |") && out.contains("| Asteroid)"), out);
        // M2 selects main slot 2, which is still empty, as the message and getSelectedSlot
        // confirm.
        out = play("button M2");
        assertTrue(out.contains("sent TriggerHolderActionPacket") && out.contains("message: Main 2: Empty"), out);
        assertEquals(TriggerSlot.MAIN_2, TriggerLoadoutHelper.getSelectedSlot(GAME.player, true));
        // Without the Trion style the assignment is refused and the slot stays unassigned.
        out = play("button Asteroid");
        assertTrue(out.contains("message: Requires the Trion fighting style."), out);
        assertNull(TriggerLoadoutHelper.getAssignedTrigger(GAME.player, TriggerSlot.MAIN_2));
        // The expected output pairs Trigger On with success and Bail Out with the Trion-style
        // refusal.
        out = play("button Trigger On", "button Bail Out", "button Trigger Off");
        assertTrue(out.contains("message: Trigger On!\npressed Bail Out") && out.contains("message: Requires the Trion fighting style.\npressed Trigger Off"), out);
        out = play("button Side Effects");
        assertInstanceOf(SideEffectCodexScreen.class, GAME.minecraft.f_91080_);
        assertTrue(out.contains("| < | > | Done)"), out);
        // Done closes the codex and leaves no screen open.
        play("button Done");
        assertNull(GAME.minecraft.f_91080_);
    }

    @Test
    void theServersOpenMessageIsRefusedWithoutTheTrionStyle() {
        play("reset");
        // The ability is used in holder_menu mode, and because the server refuses it, no screen
        // opens, so the later button press reports that no screen is open.
        String out = play("ability trigger_loadout_control", "mode trigger_loadout_control holder_menu", "use trigger_loadout_control");
        assertTrue(out.contains("did not use fightingstyles:trigger_loadout_control\nmessage: Requires the Trion fighting style."), out);
        assertNull(GAME.minecraft.f_91080_);
        assertTrue(play("button Done").contains("error: no screen is open"));
    }

    @Test
    void hotkeysSendTheHolderActionsOnlyWithNoScreenOpen() {
        play("reset");
        // The toggle key is pressed twice, so the output must hold both "Trigger On!" and "Trigger
        // Off.", and a mapping can also be named by its display text.
        String out = play("key key.fightingstyles.trigger_cycle_main", "key Cycle Sub Trigger", "key key.fightingstyles.trigger_toggle_on",
                "key key.fightingstyles.trigger_toggle_on");
        assertTrue(out.contains("pressed key.fightingstyles.trigger_cycle_main, sent TriggerHolderActionPacket\nmessage: Main 2: Empty"), out);
        assertTrue(out.contains("pressed key.fightingstyles.trigger_cycle_sub, sent TriggerHolderActionPacket\nmessage: Sub 2: Empty"), out);
        assertTrue(out.contains("message: Trigger On!") && out.contains("message: Trigger Off."), out);
        // With the codex open, the cycle key must send no packet at all, so "sent" must not appear
        // anywhere.
        out = play("key key.fightingstyles.side_effect_codex", "key key.fightingstyles.trigger_cycle_main", "close");
        assertFalse(out.contains("sent"), out);
        assertTrue(play("key key.nothing").contains("error: no key mapping key.nothing"));
    }
}
