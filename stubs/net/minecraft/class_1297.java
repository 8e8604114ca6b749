// Stand-in for Minecraft's Entity (intermediary class_1297): a type, a world and a position.
package net.minecraft;

public class class_1297 {
    public final class_1299<?> type;
    public final class_1937 world;
    public double x, y, z;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public void method_23327(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return type.method_35050() + " at " + x + " " + y + " " + z;
    }
}
