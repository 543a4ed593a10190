// Stand-in for Curios' SlotTypeMessage: not the real class; only the members this mod calls.
package top.theillusivec4.curios.api;

/** An IMC message to Curios ("register_type") asking for a slot type: its id and size. */
public final class SlotTypeMessage {
    private final String identifier;
    private final int size;

    private SlotTypeMessage(String identifier, int size) {
        this.identifier = identifier;
        this.size = size;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getSize() {
        return size;
    }

    public static class Builder {
        private final String identifier;
        private int size = 1;

        public Builder(String identifier) {
            this.identifier = identifier;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder priority(int priority) {
            // The priority is ignored in this stub; Curios keeps it on the message.
            return this;
        }

        public SlotTypeMessage build() {
            return new SlotTypeMessage(identifier, size);
        }
    }
}
