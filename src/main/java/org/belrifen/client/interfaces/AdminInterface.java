package org.belrifen.client.interfaces;

import org.calvelin.meta.LicasConfig;

/**
 * The admin module's settings as the client view, the server handler and the config manager read
 * and write them: the graphic sizes, drawing depth, redraw time, node limit, call timeout, the
 * allow/block add service state and the config values behind them.
 */
public interface AdminInterface {

    public abstract int[] getGraphicSizes() throws Exception;

    public abstract int getMaxDepth();

    public abstract int getRedrawTime();

    public abstract int getMaxNodes() throws Exception;

    public abstract boolean getShowHideNestedServices();

    public abstract int getCallTimeout();

    public abstract void setGuiConfig(LicasConfig config);

    public abstract void saveGuiConfig(LicasConfig guiConfig);

    public abstract void setBlockAddService(boolean allow, boolean om);

}
