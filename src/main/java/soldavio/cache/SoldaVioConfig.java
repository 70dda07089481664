/*
 * Global settings read by the SDK, all empty until set. An empty background image loads nothing.
 */
package soldavio.cache;

public class SoldaVioConfig {

    // SDK 服务器地址，例如 http://127.0.0.1:8765/
    public static String serverUrl = "";

    public static String wechatAppId = "";

    public static String qqAppId = "";

    public static String tapTapAppId = "";

    public static String tapTapAppKey = "";

    // 登录页背景图：drawable 名称或图片 Uri
    public static String bgImage = "";
}
