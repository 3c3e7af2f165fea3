/*
 * Adds scroll-offset changes and a ViewFlow setter to ViewFlow.ScrollListener.
 */
package net.tallavia.hkgs.ui.view;

public interface ViewFlowListener extends ViewFlow.ScrollListener {
    
    public void onScrollChanged(int l, int t, int oldl, int oldt);
    public void setViewFlow(ViewFlow viewFlow);
}
