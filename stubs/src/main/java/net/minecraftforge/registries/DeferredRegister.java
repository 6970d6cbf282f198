// Stand-in for Forge 47's DeferredRegister (not Forge): only what this mod calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final List<Runnable> entries = new ArrayList<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        // Entries added after register(bus) never run; Forge throws instead.
        entries.add(() -> registry.register(new ResourceLocation(modid, name), supplier.get()));
        return new RegistryObject<>();
    }

    /** Creates and registers the entries at once, where Forge waits for its registry event. */
    public void register(IEventBus bus) {
        entries.forEach(Runnable::run);
    }
}
