package net.minecraft.world.entity.npc;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/**
 * Stand-in for the game's villager, so that the mod's code runs without the game: its data, xp,
 * offers and trading player. It has no AI and does not age, so it is always an adult.
 */
public class Villager extends AbstractVillager {
    private final MerchantOffers offers = new MerchantOffers();
    private VillagerData data = new VillagerData(VillagerProfession.f_35585_, 1);
    private int xp;
    private Player tradingPlayer;

    public Villager(Level level, BlockPos pos) {
        super(level, pos);
    }

    public boolean m_6162_() {
        return false;
    }

    public VillagerData m_7141_() {
        return data;
    }

    public void m_34375_(VillagerData data) {
        this.data = data;
    }

    public int m_7809_() {
        return xp;
    }

    public void m_35546_(int xp) {
        this.xp = xp;
    }

    public MerchantOffers m_6616_() {
        return offers;
    }

    public void setTradingPlayer(Player player) {
        this.tradingPlayer = player;
    }

    public boolean m_35306_() {
        return tradingPlayer != null;
    }

    /** Refreshes the brain, which the stand-in does not have. */
    public void m_35483_(ServerLevel level) {
    }
}
