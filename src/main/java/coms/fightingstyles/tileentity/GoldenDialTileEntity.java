/*
 * Holds one integer, damage, for a block entity: setDamage stores it and then calls m_6596_,
 * m_183515_ writes it under the "Damage" key, and m_142466_ reads it back from that same key, so
 * the two key strings must stay identical.
 */
package coms.fightingstyles.tileentity;

import coms.fightingstyles.init.ModTileEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GoldenDialTileEntity extends BlockEntity {
    private int damage;

    public GoldenDialTileEntity(BlockPos pos, BlockState state) {
        super(ModTileEntities.GOLDEN_DIAL.get(), pos, state);
    }

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
        this.m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        nbt.m_128405_("Damage", this.damage);
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        this.damage = nbt.m_128451_("Damage");
    }
}
