package net.minecraft.core;

/** Stand-in for the game's registry holder, so that the mod's code runs without the game. */
public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
