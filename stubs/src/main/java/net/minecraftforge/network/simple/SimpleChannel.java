// Stand-in for Forge 47's SimpleChannel (not Forge): only what this mod calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Each message goes through its encoder into bytes, after its index, and is decoded from those
 * bytes on the other side before its handler runs. The other side is the host's one client: the
 * server side is its player on the single-player server.
 */
public class SimpleChannel {
    private final List<MessageBuilder<?>> messages = new ArrayList<>();

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    /**
     * Unlike Forge, nothing leaves the process: the message is decoded and handled within this
     * call, and it is dropped when no local player or integrated server is found.
     */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = clientsServerPlayer();
        if (sender != null) {
            deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
        }
    }

    /**
     * Only the host's own player is tested against the target, where Forge sends to every player
     * the target reaches.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer receiver = clientsServerPlayer();
        if (receiver != null && target.reaches().test(receiver)) {
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    private static ServerPlayer clientsServerPlayer() {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ == null || client.m_91092_() == null) {
            return null;
        }
        return client.m_91092_().m_6846_().m_11259_(client.f_91074_.m_20148_());
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        MessageBuilder<M> sent = (MessageBuilder<M>) messages.stream()
                .filter(entry -> entry.type == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass()));
        // A message is handled only on the side that it is registered for.
        if (sent.direction != direction) {
            return;
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(sent.index);
        sent.encoder.accept(message, buf);

        int index = buf.m_130242_();
        MessageBuilder<M> received = (MessageBuilder<M>) messages.stream()
                .filter(entry -> entry.index == index).findFirst().orElseThrow();
        M decoded = received.decoder.apply(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Bytes left after decoding " + received.type.getSimpleName());
        }
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler.accept(decoded, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        /**
         * The handler is called straight from deliver on the calling thread, where Forge queues it
         * onto the receiving side's main thread.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            channel.messages.add(this);
        }
    }
}
