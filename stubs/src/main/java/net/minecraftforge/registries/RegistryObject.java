// Stand-in for Forge 47's RegistryObject (not Forge): only what this mod calls.
package net.minecraftforge.registries;

/** Nothing reads an entry back through it here: the host finds items in their registry. */
public final class RegistryObject<T> {
}
