/*
 * Contract for an indicator that is given its flow view, gets scroll offsets, and hears view
 * switches.
 */
package com.drarivo.deeper.appstore.zsh.view.gallay;

public interface FlowIndicat extends ViewFlow.ViewSwitchListener{

    public void setViewFlow(ViewFlow view);
    public void onScrolled(int h, int v, int oldh, int oldv);

}
