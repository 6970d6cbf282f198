// Stand-in for Minecraft 1.20.1's Holder (not the game): only what this mod calls.
package net.minecraft.core;

public interface Holder<T> {
    T m_203334_();

    class Reference<T> implements Holder<T> {
        private final T value;

        /** A null value makes an unbound holder, as a registry's is before its contents load. */
        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T m_203334_() {
            if (value == null) {
                throw new IllegalStateException("Trying to access unbound value");
            }
            return value;
        }
    }
}
