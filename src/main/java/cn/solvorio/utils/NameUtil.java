/*
 * Names a cached picture by the MD5 hex of its URL, optionally followed by the URL's extension.
 */
package cn.solvorio.utils;

public class NameUtil {

    public static String getPicName(String url, boolean saveType) {
        L.e("NameUtil getPicName url==>", url);
        String picName = AesCryptUtil.md5(url);
        String type = getFormat(url);

        // 是否保持类型检验
        if (StringUtil.isEmpty(type) || !saveType || type.length() >= 5) {
            return picName;
        }
        return StringUtil.buffer(picName, type);
    }

    public static String getFormat(String url) {
        String type = "";
        if (url.length() > 0) {
            int index = url.lastIndexOf('.');
            if (index > -1 && (index < url.length() - 1)) {
                type = url.substring(index);
            }
        }
        return type;
    }
}
