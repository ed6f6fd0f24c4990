// Stand-in for Epic Fight's PacketBufferCodec: writes/reads one value type to a FriendlyByteBuf.
package yesman.epicfight.api.utils;

import net.minecraft.network.FriendlyByteBuf;

public interface PacketBufferCodec<T> {
    void encode(T value, FriendlyByteBuf buf);

    T decode(FriendlyByteBuf buf);

    PacketBufferCodec<Integer> INTEGER = new PacketBufferCodec<>() {
        public void encode(Integer value, FriendlyByteBuf buf) { buf.writeInt(value); }
        public Integer decode(FriendlyByteBuf buf) { return buf.readInt(); }
    };
    PacketBufferCodec<Boolean> BOOLEAN = new PacketBufferCodec<>() {
        public void encode(Boolean value, FriendlyByteBuf buf) { buf.writeBoolean(value); }
        public Boolean decode(FriendlyByteBuf buf) { return buf.readBoolean(); }
    };
}
