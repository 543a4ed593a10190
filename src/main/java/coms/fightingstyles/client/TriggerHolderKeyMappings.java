/*
 * Declares the five key mappings polled by TriggerHolderClientEvents, each with a default GLFW key
 * and a shared category translation key. The mappings are registered on the MOD event bus through
 * RegisterKeyMappingsEvent, on the client only.
 */
package coms.fightingstyles.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "fightingstyles", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class TriggerHolderKeyMappings {
    /**
     * Built when the class loads; the first argument is a translation key, and players can rebind
     * the default letter.
     */
    public static final KeyMapping OPEN_HOLDER = new KeyMapping("key.fightingstyles.trigger_holder", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.categories.fightingstyles");
    public static final KeyMapping CYCLE_MAIN = new KeyMapping("key.fightingstyles.trigger_cycle_main", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, "key.categories.fightingstyles");
    public static final KeyMapping CYCLE_SUB = new KeyMapping("key.fightingstyles.trigger_cycle_sub", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, "key.categories.fightingstyles");
    public static final KeyMapping TOGGLE_TRIGGER_ON = new KeyMapping("key.fightingstyles.trigger_toggle_on", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_N, "key.categories.fightingstyles");
    public static final KeyMapping OPEN_SIDE_EFFECT_CODEX = new KeyMapping("key.fightingstyles.side_effect_codex", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J, "key.categories.fightingstyles");

    private TriggerHolderKeyMappings() {
    }

    /**
     * Listens on the MOD bus, not the FORGE bus used for tick events, because key mapping
     * registration is a mod lifecycle event.
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // A mapping must be registered here to appear in the controls screen and receive input; a
        // new field needs its own line.
        event.register(OPEN_HOLDER);
        event.register(CYCLE_MAIN);
        event.register(CYCLE_SUB);
        event.register(TOGGLE_TRIGGER_ON);
        event.register(OPEN_SIDE_EFFECT_CODEX);
    }
}
