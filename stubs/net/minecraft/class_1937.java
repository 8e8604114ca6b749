// Stand-in for Minecraft's World (intermediary class_1937): its side, its feature flags and the entities spawned into it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    public final List<class_1297> entities = new ArrayList<>();
    private final boolean client;
    private final class_7699 features;

    public class_1937(boolean client, class_7699 features) {
        this.client = client;
        this.features = features;
    }

    public boolean method_8608() {
        return client;
    }

    public void method_8649(class_1297 entity) {
        entities.add(entity);
        System.out.println("Spawned " + entity);
    }

    public class_7699 method_45162() {
        return features;
    }
}
