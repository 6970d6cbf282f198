/*
 * Takes over attack key presses while a CustomSword is held and runs a three-step combo with
 * per-step input lockouts and a reset window. Each accepted press plays a predicted animation
 * through CelestialRiftAnimationManager, swings the main hand and sends a packet to the server.
 * Static fields hold the combo position and timing, and the client tick clears them whenever the
 * level object changes.
 */
package com.example.mymod.client;

import com.example.mymod.networking.CelestialRiftAttackPacket;
import com.example.mymod.networking.ModMessages;
import com.example.mymod.sword.CustomSword;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fantasyweapons", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CelestialRiftInputHandler {
    private static final int COMBO_RESET_TICKS = 24;
    /**
     * Both arrays are indexed by step 0 to 2, matching the modulo-3 step counter, so each needs
     * exactly three entries.
     */
    private static final int[] INPUT_LOCKOUTS = {5, 7, 14};
    private static final int[] ANIMATION_TICKS = {7, 8, 14};

    private static int nextStep;
    private static long nextInputTick;
    private static long expiresAtTick;
    private static ClientLevel lastLevel;

    private CelestialRiftInputHandler() {}

    @SubscribeEvent
    public static void onAttack(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isAttack()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || !(minecraft.f_91074_.m_21205_().m_41720_() instanceof CustomSword)) {
            return;
        }

        // Replace the vanilla attack with the sword's own combo
        event.setCanceled(true);
        event.setSwingHand(false);
        if (CelestialRiftAnimationManager.isDimensionalSlashActive(minecraft.f_91074_.m_19879_())) {
            return;
        }

        long gameTime = minecraft.f_91074_.m_9236_().m_46467_();
        // Presses during the current step's lockout are consumed and ignored, since the event is
        // already canceled.
        if (gameTime < nextInputTick) {
            return;
        }

        // Example: a step-0 press at tick 100 sets the lockout to 105 and the expiry to 124. A
        // press at 106 plays step 1 and moves the expiry to 130. A press at 140 is past the
        // expiry, so the combo restarts at step 0.
        if (gameTime > expiresAtTick) {
            nextStep = 0;
        }
        int step = nextStep;
        nextInputTick = gameTime + INPUT_LOCKOUTS[step];
        expiresAtTick = gameTime + COMBO_RESET_TICKS;
        nextStep = (nextStep + 1) % 3;

        CelestialRiftAnimationManager.playPredicted(minecraft.f_91074_.m_19879_(), step, ANIMATION_TICKS[step]);
        minecraft.f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        // The packet carries no step, so the server must track the combo on its own, and
        // playFromServer reconciles the two.
        ModMessages.sendToServer(new CelestialRiftAttackPacket());
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Reset combo state whenever the client level changes
        ClientLevel currentLevel = Minecraft.m_91087_().f_91073_;
        // A reference comparison, so joining any new level, or leaving to none, restarts the combo
        // and clears the lockout.
        if (currentLevel != lastLevel) {
            nextStep = 0;
            nextInputTick = 0L;
            expiresAtTick = 0L;
            lastLevel = currentLevel;
        }
    }
}
