/*
 * Holds static settings shared by the package: native ad placement IDs (ExitView reads
 * Native_Exit) and the product-to-SKU map and billing key that GucciPay reads.
 */
package com.velnetix;

import java.util.HashMap;
import java.util.Map;

public class GameConfig {
    public static String Native_Buy = "YOUR_PLACEMENT_ID";
    public static String Native_Pause = "YOUR_PLACEMENT_ID";
    public static String Native_Loading = "YOUR_PLACEMENT_ID";
    public static String Native_Exit = "YOUR_PLACEMENT_ID";

    // 在此处列出所有的产品，<产品ID, SKUID>
    public static Map<Integer, String> SKU_MAP = new HashMap<Integer, String>();

    // Google Play 公钥
    public static String publicKey = "";

    public static boolean OPEN_PAY_MODE = false;
}
