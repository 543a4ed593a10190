// Stand-in for Forge's LazyOptional: not the real class; only the members this mod calls.
package net.minecraftforge.common.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

/** An optional value resolved on first use from a supplier (which must not return null). */
public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<T> supplier;
    private T resolved;

    private LazyOptional(@Nullable Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(@Nullable Supplier<T> instanceSupplier) {
        return instanceSupplier == null ? empty() : new LazyOptional<>(instanceSupplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    @Nullable
    private T getValue() {
        if (supplier == null) {
            return null;
        }
        // Resolved without a lock in this stub, unlike Forge, which synchronizes the first
        // resolution.
        if (resolved == null) {
            resolved = Objects.requireNonNull(supplier.get(), "LazyOptional supplier must not return null");
        }
        return resolved;
    }

    /**
     * Checks only the supplier in this stub; Forge's isPresent also turns false once the optional
     * is invalidated.
     */
    public boolean isPresent() {
        return supplier != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T value = getValue();
        if (value != null) {
            consumer.accept(value);
        }
    }

    public Optional<T> resolve() {
        return isPresent() ? Optional.of(getValue()) : Optional.empty();
    }

    @Override
    public String toString() {
        return isPresent() ? "LazyOptional[present]" : "LazyOptional.empty";
    }
}
