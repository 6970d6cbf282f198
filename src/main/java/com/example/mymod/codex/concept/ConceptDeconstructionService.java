package com.example.mymod.codex.concept;

import net.minecraft.server.level.ServerPlayer;

/**
 * How far a player has deconstructed each concept: one int a concept id, in the compound
 * "ConceptDeconstruction" of the player's persistent data.
 */
public final class ConceptDeconstructionService {
    private static final String DATA_KEY = "ConceptDeconstruction";

    private ConceptDeconstructionService() {
    }

    /**
     * The stored level for the concept must reach the given level; an equal level counts as
     * active.
     */
    public static boolean active(ServerPlayer player, String conceptId, int level) {
        return player.getPersistentData().m_128469_(DATA_KEY).m_128451_(conceptId) >= level;
    }
}
