// Stand-in for the com.peace.help helper library (no package of it exists): a list row's holder,
// injected through ViewHelp by BaseAdapterInject.
package com.peace.help.adapter;

public abstract class ViewHolderInject<T> {
    public abstract void loadData(Object data, int position);
}
