// Stand-in for Minecraft 1.20.1's Language (not the game): only what this mod calls.
package net.minecraft.locale;

public abstract class Language {
    /**
     * Gives the fallback for every key, unlike the game's default English table.
     */
    private static Language instance = new Language() {
        @Override
        public String m_118919_(String key, String fallback) {
            return fallback;
        }
    };

    public static Language m_128107_() {
        return instance;
    }

    public static void m_128114_(Language language) {
        instance = language;
    }

    public abstract String m_118919_(String key, String fallback);
}
