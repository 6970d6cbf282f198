/*
 * An item that, when its callback runs with world.m_5776_() false and a Player holder, marks the
 * stack once with a "FirstObtained" key and sends that player a fixed message. Its display name
 * and its tooltip both read the same "UnlockedTooltip" boolean from the stack's m_41784_() data,
 * so the name and the tooltip switch between their locked and unlocked keys together.
 */
package com.example.mymod.LilithTelescope;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class LilithTelescope extends Item {

    public LilithTelescope(Properties props) {
        super(props);
    }

    @Override
    public void m_6883_(ItemStack stack, Level world, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, world, entity, slot, selected);

        // Show the discovery message only once per stack
        if (!world.m_5776_() && entity instanceof Player player) {
            // The key is written before the message is sent, so every later call on this stack
            // finds it and skips the message.
            if (!stack.m_41784_().m_128441_("FirstObtained")) {
                stack.m_41784_().m_128379_("FirstObtained", true);
                player.m_213846_(Component.m_237113_("你聽見浪潮聲裡有個名字，但它已經被風沙磨得模糊了。"));
            }
        }
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Uses the same flag as the tooltip method so the name and the tooltip never disagree.
        boolean unlocked = stack.m_41784_().m_128471_("UnlockedTooltip");
        if (unlocked) {
            return Component.m_237115_("item.fantasyweapons.lilith_telescope");
        } else {
            return Component.m_237115_("item.fantasyweapons.lilith_telescope.locked");
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        boolean unlocked = stack.m_41784_().m_128471_("UnlockedTooltip");
        String tooltipKey = unlocked ? "tooltip.fantasyweapons.lilith_telescope.effect.unlocked"
                                     : "tooltip.fantasyweapons.lilith_telescope.effect.locked";
        // The translated text may span several lines; each becomes its own tooltip line
        String[] lines = Component.m_237115_(tooltipKey).getString().split("\\n");
        // A translated string "A\nB" yields two tooltip lines, and text with no newline yields
        // one.
        for (String line : lines) {
            tooltip.add(Component.m_237113_(line));
        }
    }
}
