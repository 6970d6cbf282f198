// Stand-in for Forge 47's ServerStoppedEvent (not Forge): only what this mod calls.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
