package com.example.mymod;

import host.ExampleHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import net.minecraft.world.item.ItemStack;

/** Starts the game through the example host before each test and stops it after. */
abstract class HostTest {
    protected ExampleHost host;

    @BeforeEach
    void startGame() {
        // A fresh host for each test, so no game state carries over between tests.
        host = ExampleHost.start();
    }

    @AfterEach
    void stopGame() {
        host.close();
    }

    protected ItemStack sword() {
        return host.give("custom_sword", false);
    }

    /** Three attack presses at the earliest ticks the lockouts allow; ends on the tick the finisher lands. */
    protected void combo() {
        // Presses at ticks 0, 5 and 12, the first each lockout allows; the finisher lands on tick
        // 13.
        host.attack();
        host.tick(5);
        host.attack();
        host.tick(7);
        host.attack();
        host.tick(1);
    }

    protected static float lost(ExampleHost.Mob mob) {
        // This assumes 1000 starting health, as every mob whose loss is checked here has.
        return 1000.0F - mob.m_21223_();
    }
}
