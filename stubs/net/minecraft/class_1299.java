// Stand-in for Minecraft's EntityType (intermediary class_1299): an id and how to make an entity of it.
package net.minecraft;

import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 =
        new class_1299<>("minecraft:player", (type, world) -> new class_1657(world, false));

    private final String id;
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    /** A null factory is a type that can't be made from its type alone. */
    public class_1299(String id, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    public T method_5883(class_1937 world) {
        return factory == null ? null : factory.apply(this, world);
    }

    public String method_35050() {
        return id;
    }
}
