// Stand-in for Minecraft's BlockItem (intermediary class_1747): an item that places a block.
package net.minecraft;

public class class_1747 extends class_1792 {
    public class_1747(String id, int maxCount, class_7699 requiredFeatures) {
        super(id, maxCount, requiredFeatures);
    }
}
