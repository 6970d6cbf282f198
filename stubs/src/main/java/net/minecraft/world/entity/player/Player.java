// Stand-in for Minecraft 1.20.1's Player (not the game): only what this mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The main hand is the inventory's selected slot. */
public abstract class Player extends LivingEntity {
    public final InventoryMenu f_36095_ = new InventoryMenu();
    private final Inventory inventory = new Inventory(this);

    protected Player(Level level) {
        super(level);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : super.m_21120_(hand);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.f_35974_.set(inventory.f_35977_, stack);
        } else {
            super.m_21008_(hand, stack);
        }
    }

    @Override
    public float m_20192_() {
        // Standing height only; the game lowers it while crouching or swimming.
        return 1.62F;
    }

    @Override
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /** There is no attack cooldown in the stand-in. */
    public void m_36334_() {
    }
}
