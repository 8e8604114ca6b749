// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): a player in survival or creative mode.
package net.minecraft;

public class class_1657 extends class_1297 {
    private final boolean creative;

    public class_1657(class_1937 world, boolean creative) {
        super(class_1299.field_6097, world);
        this.creative = creative;
    }

    public boolean method_7337() {
        return creative;
    }
}
