// Stand-in for Minecraft's Item (intermediary class_1792): an id and the feature flags it needs.
package net.minecraft;

public class class_1792 {
    final String id;
    final class_7699 requiredFeatures;

    public class_1792(String id, class_7699 requiredFeatures) {
        this.id = id;
        this.requiredFeatures = requiredFeatures;
    }

    public class_2561 method_7848() {
        return class_2561.method_43470(id);
    }

    public class_1799 method_7854() {
        return new class_1799(this, 1);
    }

    @Override
    public String toString() {
        return id;
    }
}
