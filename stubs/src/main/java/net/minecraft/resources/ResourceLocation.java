// Stand-in for Minecraft 1.20.1's ResourceLocation (not the game): only what this mod calls.
package net.minecraft.resources;

/**
 * No check of the characters, unlike the game, which throws on invalid ones.
 */
public record ResourceLocation(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
