// Stand-in for Minecraft 1.20.1's InventoryMenu (not the game): only what this mod calls.
package net.minecraft.world.inventory;

/** Client and server share their stacks in one JVM, so there is nothing to send. */
public class InventoryMenu {
    public void m_38946_() {
    }
}
