// Stand-in for the cn.addapp pickers library: called with the item the user confirmed.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
