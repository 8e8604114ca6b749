/*
 * Turns each block a player breaks into a random reward, chosen by weight from three outcomes: a
 * random item stack, a random block-item stack, or a random entity. The rewards appear at the
 * centre of the broken block. onInitialize loads the JSON config, registers the /randomdrops
 * command tree, and caches the item and entity registries into lists. It then hooks the
 * after-break event, which ends in onBlockBreak. The static Config instance is shared state:
 * commands change it and save it to disk at once, each break reads it, and it is saved again when
 * the server stops.
 */
package com.example.randomblockdrops;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RandomBlockDropsMod implements ModInitializer {
    public static final String MOD_ID = "random-block-drops";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative File, so the path resolves against the process's working directory, not against
     * any game folder.
     */
    private static final File CONFIG_FILE = new File("config/random-block-drops.json");
    
    /**
     * One unseeded generator is shared by the weight roll, the item and entity picks and the
     * amount rolls.
     */
    private final Random random = new Random();
    /**
     * Filled once in onInitialize from a registry snapshot and never refreshed, so entries
     * registered later are never picked.
     */
    private List<class_1792> allItems;
    private List<class_1299<?>> allEntities;
    
    // 配置类
    public static class Config {
        /**
         * The three chances are relative weights, not percentages: their sum is the bound of the
         * roll in onBlockBreak, so they need not add up to 100.
         */
        public int itemChance = 33;
        public int blockChance = 33;
        public int entityChance = 34;
        public boolean enabled = true;
        public boolean workInCreative = false;
        // 物品数量配置
        public int itemMinAmount = 1;
        public int itemMaxAmount = 16;
        public int blockMinAmount = 1;
        public int blockMaxAmount = 64;
    }
    
    /**
     * loadConfig replaces this reference with a new object, so anyone holding an instance from
     * getConfig keeps the old values after a reload.
     */
    private static Config config = new Config();
    
    public static Config getConfig() {
        return config;
    }
    
    @Override
    public void onInitialize() {
        LOGGER.info("Random Block Drops mod initialized!");
        
        // 加载配置
        loadConfig();
        
        // 注册命令
        registerCommands();
        
        // 初始化所有物品和实体列表
        allItems = new ArrayList<>();
        // Copies every registry entry; the per-world filtering happens later, on each break,
        // because it depends on the world passed in.
        class_7923.field_41178.forEach(allItems::add);
        
        allEntities = new ArrayList<>();
        class_7923.field_41177.forEach(entityType -> {
            // 排除玩家实体类型
            if (entityType != class_1299.field_6097) {
                allEntities.add(entityType);
            }
        });
        
        // 注册方块破坏事件
        PlayerBlockBreakEvents.AFTER.register(this::onBlockBreak);
        
        // 服务器停止时保存配置
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> saveConfig());
    }
    
    private void loadConfig() {
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                // If the read or parse throws, this assignment never happens and the previous
                // config stays active. Whatever is in memory is written back over the file when
                // the server stops.
                config = GSON.fromJson(reader, Config.class);
                // 空配置文件时使用默认配置
                if (config == null) {
                    config = new Config();
                }
                LOGGER.info("Loaded config: item={}, block={}, entity={}", 
                    config.itemChance, config.blockChance, config.entityChance);
            } catch (IOException | JsonParseException e) {
                LOGGER.error("Failed to load config", e);
            }
        } else {
            // 创建默认配置
            saveConfig();
        }
    }
    
    /**
     * Static so the command lambdas and the server-stopping hook can call it. It writes the
     * current in-memory config, whatever its state, and overwrites the whole file.
     */
    public static void saveConfig() {
        try {
            // Creates the config directory on first save; without it the FileWriter would fail
            // with an IOException.
            CONFIG_FILE.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                GSON.toJson(config, writer);
            }
            LOGGER.info("Saved config");
        } catch (IOException e) {
            LOGGER.error("Failed to save config", e);
        }
    }
    
    private void registerCommands() {
        // The whole tree sits behind the requires check, so every subcommand needs the same
        // permission level.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(
                class_2170.method_9247("randomdrops")
                    .requires(source -> source.method_9259(2)) // OP权限
                    .then(class_2170.method_9247("reload")
                        .executes(context -> {
                            // When the file has been deleted, a reload rewrites it from the
                            // current in-memory values, not from fresh defaults.
                            loadConfig();
                            context.getSource().method_9226(() -> 
                                class_2561.method_43470("§aRandom Block Drops config reloaded!"), false);
                            return 1;
                        })
                    )
                    .then(class_2170.method_9247("set")
                        .then(class_2170.method_9247("item")
                            .then(class_2170.method_9244("chance", IntegerArgumentType.integer(0, 100))
                                .executes(context -> {
                                    int chance = IntegerArgumentType.getInteger(context, "chance");
                                    // Takes effect on the very next break, because onBlockBreak
                                    // reads the static config on every call. The same holds for
                                    // each setter below.
                                    config.itemChance = chance;
                                    saveConfig();
                                    context.getSource().method_9226(() -> 
                                        class_2561.method_43470("§aItem drop chance set to " + chance + "%"), false);
                                    return 1;
                                })
                            )
                        )
                        .then(class_2170.method_9247("block")
                            .then(class_2170.method_9244("chance", IntegerArgumentType.integer(0, 100))
                                .executes(context -> {
                                    int chance = IntegerArgumentType.getInteger(context, "chance");
                                    config.blockChance = chance;
                                    saveConfig();
                                    context.getSource().method_9226(() -> 
                                        class_2561.method_43470("§aBlock drop chance set to " + chance + "%"), false);
                                    return 1;
                                })
                            )
                        )
                        .then(class_2170.method_9247("entity")
                            .then(class_2170.method_9244("chance", IntegerArgumentType.integer(0, 100))
                                .executes(context -> {
                                    int chance = IntegerArgumentType.getInteger(context, "chance");
                                    config.entityChance = chance;
                                    saveConfig();
                                    context.getSource().method_9226(() -> 
                                        class_2561.method_43470("§aEntity spawn chance set to " + chance + "%"), false);
                                    return 1;
                                })
                            )
                        )
                    )
                    .then(class_2170.method_9247("amount")
                        .then(class_2170.method_9247("item")
                            .then(class_2170.method_9247("min")
                                .then(class_2170.method_9244("value", IntegerArgumentType.integer(1, 64))
                                    .executes(context -> {
                                        int value = IntegerArgumentType.getInteger(context, "value");
                                        config.itemMinAmount = value;
                                        saveConfig();
                                        context.getSource().method_9226(() -> 
                                            class_2561.method_43470("§aItem min amount set to " + value), false);
                                        return 1;
                                    })
                                )
                            )
                            .then(class_2170.method_9247("max")
                                .then(class_2170.method_9244("value", IntegerArgumentType.integer(1, 64))
                                    .executes(context -> {
                                        int value = IntegerArgumentType.getInteger(context, "value");
                                        config.itemMaxAmount = value;
                                        saveConfig();
                                        context.getSource().method_9226(() -> 
                                            class_2561.method_43470("§aItem max amount set to " + value), false);
                                        return 1;
                                    })
                                )
                            )
                        )
                        .then(class_2170.method_9247("block")
                            .then(class_2170.method_9247("min")
                                .then(class_2170.method_9244("value", IntegerArgumentType.integer(1, 64))
                                    .executes(context -> {
                                        int value = IntegerArgumentType.getInteger(context, "value");
                                        config.blockMinAmount = value;
                                        saveConfig();
                                        context.getSource().method_9226(() -> 
                                            class_2561.method_43470("§aBlock min amount set to " + value), false);
                                        return 1;
                                    })
                                )
                            )
                            .then(class_2170.method_9247("max")
                                .then(class_2170.method_9244("value", IntegerArgumentType.integer(1, 64))
                                    .executes(context -> {
                                        int value = IntegerArgumentType.getInteger(context, "value");
                                        config.blockMaxAmount = value;
                                        saveConfig();
                                        context.getSource().method_9226(() -> 
                                            class_2561.method_43470("§aBlock max amount set to " + value), false);
                                        return 1;
                                    })
                                )
                            )
                        )
                    )
                    .then(class_2170.method_9247("toggle")
                        .executes(context -> {
                            // While disabled, onBlockBreak returns before rolling, so no random
                            // drops or spawns happen at all.
                            config.enabled = !config.enabled;
                            saveConfig();
                            String status = config.enabled ? "§aenabled" : "§cdisabled";
                            context.getSource().method_9226(() -> 
                                class_2561.method_43470("Random Block Drops " + status), false);
                            return 1;
                        })
                    )
                    .then(class_2170.method_9247("creative")
                        .executes(context -> {
                            // Only changes behaviour for players for whom method_7337 is true; for
                            // all other players the drop logic is unchanged.
                            config.workInCreative = !config.workInCreative;
                            saveConfig();
                            String status = config.workInCreative ? "§aenabled" : "§cdisabled";
                            context.getSource().method_9226(() -> 
                                class_2561.method_43470("Creative mode drops " + status), false);
                            return 1;
                        })
                    )
                    .then(class_2170.method_9247("status")
                        .executes(context -> {
                            // Read-only: it prints the current in-memory values and does not
                            // reload or save.
                            context.getSource().method_9226(() -> 
                                class_2561.method_43470("§6Random Block Drops Status:\n" +
                                    "§eEnabled: §f" + config.enabled + "\n" +
                                    "§eCreative Mode: §f" + config.workInCreative + "\n" +
                                    "§eItem Chance: §f" + config.itemChance + "\n" +
                                    "§eBlock Chance: §f" + config.blockChance + "\n" +
                                    "§eEntity Chance: §f" + config.entityChance + "\n" +
                                    "§eItem Amount: §f" + config.itemMinAmount + "-" + config.itemMaxAmount + "\n" +
                                    "§eBlock Amount: §f" + config.blockMinAmount + "-" + config.blockMaxAmount + "\n" +
                                    "§7Note: Chances are weights, don't need to sum to 100%"), 
                                false);
                            return 1;
                        })
                    )
            );
        });
    }
    
    /**
     * Runs after the block is already broken, so the normal drops still happen and the random
     * reward is extra.
     */
    private void onBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity) {
        // 确保只在服务端执行
        if (world.method_8608()) return;
        
        // 检查配置
        if (!config.enabled) return;
        
        // 检查是否在创造模式
        if (player.method_7337() && !config.workInCreative) return;
        
        // 按权重随机决定掉落类型（不需要总和为100）
        int totalWeight = config.itemChance + config.blockChance + config.entityChance;
        // Random.nextInt throws IllegalArgumentException for a bound of zero or less, so a config
        // with all weights at 0 gives no reward at all.
        if (totalWeight <= 0) return;
        
        int roll = random.nextInt(totalWeight);
        
        // The range is cut into consecutive slices. With the defaults 33/33/34 the total is 100:
        // rolls 0–32 give an item, 33–65 a block and 66–99 an entity. With weights 10/0/30 the
        // total is 40, the block slice is empty, and an entity comes 30 times in 40.
        if (roll < config.itemChance) {
            // 随机物品（工具/武器/盔甲统称为物品）
            giveRandomToolOrItem(world, pos, player);
        } else if (roll < config.itemChance + config.blockChance) {
            // 随机方块
            giveRandomBlock(world, pos, player);
        } else {
            // 随机实体（世界中的实体，不是物品）
            spawnRandomEntity(world, pos);
        }
    }
    
    private void giveRandomToolOrItem(class_1937 world, class_2338 pos, class_1657 player) {
        // Guards calls made before onInitialize has filled the list.
        if (allItems == null || allItems.isEmpty()) return;
        
        // 工具、武器、盔甲都统称为物品，统一处理
        List<class_1792> enabledItems = new ArrayList<>();
        for (class_1792 item : allItems) {
            // The list is rebuilt on every call, because eligibility depends on the world passed
            // in. Items whose method_7854 result fails method_45435 for this world are never
            // dropped.
            if (item.method_7854().method_45435(world.method_45162())) enabledItems.add(item);
        }
        if (enabledItems.isEmpty()) return;
        class_1792 randomItem = enabledItems.get(random.nextInt(enabledItems.size()));
        // 随机数量（最大值小于最小值时按最小值处理）
        int maxAmount = Math.max(config.itemMinAmount, config.itemMaxAmount);
        // This gives a count from min to max, both inclusive. With min 1 and max 16 it calls
        // nextInt(16), so the amount is 1-16. If max is below min, maxAmount equals min,
        // nextInt(1) returns 0, and the amount is exactly min. The stack is capped at the item's
        // max count.
        int amount = config.itemMinAmount + random.nextInt(maxAmount - config.itemMinAmount + 1);
        class_1799 stack = new class_1799(randomItem, Math.min(amount, randomItem.method_7882()));
        
        // 在方块位置生成物品
        class_1542 itemEntity = new class_1542(world, 
            pos.method_10263() + 0.5, 
            pos.method_10264() + 0.5, 
            pos.method_10260() + 0.5, 
            stack);
        world.method_8649(itemEntity);
        
        LOGGER.debug("Gave random item: {} at {}", randomItem.method_7848().getString(), pos);
    }
    
    private void giveRandomBlock(class_1937 world, class_2338 pos, class_1657 player) {
        if (allItems == null || allItems.isEmpty()) return;
        
        // 过滤出当前世界已启用的方块物品
        List<class_1792> blockItems = new ArrayList<>();
        for (class_1792 item : allItems) {
            // Same world check as for items, plus an instanceof class_1747 test, so this pool is a
            // subset of the item pool. When both weights are set, those entries can come from
            // either branch.
            if (item instanceof class_1747 && item.method_7854().method_45435(world.method_45162())) {
                blockItems.add(item);
            }
        }
        
        // Returns with no reward when no entry passes both checks, even though the roll picked
        // this branch.
        if (blockItems.isEmpty()) return;
        
        class_1792 randomItem = blockItems.get(random.nextInt(blockItems.size()));
        
        // 随机数量（最大值小于最小值时按最小值处理）
        int maxAmount = Math.max(config.blockMinAmount, config.blockMaxAmount);
        // This uses the same inclusive formula as item amounts. With the defaults 1 and 64 it
        // calls nextInt(64), so the amount is 1-64, capped at the item's max count.
        int amount = config.blockMinAmount + random.nextInt(maxAmount - config.blockMinAmount + 1);
        class_1799 stack = new class_1799(randomItem, Math.min(amount, randomItem.method_7882()));
        
        class_1542 itemEntity = new class_1542(world, 
            pos.method_10263() + 0.5, 
            pos.method_10264() + 0.5, 
            pos.method_10260() + 0.5, 
            stack);
        world.method_8649(itemEntity);
        
        LOGGER.debug("Gave random block item: {} at {}", randomItem.method_7848().getString(), pos);
    }
    
    private void spawnRandomEntity(class_1937 world, class_2338 pos) {
        // Unlike the item pools, entity types are not filtered against the world; any cached type
        // can be picked with equal chance.
        if (allEntities == null || allEntities.isEmpty()) return;
        
        class_1299<?> randomEntityType = allEntities.get(random.nextInt(allEntities.size()));
        
        try {
            // A type that yields null here is skipped silently. The roll is not repeated, so that
            // break gives no reward.
            class_1297 entity = randomEntityType.method_5883(world);
            if (entity != null) {
                // Uses the same block-centre offset as the item drops.
                entity.method_23327(
                    pos.method_10263() + 0.5, 
                    pos.method_10264() + 0.5, 
                    pos.method_10260() + 0.5);
                world.method_8649(entity);
                
                LOGGER.debug("Spawned random entity: {} at {}", randomEntityType.method_35050(), pos);
            }
        } catch (Exception e) {
            LOGGER.error("Failed to spawn entity: {}", randomEntityType.method_35050(), e);
        }
    }
}
