// Stand-in for Minecraft 1.20.1's ServerPlayer (not the game): only what this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** The chat messages sent to the player are kept on it. */
public class ServerPlayer extends Player {
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public void m_284127_(ServerLevel level) {
        m_284535_(level);
    }

    @Override
    public void m_213846_(Component message) {
        messages.add(message);
    }
}
