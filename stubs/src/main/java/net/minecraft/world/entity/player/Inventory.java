// Stand-in for Minecraft 1.20.1's Inventory (not the game): only what this mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() {
        // The game gives empty unless the slot is 0 to 8.
        return f_35974_.get(f_35977_);
    }

    /** Nothing is saved or synced in the stand-in. */
    public void m_6596_() {
    }

    /** Ticks each stack in the inventory, as the player's tick does. */
    public void m_36068_() {
        for (int slot = 0; slot < f_35974_.size(); slot++) {
            ItemStack stack = f_35974_.get(slot);
            if (!stack.m_41619_()) {
                stack.m_41720_().m_6883_(stack, f_35978_.m_9236_(), f_35978_, slot, slot == f_35977_);
            }
        }
    }
}
