// Stand-in for Minecraft's BlockEntity (intermediary class_2586): only passed along.
package net.minecraft;

public class class_2586 {
}
