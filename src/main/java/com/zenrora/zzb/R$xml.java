/*
 * Holds four int IDs, 0x7f140000 to 0x7f140003, in ascending name order, and cannot be
 * instantiated.
 */
package com.zenrora.zzb;

public final class R$xml {
    public static final int album_camera_provider = 0x7f140000;
    public static final int file_paths = 0x7f140001;
    public static final int network_config = 0x7f140002;
    public static final int permission_file_paths = 0x7f140003;

    private R$xml() {
    }
}
