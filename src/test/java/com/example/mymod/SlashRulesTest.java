/*
 * Checks when the dimensional slash is refused and what a full empowered slash deals and refunds.
 * Also checks DelayedTaskScheduler's timing and how a server stop empties it, all through
 * ExampleHost.
 */
package com.example.mymod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.mymod.client.CelestialRiftAnimationManager;
import com.example.mymod.server.DelayedTaskScheduler;
import com.example.mymod.sword.CelestialRiftComboHandler;
import com.example.mymod.sword.CustomSword;

import host.ExampleHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;

/** The dimensional slash's refusals and rewards, and the scheduler that times it. */
class SlashRulesTest extends HostTest {
    @Test
    void slashIsRefusedForAnotherStackOrWhileCasting() {
        ItemStack sword = sword();
        CustomSword.setRiftEnergy(sword, 2);
        // A different stack holding the same energy is refused, and the held sword then still
        // casts.
        assertFalse(CelestialRiftComboHandler.requestDimensionalSlash(host.player, sword.m_41777_()));
        assertEquals(InteractionResult.SUCCESS, host.use());

        CustomSword.setRiftEnergy(sword, 2);
        assertEquals(InteractionResult.PASS, host.use());
        // Using again while the cast runs passes and leaves the refilled 2 untouched.
        assertEquals(2, CustomSword.getRiftEnergy(sword));
    }

    @Test
    void fullEmpoweredSlashPlaysSixtyTicksBurstsAndRefundsEnergyForKills() {
        host.attune(6);
        ItemStack sword = sword();
        CustomSword.setRiftEnergy(sword, 5);
        ExampleHost.Mob survivor = host.mob(0, 3, 1000, false);
        for (int index = 0; index < 5; index++) {
            host.mob(-3 + index * 1.5, -3, 1, false);
        }
        host.use();
        host.tick(58);
        // 58 ticks in, the 60-tick animation is still playing.
        assertTrue(CelestialRiftAnimationManager.isDimensionalSlashActive(host.client.f_91074_.m_19879_()));
        // Worked: 5 energy buys 25 strikes of 16, which is 400 in all, and the burst adds 30% of
        // that, 120.
        assertEquals(400.0F + 120.0F, lost(survivor), 1.0E-3F, "25 strikes of 16, then the burst adds 30%");
        // The five mobs with 1 health die, and five kills return 1 energy.
        assertEquals(1, CustomSword.getRiftEnergy(sword), "5 kills refund 1 energy");
    }

    @Test
    void scheduledTasksRunAfterTheirDelayAndAStopDropsThem() {
        List<String> ran = new ArrayList<>();
        DelayedTaskScheduler.scheduleTask(2, () -> {
            ran.add("first");
            DelayedTaskScheduler.scheduleTask(0, () -> ran.add("scheduled by the first"));
        });
        DelayedTaskScheduler.scheduleTask(5, () -> ran.add("dropped"));
        host.tick(1);
        assertEquals(List.of(), ran);
        host.tick(1);
        // Due at tick 2: nothing ran on the first tick, and the first task runs on the second.
        assertEquals(List.of("first"), ran);
        host.tick(1);
        // The task scheduled with delay 0 from inside the first runs one tick later, since due
        // tasks are taken out before any of them runs.
        assertEquals(List.of("first", "scheduled by the first"), ran);

        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        host.tick(5);
        // The stop cleared the delay-5 task, so nothing more runs.
        assertEquals(2, ran.size());
    }
}
