/*
 * Callback given the position of the item that was clicked.
 */
package com.dorvetro.WinterClothes;

public interface ItemClickListener {
    void onItemClick(int position);
}
