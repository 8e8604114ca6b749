// Stand-in for the Minecraft dedicated server with Fabric Loader, for running the mod here: it loads every
// fabric.mod.json on the classpath, initializes the main entrypoints, registers their commands, and turns console
// lines into commands, block breaks and the server stopping.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_7157;
import net.minecraft.class_7699;
import net.minecraft.class_7923;

public class MinecraftServer {
    public final class_1937 world = new class_1937(false, new class_7699("minecraft:vanilla"));
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final class_2168 console = new class_2168(4, System.out::println);

    /** Fills the registries, initializes every mod's main entrypoints and registers their commands. */
    public void start() throws Exception {
        System.out.println("Registries hold " + class_7923.field_41178.size() + " items and "
            + class_7923.field_41177.size() + " entity types");
        Enumeration<URL> mods = getClass().getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                System.out.println("Loading mod " + mod.get("id").getAsString());
                for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    Class<?> type = Class.forName(entrypoint.getAsString());
                    ((ModInitializer) type.getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
        }
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.DEDICATED);
    }

    /** Runs one console line: `break <x> <y> <z> [creative]`, or a command from the given source. */
    public void line(String line, class_2168 source) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].equals("break") && words.length >= 4) {
                class_1657 player = new class_1657(world, words.length > 4 && words[4].equals("creative"));
                class_2338 pos = new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, new class_2680(), null);
            } else {
                dispatcher.execute(line, source);
            }
        } catch (Exception e) {
            // Any failure, a bad break line included, comes back as plain feedback through
            // method_9226, whereas Minecraft reports command errors through the source's error
            // method, in red.
            source.method_9226(() -> class_2561.method_43470(e.getMessage()), false);
        }
    }

    /**
     * Unlike a real server's stop, this only fires SERVER_STOPPING and prints; nothing shuts down,
     * so the same instance keeps taking lines afterwards.
     */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        System.out.println("Server stopped");
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer();
        server.start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            if (!line.isBlank()) server.line(line, server.console);
        }
        server.stop();
    }
}
