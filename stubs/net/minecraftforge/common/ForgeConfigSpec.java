package net.minecraftforge.common;

/**
 * Stand-in for Forge's config spec, so that the mod's code runs without the loader. No file is
 * read or written: each option holds its default until set() changes it, as an edited file would.
 */
public final class ForgeConfigSpec {
    public static final class Builder {
        public Builder push(String path) {
            return this;
        }

        public Builder pop() {
            return this;
        }

        public Builder comment(String comment) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(defaultValue);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return new IntValue(defaultValue);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec();
        }
    }

    public static class ConfigValue<T> {
        private T value;

        ConfigValue(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean value) {
            super(value);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(int value) {
            super(value);
        }
    }
}
