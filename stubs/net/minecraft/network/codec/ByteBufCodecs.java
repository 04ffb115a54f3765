// Stand-in for Minecraft's ByteBufCodecs: a string as a VarInt length and its UTF-8 bytes.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public interface ByteBufCodecs {
    /**
     * No length cap here; Minecraft's STRING_UTF8 refuses strings over 32767 characters.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        public String decode(ByteBuf buffer) {
            int length = 0;
            for (int shift = 0; ; shift += 7) {
                byte b = buffer.readByte();
                length |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) break;
            }
            return buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
        }

        public void encode(ByteBuf buffer, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            int length = bytes.length;
            while ((length & ~0x7F) != 0) {
                buffer.writeByte((length & 0x7F) | 0x80);
                length >>>= 7;
            }
            buffer.writeByte(length);
            buffer.writeBytes(bytes);
        }
    };
}
