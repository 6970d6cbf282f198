// Stand-in for Forge 47's ForgeRegistries (not Forge): only what this mod calls.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    /**
     * Holds only items registered through it, unlike Forge's, which wraps the game's own item
     * registry.
     */
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>() {
        private final Map<ResourceLocation, Item> entries = new HashMap<>();

        @Override
        public void register(ResourceLocation key, Item value) {
            entries.put(key, value);
        }

        @Override
        public Item getValue(ResourceLocation key) {
            return entries.get(key);
        }

        @Override
        public ResourceLocation getKey(Item value) {
            return entries.entrySet().stream().filter(entry -> entry.getValue() == value)
                    .map(Map.Entry::getKey).findFirst().orElse(null);
        }
    };
}
