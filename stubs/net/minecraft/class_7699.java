// Stand-in for Minecraft's FeatureSet (intermediary class_7699): a set of enabled feature flags.
package net.minecraft;

import java.util.Set;

public class class_7699 {
    final Set<String> flags;

    public class_7699(String... flags) {
        this.flags = Set.of(flags);
    }
}
