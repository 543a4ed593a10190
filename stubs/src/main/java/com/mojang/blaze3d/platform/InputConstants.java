// Stand-in for Minecraft's InputConstants: not the real class; only the members this mod calls.
package com.mojang.blaze3d.platform;

import java.util.Objects;

public class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE;

        /** the key of this type with the given code */
        public Key getOrCreate(int value) {
            // A new Key on every call, equal by value. Minecraft caches one Key per code and
            // returns that same instance.
            return new Key(this, value);
        }
    }

    /** A key: its type and its GLFW code. */
    public static final class Key {
        private final Type type;
        private final int value;

        public Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key k && k.type == type && k.value == value;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, value);
        }

        @Override
        public String toString() {
            return type + ":" + value;
        }
    }
}
