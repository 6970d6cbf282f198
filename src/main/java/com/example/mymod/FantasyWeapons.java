/*
 * Entry point that Forge constructs for the mod id. A deferred item register holds suppliers for
 * the sword and the telescope, and the constructor attaches that register to the mod event bus and
 * then registers the channel's packets. The suppliers run only when the registry event fires, so
 * each RegistryObject is empty until then.
 */
package com.example.mymod;

import com.example.mymod.LilithTelescope.LilithTelescope;
import com.example.mymod.networking.ModMessages;
import com.example.mymod.sword.CustomSword;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The class Forge loads: registers the mod's two items and its network channel.
 */
@Mod("fantasyweapons")
public final class FantasyWeapons {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "fantasyweapons");

    /**
     * Netherite tier, 3 added damage and -2.4 attack speed; the tests count one weapon hit of this
     * sword as 8.
     */
    public static final RegistryObject<Item> CUSTOM_SWORD = ITEMS.register("custom_sword",
            () -> new CustomSword(Tiers.NETHERITE, 3, -2.4F, new Item.Properties()));
    public static final RegistryObject<Item> LILITH_TELESCOPE = ITEMS.register("lilith_telescope",
            () -> new LilithTelescope(new Item.Properties()));

    public FantasyWeapons() {
        // The register must be on the mod event bus before its registry event fires, or both items
        // stay unregistered.
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModMessages.register();
    }
}
