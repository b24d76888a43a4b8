// Stand-in for the string codec library behind vipgift.StringDecryptor (not served anywhere):
// it decodes nothing and hands back the payload's bytes as they are.
package crypto.text.codec.core.engine;

import java.nio.charset.StandardCharsets;

public class CryptoEngine {

    public String decrypt(byte[] payload, byte[] seed) {
        return new String(payload, StandardCharsets.UTF_8);
    }
}
