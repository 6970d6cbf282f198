/*
 * End-to-end checks through ExampleHost, one for each feature. They cover the telescope's message
 * and tooltips, the attack key driving the combo, and right-click spending energy on rift strikes.
 * They also cover client poses and the reset on a level change, matching rift particles on both
 * sides, logout clearing state, and packet delivery with its range checks. Damage is read as loss
 * from 1000 health, and timing as counted ticks.
 */
package com.example.mymod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.mymod.client.CelestialRiftAnimationManager;
import com.example.mymod.networking.CelestialRiftAnimationPacket;
import com.example.mymod.networking.CelestialRiftVisualPacket;
import com.example.mymod.networking.ModMessages;
import com.example.mymod.sword.CustomSword;

import host.ExampleHost;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** One test for each job the mod sets out to do. */
class JobsTest extends HostTest {
    private static List<String> tooltip(ItemStack stack) {
        return stack.m_41651_(null, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    @Test
    void telescopeSendsTheDiscoveryOnceAndShowsTheLockedOrUnlockedText() {
        host.give("lilith_telescope", false);
        host.tick(3);
        // Exactly one message after 3 ticks of holding it.
        assertEquals(1, host.player.messages.size());
        assertEquals(List.of("Weathered Telescope", "Its lens is clouded with sand.",
                "A name once carved on the brass has worn away."), tooltip(host.player.m_21205_()));

        // A stack given with the flag true shows the other name and lines.
        assertEquals(List.of("Lilith's Telescope", "Through the lens, the tide speaks a name: Lilith.",
                "The far shore answers when you look."), tooltip(host.give("lilith_telescope", true)));
    }

    @Test
    void attackKeyWithTheSwordRunsTheComboAndHitsInFront() {
        // attack returns true when the game's own attack runs, and false when the sword's handling
        // takes the key.
        assertTrue(host.attack(), "without the sword the game's own attack happens");
        sword();
        ExampleHost.Mob front = host.mob(0, 2, 1000, false);
        ExampleHost.Mob behind = host.mob(0, -2, 1000, false);

        assertFalse(host.attack());
        assertTrue(host.client.f_91074_.f_20911_, "the client swings");
        assertEquals(0.0F, lost(front), "nothing lands before the windup");
        host.tick(1);
        assertEquals(4.0F, lost(front), 1.0E-4F);
        // front sits at z 2, so a positive z velocity pushes it further out.
        assertTrue(front.m_20184_().f_82481_ > 0.0, "knocked back away from the player");
        assertEquals(0.0F, lost(behind));
    }

    @Test
    void useSpendsRiftEnergyOnStrikesWhileTheClientSwallowsAttacks() {
        ItemStack sword = sword();
        ExampleHost.Mob mob = host.mob(3, -3, 1000, false);
        // With no energy the use passes; with 1 it succeeds and the energy drops to 0.
        assertEquals(InteractionResult.PASS, host.use());

        CustomSword.setRiftEnergy(sword, 1);
        assertEquals(InteractionResult.SUCCESS, host.use());
        assertEquals(0, CustomSword.getRiftEnergy(sword));
        host.tick(5);
        assertEquals(0.0F, lost(mob));
        host.tick(1);
        // The first strike lands on the sixth tick, not the fifth; 16 is two hits of 8.
        assertEquals(16.0F, lost(mob), 1.0E-4F, "a strike hits twice for the weapon's 8");

        host.client.f_91074_.f_20911_ = false;
        host.attack();
        assertFalse(host.client.f_91074_.f_20911_, "an attack during the slash is swallowed");
        host.tick(20);
        // Four strikes of 16 make 64 in all for the single energy.
        assertEquals(64.0F, lost(mob), 1.0E-4F);
    }

    @Test
    void posesMoveDuringAnAnimationAndALevelChangeResetsTheClientCombo() {
        sword();
        host.attack();
        host.tick(1);
        assertTrue(ExampleHost.moved(host.bodyPose));
        assertTrue(ExampleHost.moved(host.handPose));
        host.tick(8);
        assertFalse(ExampleHost.moved(host.bodyPose));
        assertFalse(ExampleHost.moved(host.handPose));

        host.attack();
        // The level changes between the first press and the next one, 1 tick apart.
        host.travel();
        host.tick(1);
        ExampleHost.Mob mob = host.mob(0, 2, 1000, false);
        host.attack();
        host.tick(1);
        // 4.0 is step 0's amount, not step 1's 4.4, so the combo started over. The mob spawned
        // after the first hit landed, so only this press counts.
        assertEquals(4.0F, lost(mob), 1.0E-4F, "the client took the attack at once, inside the old lockout");
    }

    @Test
    void theClientDrawsEachRiftWhereTheServerPutIt() {
        CustomSword.setRiftEnergy(sword(), 1);
        host.use();
        host.tick(30);
        List<Level.Particle> server = host.server.m_129880_(Level.f_46428_).particles.stream()
                .filter(particle -> particle.type() == ParticleTypes.f_175830_).toList();
        assertEquals(4, server.size());
        // The client's rift particles must equal the server's, which holds because the renderer
        // replays the server's draws from the sent seed; the 4 strikes give 4 particles.
        assertEquals(server, host.client.f_91073_.particles.stream()
                .filter(particle -> particle.type() == ParticleTypes.f_175830_).toList());
    }

    @Test
    void logoutClearsTheComboAndStopsTheCast() {
        CustomSword.setRiftEnergy(sword(), 3);
        ExampleHost.Mob mob = host.mob(0, 2, 1000, false);
        host.attack();
        host.tick(6);
        relog();
        host.attack();
        host.tick(1);
        // Two step-0 hits make 4.0 + 4.0 = 8.0, where a continued combo would give 4.0 + 4.4 =
        // 8.4.
        assertEquals(8.0F, lost(mob), 1.0E-4F, "the server started over at step 0");

        host.tick(20);
        host.use();
        host.tick(6);
        float afterFirstStrike = lost(mob);
        relog();
        host.tick(40);
        // The relog came after the first strike had landed, and it stopped the cast: 40 more ticks
        // add nothing.
        assertEquals(afterFirstStrike, lost(mob));
    }

    private void relog() {
        // Posts the two events straight onto the Forge bus, for the same player object.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(host.player));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host.player));
    }

    @Test
    void packetsArriveWholeAndTheClientDropsValuesOutOfRange() {
        ModMessages.sendToTrackingAndSelf(new CelestialRiftAnimationPacket(300, 3, 60), host.player);
        assertTrue(CelestialRiftAnimationManager.isDimensionalSlashActive(300));
        ModMessages.sendToTrackingAndSelf(new CelestialRiftAnimationPacket(301, 3, 61), host.player);
        // Only the third value differs: 60 is accepted and 61 is dropped, so this slash never
        // becomes active.
        assertFalse(CelestialRiftAnimationManager.isDimensionalSlashActive(301));

        ModMessages.sendToAllAround(new CelestialRiftVisualPacket(3, 1, 2, 3, 0L, 4.0F, 0.0F, 0, false),
                Level.f_46428_, 0, 0, 0, 16);
        List<Level.Particle> drawn = host.client.f_91073_.particles;
        assertEquals(8, drawn.size());
        // Intensity 0 gives 8 + 0 × 4 = 8 samples. With scale 4 and angle 0 the points run along x
        // from 1 − 2 = −1 to 1 + 2 = 3, at y 2 and z 3.
        assertEquals(List.of(-1.0, 2.0, 3.0, 3.0), List.of(drawn.get(0).x(), drawn.get(0).y(), drawn.get(0).z(), drawn.get(7).x()));

        ModMessages.sendToAllAround(new CelestialRiftVisualPacket(4, 1, 2, 3, 0L, 4.0F, 0.0F, 0, false), Level.f_46428_, 0, 0, 0, 16);
        ModMessages.sendToAllAround(new CelestialRiftVisualPacket(3, 1, 2, 3, 0L, 4.0F, 0.0F, 7, false), Level.f_46428_, 0, 0, 0, 16);
        ModMessages.sendToAllAround(new CelestialRiftVisualPacket(3, 1, 2, 3, 0L, 33.0F, 0.0F, 0, false), Level.f_46428_, 0, 0, 0, 16);
        ModMessages.sendToAllAround(new CelestialRiftVisualPacket(3, 1, 2, 3, 0L, 4.0F, 0.0F, 0, false), Level.f_46428_, 20, 0, 0, 16);
        ModMessages.sendToAllAround(new CelestialRiftVisualPacket(3, 1, 2, 3, 0L, 4.0F, 0.0F, 0, false), Level.f_46429_, 0, 0, 0, 16);
        // None of these sends draws anything. Type 4, intensity 7 and scale 33 each draw nothing
        // on the client, a point 20 away lies outside radius 16, and the last send goes to another
        // level.
        assertEquals(8, drawn.size());
    }
}
