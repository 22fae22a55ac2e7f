/*
 * Stand-in for the Luban image compression library (top.zibin.luban), written from this app's
 * calls. Replaces the library's CompressionPredicate: decides whether a path is compressed.
 */
package top.zibin.luban;

public interface CompressionPredicate {
    /** True when the image at this path should be compressed; false hands it back unchanged. */
    boolean apply(String path);
}
