// Stand-in for Forge 47's InputEvent (not Forge): only what this mod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;

        /** Button 0 is the attack key, as the default key bindings have it. */
        public InteractionKeyMappingTriggered(int button) {
            this.button = button;
        }

        public boolean isAttack() {
            return button == 0;
        }

        /** No arm is drawn in the stand-in, so the choice is not kept. */
        public void setSwingHand(boolean swing) {
        }
    }
}
