package com.example.mymod.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Runs tasks on the server tick after a number of ticks. A task scheduled while tasks run waits
 * for a later tick; a server stop drops whatever is pending.
 */
@Mod.EventBusSubscriber(modid = "fantasyweapons", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DelayedTaskScheduler {
    private static final List<ScheduledTask> TASKS = new ArrayList<>();
    /**
     * Counts END phases and is never reset, not even on a stop; due ticks are relative to it.
     */
    private static long serverTicks;

    private DelayedTaskScheduler() {
    }

    public static void scheduleTask(long delayTicks, Runnable task) {
        // Call from the server thread, since the list is unsynchronized. A delay of 0 or 1 runs on
        // the next tick end, e.g. at tick 10, delay 2 runs at tick 12.
        TASKS.add(new ScheduledTask(serverTicks + delayTicks, task));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each server tick advances the counter once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        serverTicks++;
        // Taken out before any runs, so tasks that these schedule wait for a later tick.
        List<ScheduledTask> due = new ArrayList<>();
        TASKS.removeIf(task -> task.dueTick() <= serverTicks && due.add(task));
        due.forEach(task -> task.task().run());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The counter is kept; only the pending tasks go.
        TASKS.clear();
    }

    private record ScheduledTask(long dueTick, Runnable task) {
    }
}
