/*
 * Encodes a string by splitting each of its bytes (platform default charset) into two nibbles.
 * Each nibble is XOR-ed with the low four bits of a key byte, and bits 4 to 6 of that key byte are
 * kept on top; decrypt reverses this after StringCodec decodes the text. Key bytes are picked by
 * output position modulo the key length, so encrypt and decrypt must share the same key array.
 */
package unnamed;

public abstract class ByteCipher {
    // 加密密钥
    private static Byte[] KEY_BYTES = {0, 0, 0, 0, 0, 0};

    /**
     * 用<code>{@link ByteCipher#KEY_BYTES } </code> 进行加密 <br/>
     * 先加密成byte数组再编码为字符串
     */
    public static String encrypt(String plainTxt) {
        byte[] plainTxtBytes = plainTxt.getBytes();
        // 每个半字节加密后为一个字节，密文是明文的2倍
        byte[] cipherTxtBytes = new byte[plainTxtBytes.length << 1];

        for (int i = 0; i < plainTxtBytes.length; i++) {
            // Output byte pos uses key index pos % length and pos + 1 uses the next one; with a
            // 6-byte key the pattern repeats every three input bytes.
            int pos = i << 1;
            Byte keyByteSelected = KEY_BYTES[pos % KEY_BYTES.length];
            Byte keyRandomByte = (byte) (keyByteSelected & 0x70);
            Byte keyLowByte = (byte) (keyByteSelected & 0x0f);

            Byte txtByte = plainTxtBytes[i];
            // The signed shift sign-extends bytes above 0x7F, so the high nibble can carry extra
            // set bits here; decrypt masks with 0x0f to drop them.
            Byte contentHeightByte = (byte) (txtByte >> 4);
            Byte contentLowByte = (byte) (txtByte & 0x0f);

            // ^ binds tighter than |, so this is keyRandomByte | (keyLowByte ^ contentHeightByte).
            // A key byte 0x35 and input 0x41 give 0x30 | (0x5 ^ 0x4) = 0x31.
            cipherTxtBytes[pos] = (byte) (keyRandomByte | keyLowByte ^ contentHeightByte);

            keyByteSelected = KEY_BYTES[(pos + 1) % KEY_BYTES.length];
            keyRandomByte = (byte) (keyByteSelected & 0x70);
            keyLowByte = (byte) (keyByteSelected & 0x0f);

            cipherTxtBytes[pos + 1] = (byte) (keyRandomByte | keyLowByte ^ contentLowByte);
        }

        return StringCodec.encode(cipherTxtBytes);
    }

    /**
     * 用 <code>{@link ByteCipher#KEY_BYTES }</code> 进行解密
     */
    public static String decrypt(String cipherTxt) {
        byte[] cipherTxtBytes = StringCodec.decode(cipherTxt);
        // 每个半字节加密后为一个字节，密文是明文的2倍
        byte[] plainTxtBytes = new byte[cipherTxtBytes.length >> 1];

        // Expects an even decoded length, since each pair of cipher bytes rebuilds one plain byte.
        for (int i = 0; i < cipherTxtBytes.length; i += 2) {
            Byte keyByteSelected = KEY_BYTES[i % KEY_BYTES.length];
            Byte keyLowByte = (byte) (keyByteSelected & 0x0f);
            Byte txtByte = cipherTxtBytes[i];
            Byte contentHeightByte = (byte) (keyLowByte ^ (txtByte & 0x0f));
            keyByteSelected = KEY_BYTES[(i + 1) % KEY_BYTES.length];
            keyLowByte = (byte) (keyByteSelected & 0x0f);
            txtByte = cipherTxtBytes[i + 1];
            Byte contentLowByte = (byte) ((keyLowByte ^ (txtByte & 0x0f) & 0x0f));
            // The high nibble comes from the first byte of the pair, the low nibble from the
            // second.
            plainTxtBytes[i >> 1] = (byte) ((contentHeightByte << 4) | contentLowByte);
        }

        return new String(plainTxtBytes);
    }
}
