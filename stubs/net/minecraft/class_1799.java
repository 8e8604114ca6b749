// Stand-in for Minecraft's ItemStack (intermediary class_1799): a count of one item.
package net.minecraft;

public class class_1799 {
    public final class_1792 item;
    public final int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_45435(class_7699 features) {
        return features.flags.containsAll(item.requiredFeatures.flags);
    }

    @Override
    public String toString() {
        return item + " x" + count;
    }
}
