// Stand-in for Minecraft 1.20.1's MutableComponent (not the game): only what this mod calls.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    /** A translatable text reads the loaded language when shown, the key itself where it has none. */
    @Override
    public String getString() {
        return translatable ? Language.m_128107_().m_118919_(text, text) : text;
    }
}
