// The example host (not the game): does the game's part, as single-player does, so that the mod runs.
package host;

import com.example.mymod.client.CelestialRiftAnimationManager;
import com.example.mymod.sword.CustomSword;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One server and one client in one JVM. It loads the mod once, as Forge would, then makes the
 * world: the player stands at 0, 0, 0 in the overworld, facing +Z. Each game tick runs the server
 * tick, the client tick and one render frame. {@link #main} reads one command a line.
 */
public final class ExampleHost implements AutoCloseable {
    private static final String USAGE = "usage: give sword | give telescope [unlocked] | attune N"
            + " | mob X Z [HEALTH] [owned] | attack | use | tick [N] | travel | status";
    private static final Map<String, String> ITEM_NAMES = Map.of("sword", "custom_sword", "telescope", "lilith_telescope");
    private static boolean modLoaded;

    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer player = new ServerPlayer(server.m_129880_(Level.f_46428_));
    public final List<Mob> mobs = new ArrayList<>();
    public final Minecraft client = Minecraft.m_91087_();
    /** The pose stacks of the last render frame: the player's body and the first-person hand. */
    public PoseStack bodyPose = new PoseStack();
    public PoseStack handPose = new PoseStack();

    private ExampleHost() {
    }

    /** Loads the mod if it is not yet, starts the server and the client, and logs the player in. */
    public static ExampleHost start() {
        if (!modLoaded) {
            loadMod();
            modLoaded = true;
        }
        ExampleHost host = new ExampleHost();
        host.server.m_6846_().m_11314_().add(host.player);
        host.client.singleplayerServer = host.server;
        host.joinClient();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host.player));
        // A joining client ticks before the player can press anything.
        host.tick(1);
        return host;
    }

    /** Constructs the @Mod class, registers each @Mod.EventBusSubscriber class and loads the lang file. */
    private static void loadMod() {
        try {
            Path root = Path.of(ExampleHost.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            List<Path> classFiles;
            try (Stream<Path> files = Files.walk(root)) {
                classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
            }
            for (Path file : classFiles) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, ExampleHost.class.getClassLoader());
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // Every subscriber class goes on its bus whatever side it names, since one JVM
                // runs both server and client; Forge registers only those meant for the running
                // side.
                if (subscriber != null) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD
                            ? FMLJavaModLoadingContext.get().getModEventBus() : MinecraftForge.EVENT_BUS).register(type);
                }
                if (type.isAnnotationPresent(Mod.class)) {
                    type.getConstructor().newInstance();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("The mod did not load", e);
        }
        try (Reader reader = new InputStreamReader(ExampleHost.class.getResourceAsStream("/assets/fantasyweapons/lang/en_us.json"), StandardCharsets.UTF_8)) {
            JsonObject lang = JsonParser.parseReader(reader).getAsJsonObject();
            Language.m_128114_(new Language() {
                @Override
                public String m_118919_(String key, String fallback) {
                    JsonElement text = lang.get(key);
                    return text == null ? fallback : text.getAsString();
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The client joins the player's level: a client level and its own player, same id, UUID and held stack. */
    private void joinClient() {
        ClientLevel level = new ClientLevel(player.m_9236_().m_46472_());
        level.m_104637_(player.m_9236_().m_46467_());
        LocalPlayer local = new LocalPlayer(level);
        local.m_20234_(player.m_19879_());
        local.m_20084_(player.m_20148_());
        // The client player holds the very same ItemStack object as the server player, so a change
        // on either side shows on the other at once; in the game each side has its own copy, kept
        // in step over the network.
        local.m_21008_(InteractionHand.MAIN_HAND, player.m_21205_());
        client.f_91073_ = level;
        client.f_91074_ = local;
    }

    /** Puts a new stack of the item registered under that name in the main hand. */
    public ItemStack give(String name, boolean unlocked) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("fantasyweapons", name));
        if (item == null) {
            throw new IllegalArgumentException("No item " + name);
        }
        ItemStack stack = new ItemStack(item);
        if (unlocked) {
            stack.m_41784_().m_128379_("UnlockedTooltip", true);
        }
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        client.f_91074_.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** Sets the player's deconstruction level of the sword's concept, as the saved data would hold it. */
    public void attune(int level) {
        CompoundTag concepts = player.getPersistentData().m_128469_("ConceptDeconstruction");
        concepts.m_128405_("fantasyweapons:custom_sword", level);
        player.getPersistentData().m_128365_("ConceptDeconstruction", concepts);
    }

    public Mob mob(double x, double z, float health, boolean owned) {
        Mob mob = new Mob(player.m_284548_(), owned ? player.m_20148_() : null);
        mob.m_6034_(x, 0.0, z);
        mob.m_21153_(health);
        player.m_284548_().m_7967_(mob);
        mobs.add(mob);
        return mob;
    }

    /** Presses the attack key on the client; true when nothing took it over, so a plain attack would happen. */
    public boolean attack() {
        // Only the key event is posted; no attack follows, whether or not the event is cancelled.
        return !MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0));
    }

    /** Right-clicks with the held item on the server, as the game's use packet does. */
    public InteractionResult use() {
        ItemStack stack = player.m_21205_();
        // The item's use is called straight away, with none of the checks the game makes before
        // it, such as item cooldowns.
        return stack.m_41619_() ? InteractionResult.PASS
                : stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_();
    }

    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            // Ticking a level here only advances its game time; the entities in it are not ticked
            // as the game would tick them.
            server.m_129785_().forEach(level -> level.m_8793_(() -> true));
            server.m_6846_().m_11314_().forEach(online -> online.m_150109_().m_36068_());
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));

            // The client level's time is copied from the player's server level each tick, not sent
            // over the network as in the game.
            client.f_91073_.m_104637_(player.m_9236_().m_46467_());
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));

            bodyPose = new PoseStack();
            handPose = new PoseStack();
            // One render frame a tick, at partial tick 0, with fresh pose stacks; the game draws
            // frames apart from ticks, at partial ticks between 0 and 1.
            MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(client.f_91074_, 0.0F, bodyPose));
            MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, handPose, 0.0F));
        }
    }

    /** Moves the player to the nether; the client joins the new level. */
    public void travel() {
        // No portal is sought; the client is then given a new level and a new local player, copied
        // again from the server player.
        player.m_284127_(server.m_129880_(Level.f_46429_));
        joinClient();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    /** Logs the player out and stops the server. */
    @Override
    public void close() {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().m_11314_().remove(player);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        client.f_91073_ = null;
        client.f_91074_ = null;
    }

    public static boolean moved(PoseStack pose) {
        return !pose.m_85850_().m_252922_().equals(new org.joml.Matrix4f(), 1.0E-6F);
    }

    public String status() {
        StringBuilder out = new StringBuilder();
        ItemStack held = player.m_21205_();
        if (held.m_41619_()) {
            out.append("held: nothing\n");
        } else {
            List<Component> lines = held.m_41651_(player, TooltipFlag.f_256752_);
            out.append("held: ").append(lines.get(0).getString()).append('\n');
            lines.subList(1, lines.size()).forEach(line -> out.append("  tooltip: ").append(line.getString()).append('\n'));
            out.append("  rift energy: ").append(CustomSword.getRiftEnergy(held)).append('\n');
        }
        for (int index = 0; index < mobs.size(); index++) {
            Mob mob = mobs.get(index);
            out.append(String.format("mob %d at %.1f %.1f: health %.2f, %s%s%s%s%n", index + 1, mob.m_20185_(), mob.m_20189_(),
                    mob.m_21223_(), mob.m_6084_() ? "alive" : "dead", mob.m_21023_(MobEffects.f_19597_) ? ", slowed" : "",
                    mob.m_6060_() ? ", on fire" : "", mob.m_20184_().m_82556_() > 0 ? ", knocked back" : ""));
        }
        player.messages.forEach(message -> out.append("chat: ").append(message.getString()).append('\n'));
        int serverParticles = 0;
        int sounds = 0;
        for (ServerLevel level : server.m_129785_()) {
            serverParticles += level.particles.size();
            sounds += level.sounds;
        }
        out.append("server particles: ").append(serverParticles).append(", sounds: ").append(sounds)
                .append(", client particles: ").append(client.f_91073_.particles.size()).append('\n');
        out.append("animation: ").append(moved(bodyPose) || moved(handPose) ? "playing" : "still")
                .append(", dimensional slash: ")
                .append(CelestialRiftAnimationManager.isDimensionalSlashActive(client.f_91074_.m_19879_()) ? "playing" : "still");
        return out.toString();
    }

    /** Runs one typed command and says what it did; an unreadable one throws IllegalArgumentException. */
    String run(String[] words) {
        switch (words[0]) {
            case "give" -> {
                boolean unlocked = words.length == 3 && words[1].equals("telescope") && words[2].equals("unlocked");
                if (!(words.length == 2 || unlocked) || !ITEM_NAMES.containsKey(words[1])) {
                    throw new IllegalArgumentException();
                }
                return "holding " + give(ITEM_NAMES.get(words[1]), unlocked).m_41786_().getString();
            }
            case "attune" -> {
                int level = Integer.parseInt(words[1]);
                attune(level);
                return "attunement level " + level;
            }
            case "mob" -> {
                boolean owned = words[words.length - 1].equals("owned");
                int numbers = words.length - (owned ? 1 : 0);
                if (numbers < 3 || numbers > 4) {
                    throw new IllegalArgumentException();
                }
                float health = numbers == 4 ? Float.parseFloat(words[3]) : 20.0F;
                mob(Double.parseDouble(words[1]), Double.parseDouble(words[2]), health, owned);
                return "mob " + mobs.size() + " spawned" + (owned ? ", owned by the player" : "");
            }
            case "attack" -> {
                return attack() ? "plain attack: the game's own attack would happen" : "attack taken over by the sword";
            }
            case "use" -> {
                return "use: " + use();
            }
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                if (ticks < 1) {
                    throw new IllegalArgumentException();
                }
                tick(ticks);
                return "ticked " + ticks;
            }
            case "travel" -> {
                travel();
                return "now in the nether";
            }
            case "status" -> {
                return status();
            }
            default -> throw new IllegalArgumentException();
        }
    }

    public static void main(String[] args) throws IOException {
        try (ExampleHost host = start();
                BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line = input.readLine(); line != null; line = input.readLine()) {
                if (line.isBlank()) {
                    continue;
                }
                try {
                    System.out.println(host.run(line.trim().split("\\s+")));
                } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    System.out.println(USAGE);
                }
            }
        }
    }

    /** A living entity with no AI; an owned one belongs to the player. */
    public static final class Mob extends LivingEntity implements OwnableEntity {
        private final UUID owner;

        Mob(Level level, @Nullable UUID owner) {
            super(level);
            this.owner = owner;
        }

        @Override
        public UUID m_21805_() {
            return owner;
        }

        @Override
        public HumanoidArm m_5737_() {
            return HumanoidArm.RIGHT;
        }
    }
}
