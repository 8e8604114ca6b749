// Stand-in for Minecraft's Registries (intermediary class_7923): a handful of items and entity types, filled before mods initialize.
package net.minecraft;

import java.util.List;

public class class_7923 {
    private static final class_7699 NONE = new class_7699();

    public static final List<class_1792> field_41178 = List.of(
        new class_1792("minecraft:stick", 64, NONE),
        new class_1792("minecraft:diamond", 64, NONE),
        new class_1792("minecraft:ender_pearl", 16, NONE),
        new class_1747("minecraft:stone", 64, NONE),
        new class_1747("minecraft:dirt", 64, NONE),
        new class_1747("minecraft:oak_sign", 16, NONE),
        new class_1747("minecraft:crafter", 64, new class_7699("minecraft:update_1_21")));

    /**
     * Here the player type builds a player, while Minecraft's player type creates null.
     */
    public static final List<class_1299<?>> field_41177 = List.of(
        new class_1299<>("minecraft:pig", class_1297::new),
        new class_1299<>("minecraft:zombie", class_1297::new),
        class_1299.field_6097,
        new class_1299<>("minecraft:fishing_bobber", null));
}
