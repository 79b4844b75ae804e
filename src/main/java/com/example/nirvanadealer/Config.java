/*
 * Declares the mod's common config: three settings grouped under a "features" section, built once
 * in the static initializer into SPEC, which NirvanaDealerMod registers at load.
 */
package com.example.nirvanadealer;

import net.minecraftforge.common.ForgeConfigSpec;

public final class Config {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue NORMAL_VILLAGER_TRADES;
    public static final ForgeConfigSpec.BooleanValue GOLEM_REACTION;
    public static final ForgeConfigSpec.IntValue GOLEM_ANGER_DURATION_TICKS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Every key defined between push and pop lives under "features", for example
        // features.golemReaction.
        builder.push("features");
        NORMAL_VILLAGER_TRADES = builder
                .comment("Add rotating Nirvana buying trades alongside normal villager offers.")
                .define("normalVillagerTrades", true);
        GOLEM_REACTION = builder
                .comment("Nearby iron golems target the player after a completed villager trade involving a Nirvana item.")
                .define("golemReaction", true);
        GOLEM_ANGER_DURATION_TICKS = builder
                .comment("Persistent anger duration in ticks. 600 ticks = 30 seconds.")
                .defineInRange("golemAngerDurationTicks", 600, 20, 12_000);
        builder.pop();

        // Build only after all defines, since SPEC fixes the set of keys.
        SPEC = builder.build();
    }

    private Config() {
    }
}
