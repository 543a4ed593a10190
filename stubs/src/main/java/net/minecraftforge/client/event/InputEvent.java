// Stand-in for Forge's InputEvent: not the real class; only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Client input events. */
public abstract class InputEvent extends Event {
    /**
     * Posted before an attack, use or pick-block key acts; cancelling stops the action, and setSwingHand(false)
     * stops the arm swing.
     */
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private KeyMapping keyMapping;

        public boolean isAttack() {
            return keyMapping == Minecraft.m_91087_().f_91066_.f_92096_;
        }

        public boolean isUseItem() {
            return keyMapping == Minecraft.m_91087_().f_91066_.f_92095_;
        }

        /**
         * Does nothing here; in Forge the value is kept and decides whether the hand swings.
         */
        public void setSwingHand(boolean swing) {
        }
    }
}
