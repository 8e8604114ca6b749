// Stand-in for Minecraft's Item (intermediary class_1792): an id, its largest stack and the feature flags it needs.
package net.minecraft;

public class class_1792 {
    final String id;
    final int maxCount;
    final class_7699 requiredFeatures;

    public class_1792(String id, int maxCount, class_7699 requiredFeatures) {
        this.id = id;
        this.maxCount = maxCount;
        this.requiredFeatures = requiredFeatures;
    }

    public class_2561 method_7848() {
        return class_2561.method_43470(id);
    }

    public int method_7882() {
        return maxCount;
    }

    public class_1799 method_7854() {
        return new class_1799(this, 1);
    }

    @Override
    public String toString() {
        return id;
    }
}
