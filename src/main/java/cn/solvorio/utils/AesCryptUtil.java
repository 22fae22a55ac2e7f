package cn.solvorio.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 in CBC mode with PKCS7 padding. It takes text in and gives Base64 out. One instance
 * holds a single Cipher and reusable key and IV buffers, so every call re-initialises the cipher
 * before using it.
 */
public class AesCryptUtil {
    private enum EncryptMode {ENCRYPT, DECRYPT}

    Cipher cipher;
    byte[] key, iv;

    public AesCryptUtil() throws NoSuchAlgorithmException, NoSuchPaddingException {
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        key = new byte[32];//AES密钥，32字节即256位
        iv = new byte[16];//IV偏移量，16字节
    }

    /**
     * @param value    加密字符串
     * @param password 密钥
     * @param iv       密钥偏移量
     *                 对字符串进行加密或解密，
     */
    private String crypt(String value, String password, EncryptMode mode, String iv) throws UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        int keyLength, ivLength;
        keyLength = password.getBytes("UTF-8").length;
        // Password bytes beyond 32 and IV bytes beyond 16 are dropped. Shorter inputs fill only
        // the leading bytes of the zeroed buffers, e.g. a 10-byte password fills key[0..9].
        if (password.getBytes("UTF-8").length > key.length) {
            keyLength = key.length;
        }
        ivLength = iv.getBytes("UTF-8").length;
        if (iv.getBytes("UTF-8").length > this.iv.length) {
            ivLength = this.iv.length;
        }

        Arrays.fill(key, (byte) 0);
        Arrays.fill(this.iv, (byte) 0);
        System.arraycopy(password.getBytes("UTF-8"), 0, key, 0, keyLength);
        System.arraycopy(iv.getBytes("UTF-8"), 0, this.iv, 0, ivLength);

        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(this.iv);

        byte[] cryptograph;
        String result = "";
        if (mode.equals(EncryptMode.ENCRYPT)) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // PKCS7 pads to the next 16-byte multiple. 5 plaintext bytes give 16 cipher bytes (24
            // Base64 characters), and 16 bytes give 32 (44 characters).
            cryptograph = cipher.doFinal(value.getBytes("UTF-8"));
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline. The decode with
            // the same flag in the decrypt branch accepts these.
            result = Base64.encodeToString(cryptograph,
                    Base64.DEFAULT);
        }
        if (mode.equals(EncryptMode.DECRYPT)) {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] cipherBytes = Base64.decode(value
                    .getBytes(), Base64.DEFAULT);
            // Ciphertext whose length is not a multiple of 16 throws IllegalBlockSizeException. A
            // wrong key or IV most often fails the padding check with BadPaddingException.
            byte[] plainBytes = cipher.doFinal(cipherBytes);
            result = new String(plainBytes);
        }
        return result;
    }

    /**
     * @param password 解密密钥
     * @param cryptograph 解密字符串
     * @param iv       密钥偏移量
     *                 解密
     */
    public String decrypt(String cryptograph, String password, String iv) throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return crypt(cryptograph, password, EncryptMode.DECRYPT, iv);
    }

    /**
     * @param password 加密密钥
     * @param value    加密字符串
     * @param iv       密钥偏移量
     *                 加密
     */
    public String encrypt(String value, String password, String iv) throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return crypt(value, password, EncryptMode.ENCRYPT, iv);
    }

    /**
     * 将二进制转化为16进制字符串
     */
    public static String byteToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        for (i = 0; i < bytes.length; i++) {
            // Integer.toHexString sign-extends negative bytes to 8 digits, so only the last two
            // are kept: -85 gives "ffffffab", then "ab". Small positives are padded, so 5 gives
            // "05".
            String hex = Integer.toHexString(bytes[i]);
            {
                if (hex.length() > 3) {
                    hex
                            = hex.substring(6);
                    sb.append(hex);
                } else {
                    if (hex.length() < 2)
                        hex
                                = "0" + hex;
                    sb.append(hex);
                }
            }
        }
        return sb.toString();
    }

    /**
     * @param length 需要的长度
     * @return 生成一个随机的iv
     **/
    public static String generateRandomIV(int length) {
        SecureRandom rnd = new SecureRandom();

        // Local IV of 16 byte
        byte localIV[] = new byte[16];

        // Generate Random bytes for IV
        rnd.nextBytes(localIV);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < localIV.length; i++) {
            sb.append(String.format("%02x", localIV[i]));
        }
        // length counts hex characters, not bytes. The 16 random bytes give 32 characters,
        // and any larger argument returns all 32. An argument of 16 gives a string whose 16 UTF-8
        // bytes fill the IV in crypt exactly. A negative argument throws.
        return length > sb.toString().length() ? sb.toString() : sb.toString().substring(0, length);
    }

    /**
     * 生成一个key
     */
    public static void getKey() {
        KeyGenerator keyGenerator = null;
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(256);//要生成多少位，只需要修改这里即可128, 192或256
            SecretKey secretKey = keyGenerator.generateKey();
            byte[] keyBytes = secretKey.getEncoded();
            String hexKey = byteToHexString(keyBytes);
            System.out.println(hexKey);
            System.out.println("十六进制密钥长度为" + hexKey.length());
            // Each hex digit carries 4 bits, so a 256-bit key prints as 64 characters and the
            // second line reports 256.
            System.out.println("二进制密钥的长度为" + hexKey.length() * 4);
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            System.out.println("没有此算法。");
        }
    }

    /**
     * Hashes the default-charset bytes, unlike SHA256, which uses UTF-8 explicitly. Returns ""
     * when MD5 is unavailable.
     */
    public static String md5(String plainText) {
        try {
            // 生成一个MD5计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 对字符串计算摘要
            md.update(plainText.getBytes());
            // 获得摘要数据
            byte[] secretBytes = md.digest();
            //将摘要数据转换为16进制数字，每个字节不足两位时前面补0
            StringBuilder md5code = new StringBuilder();
            for (byte secretByte : secretBytes) {
                // & 0xff stops negative bytes from sign-extending, so -1 gives "ff".
                String hex = Integer.toHexString(secretByte & 0xff);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                md5code.append(hex);
            }
            return md5code.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String SHA256(final String text, int length)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String hash = "";
        MessageDigest messageDigest;
        messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(text.getBytes("UTF-8"));
        byte[] digest = messageDigest.digest();
        StringBuffer hexString = new StringBuffer();
        for (byte digestByte : digest) {
            String hex = String.format("%02x", digestByte);
            hexString.append(hex);
        }
        hash = hexString.toString();
        // The 32-byte digest gives 64 hex characters, and length takes a prefix: 32 keeps the
        // first 16 digest bytes in hex. Larger values return all 64; negative ones throw.
        return length > hash.length() ? hash : hash.substring(0, length);
    }
}
