/*
 * Stand-in for com.bigkoo.pickerview.model.IPickerViewData (Android-PickerView), which no
 * registry serves: an item that tells the options picker the text to show for it.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
