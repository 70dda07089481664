/*
 * Static slots for the game's pay callback and real-name listener. Each set overwrites the
 * previous value.
 */
package soldavio.core;

import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayCallback;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;

public class SoldaVioSdkHolder {

    public static SoldaVioSdkPayCallback payCallback;

    public static SoldaVioSdkRealNameListener realNameListener;
}
