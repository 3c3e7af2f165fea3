/*
 * Supplies an item count, a name for each position, and a current index.
 */
package net.tallavia.hkgs.callback;

public interface ListProvider {

    int getCount();

    String getItemName(int position);

    int getIndex();
}
