/*
 * Checks the combo against ExampleHost's server and client, reading each mob's loss from 1000
 * health across counted ticks. The fixed timings are these: step 0 locks further requests for 5
 * ticks and lands after 1 tick. Step 1 locks for 7 ticks and lands after 2. The combo returns to
 * step 0 once 24 ticks pass.
 */
package com.example.mymod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.mymod.sword.CelestialRiftComboHandler;
import com.example.mymod.sword.CustomSword;

import host.ExampleHost;

import org.junit.jupiter.api.Test;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

/** The combo's timing, its arc and the finisher's bonuses. */
class ComboRulesTest extends HostTest {
    @Test
    void serverLocksEachStepOutAndStartsOverAfter24Ticks() {
        sword();
        ExampleHost.Mob mob = host.mob(0, 2, 1000, false);
        CelestialRiftComboHandler.requestAttack(host.player);
        host.tick(4);
        CelestialRiftComboHandler.requestAttack(host.player);
        host.tick(3);
        // Trace: the request at tick 0 is taken and the one at tick 4 is refused, so by tick 7
        // only step 0's 4.0 has landed.
        assertEquals(4.0F, lost(mob), 1.0E-4F, "step 0 only: the second request came inside its 5-tick lockout");

        CelestialRiftComboHandler.requestAttack(host.player);
        host.tick(1);
        assertEquals(4.0F, lost(mob), 1.0E-4F, "step 1 waits 2 ticks");
        host.tick(1);
        assertEquals(8.4F, lost(mob), 1.0E-4F);

        // 27 ticks pass from step 1's request, beyond the 24-tick reset, so the next hit is step
        // 0's 4.0 again: 8.4 + 4.0 = 12.4.
        host.tick(25);
        CelestialRiftComboHandler.requestAttack(host.player);
        host.tick(1);
        assertEquals(12.4F, lost(mob), 1.0E-4F, "back to step 0");
    }

    @Test
    void clientPredictionKeepsTheSameLockoutsAndReset() {
        sword();
        LocalPlayer local = host.client.f_91074_;
        host.attack();
        local.f_20911_ = false;
        host.tick(4);
        host.attack();
        assertFalse(local.f_20911_, "inside step 0's lockout");
        host.tick(1);
        host.attack();
        assertTrue(local.f_20911_);

        // After 30 ticks the press is step 0 again, so a press 5 ticks later is taken instead of
        // waiting out step 1's 7.
        host.tick(30);
        host.attack();
        local.f_20911_ = false;
        host.tick(5);
        host.attack();
        assertTrue(local.f_20911_, "the combo had started over at step 0, whose lockout is 5 ticks");
    }

    @Test
    void sweepsHitOnlyTheLivingInTheArcInFront() {
        sword();
        ExampleHost.Mob front = host.mob(0, 2, 1000, false);
        ExampleHost.Mob behind = host.mob(0, -2, 1000, false);
        ExampleHost.Mob tooFar = host.mob(0, 4.2, 1000, false);
        ExampleHost.Mob tooHigh = host.mob(0, 2, 1000, false);
        // Same column as front, raised to y 3.2; owned stands at x 1 and is spared because the
        // player owns it.
        tooHigh.m_6034_(0, 3.2, 2);
        ExampleHost.Mob owned = host.mob(1, 2, 1000, true);
        host.attack();
        host.tick(1);
        assertEquals(4.0F, lost(front), 1.0E-4F);
        for (ExampleHost.Mob spared : new ExampleHost.Mob[] {behind, tooFar, tooHigh, owned}) {
            assertEquals(0.0F, lost(spared));
        }
    }

    /**
     * Each call attunes, gives a new sword and adds a mob in the same host, then reads the new
     * sword's energy after the given number of combos, 13 ticks apart.
     */
    private int energyAfterCombos(int attunement, int combos) {
        host.attune(attunement);
        ItemStack sword = sword();
        host.mob(0, 2, 1000, false);
        for (int count = 0; count < combos; count++) {
            combo();
            host.tick(13);
        }
        return CustomSword.getRiftEnergy(sword);
    }

    @Test
    void finisherAddsOneEnergyOrTwoWithShadowDepartureUpToTheCap() {
        // Worked: a finisher gives 1 without attunement and 2 with level 2. Two combos at level 2
        // give 4, capped at 3. Level 4 lifts the cap to 5, so 6 becomes 5.
        assertEquals(1, energyAfterCombos(0, 1));
        assertEquals(2, energyAfterCombos(2, 1));
        assertEquals(3, energyAfterCombos(2, 2));
        assertEquals(5, energyAfterCombos(4, 3));
    }

    @Test
    void finisherSlowsItsTargetsAndWithAttunementMarksThemOrSendsAnAfterimage() {
        host.attune(2);
        sword();
        ExampleHost.Mob mob = host.mob(0, 2, 1000, false);
        combo();
        assertTrue(mob.m_21023_(MobEffects.f_19597_));
        assertEquals(16.0F, lost(mob), 1.0E-4F);
        host.tick(4);
        assertEquals(16.0F, lost(mob), 1.0E-4F);
        host.tick(1);
        // The extra 4.8 is 60% of the sword's 8, landing on the fifth tick after the finisher.
        assertEquals(20.8F, lost(mob), 1.0E-4F, "the afterimage hits 5 ticks later for 60%");
    }

    @Test
    void markedTargetsTakeThirtyPercentMoreFromTheSlash() {
        host.attune(1);
        sword();
        ExampleHost.Mob marked = host.mob(0, 2, 1000, false);
        ExampleHost.Mob unmarked = host.mob(0, -3, 1000, false);
        combo();
        host.use();
        host.tick(30);
        // One energy buys 4 strikes of 2 hits at 8, which is 64. The marked mob also took the
        // combo's 16, plus 1.3 times the strikes.
        assertEquals(16.0F + 4 * 2 * 8 * 1.3F, lost(marked), 1.0E-3F);
        assertEquals(4 * 2 * 8.0F, lost(unmarked), 1.0E-3F);
    }
}
