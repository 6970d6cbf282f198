// Stand-in for Minecraft 1.20.1's Tiers (not the game): only what this mod calls.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    NETHERITE(4.0F);

    private final float attackDamageBonus;

    Tiers(float attackDamageBonus) {
        this.attackDamageBonus = attackDamageBonus;
    }

    @Override
    public float m_6631_() {
        return attackDamageBonus;
    }
}
